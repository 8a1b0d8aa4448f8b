/*
 * HTTP entry point that runs a service request locally and writes its result as text. doGet and
 * doPost both go through processService, which builds an IServiceRequest from the request
 * parameters, requires a client ID, dispatches the request through a local dispatcher, and turns a
 * dispatch failure into a JSON error object with HTTP status 500. dealArguments decodes a Base64,
 * gzip-compressed JSON payload into a string argument map and then overlays the plain parameters.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.tools.zip.GZIPTools;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yigo.mid.server.dispatcher.util.ServiceUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class CloudServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		PrintWriter writer = null;
		try {
			req.setCharacterEncoding("UTF-8");
			resp.setCharacterEncoding("UTF-8");
			Object result = processService(req, resp);
			// A null result writes no body.
			if (result != null) {
				resp.setContentType("text/html;charset=UTF-8");
				writer = resp.getWriter();
				writer.write(result.toString());
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error("mid", e);
			e.printStackTrace();
		} finally {
			if (writer != null)
				writer.close();
		}
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

	protected void dealArguments(HttpServletRequest req, StringHashMap<Object> arguments) throws Throwable {
		String yigoData = req.getParameter("yigoData");
		if (yigoData != null && !yigoData.isEmpty()) {
			// The payload is Base64 text of gzip-compressed UTF-8 JSON; each value is stored as a
			// string, and JSON nulls as null.
			byte[] b1 = Base64.decode(yigoData.getBytes());
			InputStream in = new ByteArrayInputStream(b1);
			String decompress = GZIPTools.decompress(in, "UTF-8");
			JSONObject json = new JSONObject(decompress);
			for (Object key : json.keySet()) {
				String strKey = key.toString();
				if (json.isNull(strKey)) {
					arguments.put(strKey, null);
				} else {
					String value = TypeConvertor.toString(json.get(strKey));
					arguments.put(strKey, value);
				}
			}
		}
		// Plain parameters are put after the decoded payload, so a parameter with the same name
		// overrides the payload value.
		Object[] argumentNames = req.getParameterMap().keySet().toArray();
		for (int i = 0; i < argumentNames.length; i++) {
			String name = argumentNames[i].toString();
			if (!name.equals("yigoData")) {
				String value = req.getParameter(name);
				arguments.put(name, value);
			}
		}
	}

	private IServiceRequest createRequest(HttpServletRequest httpReq) throws Throwable {
		IServiceRequest req = ServiceUtil.createRequest();
		String cloudRequest = httpReq.getParameter("cloudData");
		if (cloudRequest != null && !cloudRequest.isEmpty()) {
			// cloudData, when present, is parsed as JSON and loaded into the request before the
			// individual parameters are added.
			JSONObject json = new JSONObject(cloudRequest);
			req.formJSON(json);
		}
		Object[] argumentNames = httpReq.getParameterMap().keySet().toArray();
		for (int i = 0; i < argumentNames.length; i++) {
			String name = argumentNames[i].toString();
			if (!name.equals("cloudRequest")) {
				String value = httpReq.getParameter(name);
				req.putParameter(name, value);
			}
		}
		return req;
	}

	public Object processService(HttpServletRequest req, HttpServletResponse resp) throws Throwable {
		IServiceRequest serviceRequest = createRequest(req);
		String clientID = serviceRequest.getClientID();
		// A request without a client ID is rejected before dispatch, so it reaches doGet's catch
		// instead of the JSON error path below.
		if (clientID == null || clientID.isEmpty()) {
			throw new RuntimeException("xxxxx");
		}
		Object result = null;
		IServiceDispatcher dispatcher = ServiceUtil.createLocalDispatcher(serviceRequest);
		IServiceResponse serviceResponse = ServiceUtil.createResponse();
		try {
			dispatcher.processService(serviceRequest, serviceResponse);
			// Errors reported in the response are rethrown so they share the catch block with
			// thrown ones.
			if (serviceResponse.hasErr()) {
				throw serviceResponse.getException();
			}
			result = serviceResponse.getResult();
		} catch (Throwable e) {
			JSONObject wrapperResult = new JSONObject();
			JSONObject error = new JSONObject();
			wrapperResult.put("error", error);
			wrapperResult.put("success", false);
			// CoreException keeps its own code and message; any other throwable gets code -1,
			// giving for example {"success":false,"error":{"error_code":-1,"error_info":message}}.
			if (e instanceof CoreException) {
				CoreException ye = (CoreException) e;
				error.put("error_code", ye.getCode());
				error.put("error_info", ye.getMessage());
			} else {
				error.put("error_code", -1);
				error.put("error_info", e.getMessage());
			}
			result = wrapperResult;
			resp.setStatus(500);
		}
		return result;
	}
}
