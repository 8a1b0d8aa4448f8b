/*
 * Servlet that runs a named service for a GET or POST request and writes the result back as text.
 * processService collects the request parameters and has ServiceProviderFactory build the service
 * and its ViewContext. dealEnv then fills the context's Env from cookies and parameters. After
 * that the service's steps run in a fixed order and the context commits. Results of known types
 * are wrapped in a JSON object under "data". A failure inside the main try becomes a JSON error
 * with status 500 after a rollback, and that try's finally closes the context.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.web.services.HttpServletData;
import com.vellelia.yes.mid.web.services.WebUIBaseService;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Date;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebUIProxy extends HttpServlet {
	private static final long serialVersionUID = 1L;

	/**
	 * doPost delegates here too. Anything thrown by processService, including failures before its
	 * own error handling, is only logged, and the client then gets no body from this method.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PrintWriter out = null;
		try {
			request.setCharacterEncoding("UTF-8");
			response.setCharacterEncoding("UTF-8");
			Object obj = processService(request, response);
			// A null result writes no body. For example, an UploadAttachment call whose service
			// returns null ends this way.
			if (obj != null) {
				response.setContentType("text/html; charset=UTF-8");
				out = response.getWriter();
				out.write(obj.toString());
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error("mid", e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doGet(request, response);
	}

	private static boolean needWrapper(Object value) {
		if (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean ||
		    value instanceof BigDecimal || value instanceof Date || value == null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the client ID, mode, locale, time zone and, when a session exists, user details on env.
	 * The client ID is taken from a clientID cookie (name matched ignoring case), which a clientID
	 * parameter then overrides. If both are absent or empty, a random UUID is used and also sent
	 * back as a cookie.
	 */
	private static void dealEnv(Env env, HttpServletRequest req, HttpServletResponse resp, StringHashMap<Object> parasMap) {
		Cookie[] cookies = req.getCookies();   
	    if(cookies != null)
	    	for (Cookie cookie : cookies) {
	    		if(cookie.getName().equalsIgnoreCase("clientID")) {
	    			env.setClientID(cookie.getValue());
	    		}
	    	}
		if (parasMap.containsKey("clientID")) {
			env.setClientID((String) parasMap.get("clientID"));
		}
		if (parasMap.containsKey("mode")) {
			env.setMode(TypeConvertor.toInteger(parasMap.get("mode")));
		}
		if (env.getClientID() == null || env.getClientID().isEmpty()) {
			env.setClientID(UUID.randomUUID().toString());
			resp.addCookie(new Cookie("clientID", env.getClientID()));
		}
		String clientID = env.getClientID();
		if (clientID == null || clientID.isEmpty()) {
			clientID = UUID.randomUUID().toString();
			env.setClientID(clientID);
			resp.addCookie(new Cookie("clientID", clientID));
		}
		
		// For example, locale "en-US" sets language "en" and country "US", while "en" sets only
		// the language. Only the first '-' splits the string.
		if (parasMap.containsKey("locale")) {
			String locale = (String)parasMap.get("locale");
			env.setLocale(locale);
			int index = locale.indexOf('-');
			if (index >= 0) {
				env.setLanguage(locale.substring(0, index));
				env.setCountry(locale.substring(index + 1));
			} else {
				env.setLanguage(locale);
			}
		}
		if (parasMap.containsKey("timezone")) {
			env.setTimeZone((String)parasMap.get("timezone"));
		}
		// Sessions are looked up by client ID. A known ID gives the request that session's
		// operator and login time and sends back a userID cookie.
		ISessionInfo sessionInfo = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().get(clientID);
		if (sessionInfo != null) {
			env.setTime(sessionInfo.getLoginTime().toLocaleString());
			env.setUserID(sessionInfo.getOperatorID());
			resp.addCookie(new Cookie("userID", TypeConvertor.toString(sessionInfo.getOperatorID())));
		}
	}
	
	public static Object processService(HttpServletRequest req, HttpServletResponse resp) throws Throwable {
		JSONObject jsonReturn = null;

		String serviceKey = req.getParameter("service");
		String cmd = req.getParameter("cmd");
		StringHashMap<Object> parasMap = new StringHashMap<Object>();
		// Only the first value of each parameter is kept, because getParameter returns one value
		// per name.
		Object[] keys = req.getParameterMap().keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i].toString();
			parasMap.put(key, req.getParameter(key));
		}

		WebUIBaseService service;
		ViewContext viewContext;
		VE ve;
        {
        	DefaultMidVEFactory factory = new DefaultMidVEFactory();
        	service = (WebUIBaseService)ServiceProviderFactory.createService(serviceKey, factory);
        	viewContext = (ViewContext) service.newServiceContext(factory);
        	ve = viewContext.getVE();
        }
        
        // If dealEnv fails, the context is rolled back and closed here, because the main try,
        // whose finally closes it, has not been entered yet.
        if (ve != null) {
        	Env env = ve.getEnv();
        	
        	try {
        		dealEnv(env, req, resp, parasMap);
        	} catch (Throwable e) {
        		viewContext.rollback();
        		viewContext.close();
        		throw e;
        	}
        }

		try {
	        // The service steps run in this order: environment, preProcess, checkSecurity,
	        // process, result handling, postProcess, then commit. A throw in any of them skips the
	        // rest and goes to the catch.
	        service.dealWithEnv(viewContext, cmd, new HttpServletData(req, resp));	        
			service.preProcess(viewContext, cmd, parasMap);
			
            service.checkSecurity(viewContext, cmd, parasMap);
			Object result = service.process(viewContext, cmd, parasMap);
			if (serviceKey.equalsIgnoreCase("UploadAttachment")) {
				jsonReturn = null;
			} else {
				// A non-null result of any other type leaves jsonReturn null, so the raw object is
				// returned and doGet writes its toString().
				if (result instanceof JSONObject || result instanceof JSONArray) {
					jsonReturn = new JSONObject();
					jsonReturn.put("data", result);
				} else if (result != null && result instanceof Document) {
					Document document = (Document) result;
					jsonReturn = new JSONObject();
					jsonReturn.put("data", document.toJSON());
				} else if (result != null && result instanceof DataTable) {
					DataTable dt = (DataTable) result;
					jsonReturn = new JSONObject();
					jsonReturn.put("data", dt.toJSON());
				} else if (needWrapper(result)) {
					jsonReturn = new JSONObject();
					if (result == null) {
						jsonReturn.put("data", JSONObject.NULL);
					} else {
						jsonReturn.put("data", result);
					}
				}
			}
			service.dealWithResult(viewContext, cmd, jsonReturn);
			service.postProcess(viewContext, cmd, parasMap);
			
			viewContext.commit();
			// unwrapped results are returned as they are
			return jsonReturn != null ? jsonReturn : result;
		} catch (Throwable e) {
			e.printStackTrace();
			jsonReturn = new JSONObject();
			JSONObject jsonError = new JSONObject();
			// An error response carries the data from getViewDiff, an error object with error_code
			// and error_info (code -1 for failures that are not CoreException), and success false.
			// Successful responses have no success key.
			jsonReturn.put("data", service.getViewDiff(ve.getEnv()));
			jsonReturn.put("error", jsonError);
			jsonReturn.put("success", false);

			if (e instanceof CoreException) {
				CoreException ce = (CoreException) e;
				jsonError.put("error_code", ce.getCode());
				jsonError.put("error_info", ce.getMessage());
			} else {
				jsonError.put("error_code", -1);
				jsonError.put("error_info", e.getMessage());
			}
			resp.setStatus(500);
			// 发生异常时
			if (viewContext != null) {
				viewContext.rollback();
			}

			return jsonReturn;
		} finally {
			if (viewContext != null) {
				viewContext.close();
			}
		}
	}
}
