/*
 * Generic HTTP entry point that turns a request into a service request, dispatches it and writes
 * the result back as UTF-8 text. GET and POST are handled the same way. processService runs a
 * fixed sequence: build the request (client ID, mode, language, locale, parameters, IP, host,
 * port), check the ticket, dispatch, update the ticket, rotate the client ID, set session cookies,
 * then turn an error into JSON. Session state lives in providers chosen by request mode and in
 * SessionTicketidRecorder, both shared across requests.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.server.IServiceRequest;
import com.vellelia.yes.mid.server.IServiceResponse;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.server.ServiceResponse;
import com.vellelia.yes.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yes.mid.server.dispatcher.ServiceDispatcherFactory;
import com.vellelia.yes.mid.session.ISessionInfo;
import com.vellelia.yes.mid.session.ISessionInfoProvider;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.session.SessionTicketidRecorder;
import com.vellelia.yes.mid.web.tool.RequestUtil;
import com.vellelia.yes.tools.zip.GZIPTools;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.SessionException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ServiceServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		PrintWriter out = null;
		try {
			// The request encoding is set before preparedRequest reads any parameter, so
			// parameters are decoded as UTF-8.
			request.setCharacterEncoding("UTF-8");
			response.setCharacterEncoding("UTF-8");

			Object retObj = processService(request, response);

			// A null result means nothing should be written here, as when a subclass already
			// streamed the body itself.
			if (retObj != null) {
				response.setContentType("text/html;charset=UTF-8");
				out = response.getWriter();
				out.write(retObj.toString());
			}
		} catch (Throwable e) {
			// Any failure thrown here, including a ticket mismatch, is logged and becomes a bare
			// 500 status with no body.
			LogSvr.getInstance().error("mid",e);			
			e.printStackTrace();
			response.setStatus(500);
		} finally {
			if(out != null) {
				out.close();
			}
				
		}
	}  

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		doGet(request, response);
	}

	private IServiceResponse createResponse() throws Throwable {
		IServiceResponse response = new ServiceResponse();
		return response;
	}

	/**
	 * Fills the request in three layers, later ones overwriting earlier: cookies, then the
	 * yigoData payload, then plain parameters. For example, a clientID cookie "a" and a clientID
	 * parameter "b" leave the client ID as "b".
	 */
	protected void preparedRequest(ServiceRequest request, HttpServletRequest httpRequest, HttpServletResponse response)
			throws Throwable {

		Cookie[] cookies = httpRequest.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equalsIgnoreCase("clientID")) {
					request.setClientID(cookie.getValue());
				} else if (cookie.getName().equals("locale")) {
					// Language is the part before the first hyphen: locale "zh-CN" gives language
					// "zh" and locale "zh-CN"; without a hyphen both get the whole value.
					int index = cookie.getValue().indexOf('-');
					request.setLanguage(index == -1 ? cookie.getValue() : cookie.getValue().substring(0, index));
					request.setLocale(cookie.getValue());
				}
			}
		}

		String yigoData = httpRequest.getParameter("yigoData");		
		if (yigoData != null && !yigoData.isEmpty()) {
			// yigoData is Base64 text of gzip-compressed UTF-8 JSON; each top-level key becomes a
			// parameter whose value is converted to a string.
			byte[] unsafebuf = yigoData.getBytes();
			byte[] data = Base64.decode(unsafebuf);
			InputStream stream = new ByteArrayInputStream(data);
			String sIn = GZIPTools.decompress(stream, "UTF-8");

			JSONObject json = new JSONObject(sIn);
			Set<?> keys = json.keySet();
			for (Object obj : keys) {
				String key = obj.toString();
				// A JSON null still registers the key, but with a null value and without the mode,
				// clientID, language or locale handling.
				if (json.isNull(key)) {
					request.putParameter(key, null);
				} else {
					String sValue = TypeConvertor.toString(json.get(key));
					request.putParameter(key, sValue);
					if (key.equals("mode")) {
						int mode = TypeConvertor.toInteger(sValue);
						request.setMode(mode);
					} else if (key.equals("clientID")) {
						request.setClientID(sValue);
					} else if (key.equals("language")) {
						request.setLanguage(sValue);
					} else if (key.equals("locale")) {
						request.setLocale(sValue);
					}
				}
			}
		}
		Object[] objs = httpRequest.getParameterMap().keySet().toArray();
		for (int i = 0; i < objs.length; i++) {
			String key = objs[i].toString();
			// Skipped so the encoded payload is not stored again as a raw parameter.
			if (key.equals("yigoData")) {
				continue;
			}
			// For a repeated parameter getParameter yields only its first value.
			String value = httpRequest.getParameter(key);

			request.putParameter(key, value);
			if (key.equals("mode")) {
				request.setMode(TypeConvertor.toInteger(value));
			} else if (key.equals("clientID")) {
				request.setClientID(value);
			} else if (key.equals("language")) {
				request.setLanguage(value);
			} else if (key.equals("locale")) {
				request.setLocale(value);
			}
		}
		String ipAddr = RequestUtil.getIPAddr(httpRequest);
		request.setIP(ipAddr);
		
		String urlStr = httpRequest.getRequestURL().toString();
		int pos = urlStr.indexOf("//");
		int pos1 = urlStr.indexOf("/", pos + 2);
		String host = "";
		if(pos1 == -1){
			host = urlStr.substring(pos+2);
		}else{
			host = urlStr.substring(pos+2,pos1);
		}
		String strPort = "80";			
		pos = host.indexOf(':');
		if(pos == -1){
			strPort = "80";
		}else{
			strPort = host.substring(pos+1);
			host = host.substring(0,pos);			
		}	
		request.setHost(host);
		request.setPort(strPort);
	}
	
	/**
	 * A request that still has no client ID after preparedRequest gets a random UUID, set on the
	 * request and sent back in an HttpOnly clientID cookie so later requests carry it.
	 */
	protected IServiceRequest createRequest(HttpServletRequest request,HttpServletResponse response) throws Throwable {
		ServiceRequest serviceRequest = new ServiceRequest();

		preparedRequest(serviceRequest, request, response);
		
		String clientID = serviceRequest.getClientID();
		
		if (clientID == null || clientID.isEmpty()) {
			clientID = UUID.randomUUID().toString();
			Cookie cookie = new Cookie("clientID", clientID);
            cookie.setHttpOnly(true);
			response.addCookie(cookie);
			serviceRequest.setClientID(clientID);
		}

		return serviceRequest;
	}

	public Object processService(HttpServletRequest httpRequest, HttpServletResponse response) throws Throwable {

		IServiceRequest request = this.createRequest(httpRequest, response);
		
		// The ticket is checked before dispatch, so a mismatch throws before any service runs; the
		// ticket update, client ID rotation and cookie writing below happen only after dispatch.
		checkTicketID(request,httpRequest);
		
		IServiceDispatcher dispatcher = ServiceDispatcherFactory.getInstance().create(request);

		IServiceResponse serviceResponse = this.createResponse();

		dispatcher.processService(request, serviceResponse);

		Object retObj = serviceResponse.getResult();
		
		dealTicketID(request,response);
			
		createNewClientID(request, response);
		
		processResponse(request, response);
		
		// The error replaces the service result with
		// {"success":false,"error":{"error_code":..,"error_info":..}}; a CoreException supplies
		// its own code, any other exception gets -1. doGet still writes this JSON, under the 500
		// status.
		if (serviceResponse.hasErr()) {

			Throwable e = serviceResponse.getException();
			JSONObject obj = new JSONObject();
			JSONObject objError = new JSONObject();
			obj.put("error", objError);
			obj.put("success", false);

			if (e instanceof CoreException) {
				CoreException str = (CoreException) e;
				objError.put("error_code", str.getCode());
				objError.put("error_info", str.getMessage());
			} else {
				objError.put("error_code", -1);
				objError.put("error_info", e.getMessage());
			}

			retObj = obj;
			//设置错误状态码
			response.setStatus(500);
		}

		return retObj;
	}
	
	/**
	 * Acts only when the mode's provider has a session for the client ID: it re-sends the HttpOnly
	 * clientID cookie and a userID cookie, plus a clusterid cookie when the cluster ID is not -1.
	 */
	private void processResponse(IServiceRequest request,HttpServletResponse response){
		int sessionMode = request.getMode();				
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(sessionMode);
		String strClientID = request.getClientID();
		
		ISessionInfo sessionInfo;
		long clusterID;
		if(provider != null && (sessionInfo = provider.getSessionInfoMap().get(strClientID)) != null){			
			if((clusterID = sessionInfo.getClusterID()) != -1){
				response.addCookie(new Cookie("clusterid", TypeConvertor.toString(clusterID)));				
			}	
			Cookie cookie = new Cookie("clientID", strClientID);
            cookie.setHttpOnly(true);
			response.addCookie(cookie);
			response.addCookie(new Cookie("userID", TypeConvertor.toString(sessionInfo.getOperatorID())));
		}
	}
	
	private void dealTicketID(IServiceRequest request,HttpServletResponse response){
		
		String strClientID = request.getClientID();
		int sessionMode = request.getMode();
		
		ServerSetting serverSetting = ServerSetting.getInstance();		
		// Ticket tracking runs only when validate level 2 or 6 is configured; the same condition
		// guards checkTicketID, so both sides stay in step.
		if (serverSetting.containsValidateLevel(2)
				|| serverSetting.containsValidateLevel(6)) {
			int ticketID = SessionTicketidRecorder.update(strClientID, sessionMode);
			// The ticket recorded here is what checkTicketID compares against the client's
			// ticketid header on the next request.
			response.setHeader("ticketid", String.valueOf(ticketID));
		}
	}
	
	private void createNewClientID(IServiceRequest request,HttpServletResponse response){
		
		String strClientID = request.getClientID();
		int sessionMode = request.getMode();		
		
		Long keepTime = ServerSetting.getInstance().getSessionKeepTime();		
		// A keep time of zero or less turns client ID rotation off.
		if(keepTime <= 0){
			return;
		}

		ISessionInfo sessionInfo;		
		ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(sessionMode);
		// Only sessions of type 1 are rotated, and only once they are at least keepTime seconds
		// old: with keepTime 600, a session created 700 s ago gets a new ID and one created 500 s
		// ago does not.
		if (provider != null && (sessionInfo = provider.getSessionInfoMap().get(strClientID)) != null
				&& sessionInfo.getType() == 1) {
			Date current = new Date();
			long interval = current.getTime() - sessionInfo.getCreateTime().getTime();
			if (interval < (keepTime * 1000)) {
				return;
			}

			String clientID;
			if (sessionInfo != null && sessionInfo instanceof SessionInfo) {
				SessionInfo sessionInfoImpl = (SessionInfo) sessionInfo;
				clientID = UUID.randomUUID().toString();
				sessionInfoImpl.setClientID(clientID);
				
				// The same session object is registered under the new UUID before the old key is
				// removed, and the new ID reaches the client in the newClientID header.
				provider.getSessionInfoMap().put(clientID, sessionInfo);
				provider.getSessionInfoMap().remove(strClientID);
				
			} else {
				return;
			}	
			response.setHeader("newClientID", clientID);
		}
		
	}

	/**
	 * Compares the ticketid request header with the ticket recorded for this client and mode. On a
	 * mismatch the session is dropped from the provider's map and SessionException code 12 is
	 * thrown, which doGet turns into a 500.
	 */
	private void checkTicketID(IServiceRequest request,HttpServletRequest httpRequest) throws Throwable {
		if (request == null) {
			return;
		}
		String strClientID = request.getClientID();
		int sessionMode = request.getMode();

		ServerSetting serverSetting = ServerSetting.getInstance();
		if (serverSetting.containsValidateLevel(2)
				|| serverSetting.containsValidateLevel(6)) {
			int ticketID = SessionTicketidRecorder.getTicketID(strClientID, sessionMode);
			String s = httpRequest.getHeader("ticketid");
			
			int ticketIDNeed = TypeConvertor.toInteger(s);
			if (ticketID != ticketIDNeed) {
				ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(sessionMode);
				if(provider != null) {
					provider.getSessionInfoMap().remove(strClientID);
				}
				throw new SessionException(12, SessionException.formatMessage(null, 12, new Object[0]));
			}
		}
	}

}
