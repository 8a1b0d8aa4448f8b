/*
 * Exposes management commands under the servlet's path. The segment after the servlet path, such
 * as /health, becomes the cmd parameter with service MidMeta. processService handles health,
 * reload, reset and sse here and sends reloadMeta through the service dispatcher. wrapperResult
 * wraps plain values in a {"data":...} object. init registers MidMetaService with
 * ServiceProviderFactory so that reloadMeta can be dispatched.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.mid.init.service.MidMetaService;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.server.dispatcher.ServiceDispatcherFactory;
import com.vellelia.yes.mid.serverevent.ServerEventCollector;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
import com.vellelia.yigo.common.struct.StringHashMap;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yes.mid.base.YigoAppState;
import com.vellelia.yigo.mid.init.IInitializer;
import com.vellelia.yigo.mid.init.YigoInitializer;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageServlet extends ServiceServlet {

	private static final long serialVersionUID = 1L;

	public ManageServlet() {
		super();
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
		Object[][] param = new Object[][] { { "MidMeta", new MidMetaService() } };
		ServiceProviderFactory.registerProvider(param);
	}

	/**
	 * Reads parameters from a form body or a JSON body into a flat string map; returns null if the
	 * body cannot be read.
	 */
	public Map<String, String> getParams(HttpServletRequest httpServletRequest) {
		Map<String, String> retObj = new HashMap<String, String>();
		// Only an exact application/x-www-form-urlencoded type takes the form branch. Any other
		// type, including one with a charset suffix, is read as JSON.
		if (httpServletRequest.getContentType() != null && httpServletRequest.getContentType().equals("application/x-www-form-urlencoded")) {
			Map<?, ?> map = httpServletRequest.getParameterMap();
			if (map != null) {
				Set<?> set = map.entrySet();
				String[] stringText = null;
				for (Iterator<?> it = set.iterator(); it.hasNext();) {
					Map.Entry<?, ?> en = (Map.Entry<?, ?>) it.next();
					stringText = (String[]) en.getValue();
					// Only the first value of a repeated parameter is kept.
					retObj.put((String) en.getKey(), stringText[0]);
				}
			}
		} else {
			// 数据参数
			StringBuilder sb = new StringBuilder();
			BufferedReader reader;

			try {
				reader = httpServletRequest.getReader();
				String line = null;
				// Lines are joined with no separator; JSON parsing is unaffected because line
				// breaks between tokens are only whitespace.
				while (null != (line = reader.readLine())) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			// 解析成JSON
			String str = sb.toString();
			// An empty body leaves the map empty; a malformed body, or one that is not a JSON
			// object, makes JSONObject throw.
			if (str != null && !str.isEmpty()) {
				JSONObject json = new JSONObject(str);

				for (Iterator<?> iterator = json.keys(); iterator.hasNext();) {
					String key = (String) iterator.next();
					// Values are stringified, so {"id":5} becomes id → "5".
					retObj.put(key, TypeConvertor.toString(json.get(key)));
				}
			}
		}
		return retObj;
	}

	@Override
	protected void preparedRequest(ServiceRequest request, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Throwable {
		super.preparedRequest(request, httpServletRequest, httpServletResponse);

		Map<String, String> parameterMap = this.getParams(httpServletRequest);
		String cmd = httpServletRequest.getPathInfo();
		// Without a path segment, the request keeps its own service and cmd parameters.
		if (cmd != null && !cmd.isEmpty()) {
			// Strips the leading slash: "/reload" gives cmd "reload".
			cmd = cmd.substring(1);
			// 以下参数可以被解析出来
			parameterMap.put("service", "MidMeta");
			parameterMap.put("cmd", cmd);
			request.getParameterMap().putAll(parameterMap);
		}
	}

	@Override
	public Object processService(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		IServiceRequest serviceRequest = this.createRequest(request, response);
		String actionName = TypeConvertor.toString(serviceRequest.getParameter("cmd"));
		Object ret = null;
		// health服务
		if (actionName.equals("health")) {
			ret = this.getHealth(serviceRequest.getParameterMap());
		} else if (actionName.equals("reload")) {
			ret = this.doReload(serviceRequest.getParameterMap());
		} else if (actionName.equals("reset")) {
			ret = this.doReset(serviceRequest.getParameterMap());
		} else if (actionName.equals("sse")) {
			ret = this.getServerEvent(serviceRequest.getParameterMap());
		} else if (actionName.equals("reloadMeta")) {
			// Rewrites the target to the MidMeta service's ReloadMeta command before dispatch.
			serviceRequest.getParameterMap().put("service", "MidMeta");
			serviceRequest.getParameterMap().put("cmd", "ReloadMeta");
			IServiceDispatcher dispatcher = ServiceDispatcherFactory.getInstance().create(serviceRequest);
			IServiceResponse serviceResponse = createResponse();
			dispatcher.processService(serviceRequest, serviceResponse);
			ret = serviceResponse.getResult();
			// A dispatched error is rethrown instead of being returned as data.
			if (serviceResponse.hasErr()) {
				throw serviceResponse.getException();
			}
		}

		return wrapperResult(ret);
	}

	private Object getServerEvent(StringHashMap<Object> parameterMap) {
		long id = TypeConvertor.toLong(parameterMap.get("id"));
		JSONArray result = null;
		try {
			result = JSONUtil.toJSONArray(ServerEventCollector.getEvent(id));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Returns null on failure, which wrapperResult turns into {"data":null}.
		return result;
	}

	private JSONObject getHealth(Map<String, Object> paramHash) throws Throwable {
		IInitializer init = YigoInitializer.getInitializer();
		JSONObject jsonObject = YesJSONUtil.toJSONObject(init.getHealth());
		return jsonObject;
	}
	
	public void checkYigoState(){
		// checkState runs only in states 10 and 100.
		if(YigoAppState.getState()==10 || YigoAppState.getState()==100) {
			YigoAppState.checkState();
		}
	}

	/**
	 * Only tears down; nothing is reinitialized here.
	 */
	private boolean doReset(Map<String, Object> paramHash) throws Throwable {
		IInitializer init = YigoInitializer.getInitializer();
		init.destroy();
		return true;
	}

	private boolean doReload(Map<String, Object> paramHash) throws Throwable {
		checkYigoState();
		// The work runs on a new thread, so true only means the thread was started, not that the
		// work finished.
		Thread thread = new Thread(new RestartRunnable(this,paramHash));
		thread.start();
		return true;
	}

	@Override
	public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {

		// POST is handled exactly as GET.
		doGet(httpServletRequest, httpServletResponse);
	}

	protected Object wrapperResult(Object ret) throws Throwable {
		if (needWrapper(ret)) {
			JSONObject resultObj = new JSONObject();
			if (ret == null) {
				// JSONObject.NULL is needed because org.json drops a key that is put with a null
				// value.
				resultObj.put("data", JSONObject.NULL);
			} else {
				resultObj.put("data", ret);
			}
			ret = resultObj;
		}

		return ret;
	}

	private boolean needWrapper(Object ret) {
		// Strings, numbers, booleans, dates and null are wrapped; JSON objects, arrays and other
		// types are returned unchanged. Example: true becomes {"data":true}.
		if ((ret instanceof String) || (ret instanceof Integer) || (ret instanceof Long) || (ret instanceof Boolean) || (ret instanceof BigDecimal) || (ret instanceof Date) || (ret == null)) {
			return true;
		} else {
			return false;
		}
	}
}
