/*
 * Serves every GET and POST as one service call. It builds a service request from cookies, a
 * compressed JSON parameter, plain parameters and the request URL, checks app state and the
 * ticket, dispatches, and then writes the result as plain text. After dispatch it refreshes the
 * ticket header and may rotate the client ID before any service error is rethrown, so both steps
 * happen even for failed calls. Failures of any kind are caught in doGet and turned into a JSON
 * body with success false plus an error code and message. Subclasses can change request building,
 * the response object and cookie handling through the protected hooks.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.server.ServiceResponse;
import com.vellelia.yes.mid.server.dispatcher.ServiceDispatcherFactory;
import com.vellelia.yes.mid.session.SessionTicketidRecorder;
import com.vellelia.yes.mid.web.tool.RequestUtil;
import com.vellelia.yes.tools.zip.GZIPTools;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yes.mid.base.YigoAppState;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.IServiceResponse;
import com.vellelia.yigo.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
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

	/**
	 * A null result means there is nothing to return, so no content type or body is set. Otherwise
	 * the result's toString is sent as UTF-8 text.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		PrintWriter out = null;
		try {
			request.setCharacterEncoding("UTF-8");
			response.setCharacterEncoding("UTF-8");

			Object result = this.processService(request, response);
			if (null != result) {
				response.setContentType("text/plain;charset=UTF-8");
				out = response.getWriter();
				out.write(result.toString());
			}
		} catch (Throwable e) {
			LogSvr.getInstance().error("mid", e);
			e.printStackTrace();
			JSONObject resp = new JSONObject();
			JSONObject err = new JSONObject();
			resp.put("error", err);
			resp.put("success", false);
			if (e instanceof CoreException) {
				CoreException exception = (CoreException) e;
				err.put("error_code", exception.getCode());
				err.put("error_info", exception.getMessage());
			} else {
				err.put("error_code", -1);
				err.put("error_info", e.getMessage());
			}
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().write(resp.toString());
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * POST is handled exactly like GET, so parameters may arrive in the query string or in the
	 * form body.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		this.doGet(request, response);
	}

	protected IServiceResponse createResponse() throws Throwable {
		return new ServiceResponse();
	}

	/**
	 * Fills req in a fixed order: cookies, then the decoded yigoData JSON, then plain parameters,
	 * then host, port and context. Later steps call the same setters, so a plain mode, language or
	 * locale parameter overrides the JSON value, and the JSON value overrides the cookie.
	 */
	protected void preparedRequest(ServiceRequest req, HttpServletRequest request, HttpServletResponse response) throws Throwable {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// The clientID cookie name is matched case-insensitively, while the locale cookie
				// name must match exactly.
				if (cookie.getName().equalsIgnoreCase("clientID")) {
					req.setClientID(cookie.getValue());
				} else if (cookie.getName().equals("locale")) {
					// The language is the part before the first hyphen. For example, a locale
					// cookie of zh-CN sets language zh and locale zh-CN. With no hyphen, both get
					// the whole value.
					int i = cookie.getValue().indexOf('-');
					req.setLanguage(i < 0 ? cookie.getValue() : cookie.getValue().substring(0, i));
					req.setLocale(cookie.getValue());
				}
			}
		}

		String dataJson = request.getParameter("yigoData");
		if (dataJson != null && !dataJson.isEmpty()) {
			// yigoData is Base64 text of gzip-compressed UTF-8 JSON. It is decoded, inflated and
			// parsed into one object, and each top-level key becomes a parameter.
			dataJson = GZIPTools.decompress(new ByteArrayInputStream(Base64.decode(dataJson.getBytes())), "UTF-8");
			JSONObject jsonObject = new JSONObject(dataJson);
			Set<?> keySet = jsonObject.keySet();
			Object[] keyArray = keySet.toArray();
			for (int i = 0; i < keyArray.length; i++) {
				String key = keyArray[i].toString();
				// A JSON null is stored as a null parameter. Other values are converted to
				// strings, and mode is also parsed as an integer.
				Object value = jsonObject.isNull(key) ? null : jsonObject.get(key);
				if (null == value) {
					req.putParameter(key, null);
					// TODO 如果从POST请求中的JSON数据混入了空参数，会调到这里来
				} else {
					String data = TypeConvertor.toString(value);
					req.putParameter(key, data);
					if (key.equals("mode")) {
						req.setMode(TypeConvertor.toInteger(data));
					} else if (key.equals("language")) {
						req.setLanguage(data);
					} else if (key.equals("locale")) {
						req.setLocale(data);
					}
				}
			}
		}

		// Plain parameters are applied after the JSON ones, so a key present in both ends up with
		// the plain value. getParameter keeps only the first value of a multi-valued parameter.
		Object[] keys = request.getParameterMap().keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			String name = keys[i].toString();
			if (name.equals("yigoData")) {
				continue;
			}

			String value = request.getParameter(name);
			req.putParameter(name, value);

			if (name.equals("mode")) {
				req.setMode(TypeConvertor.toInteger(value));
			} else if (name.equals("language")) {
				req.setLanguage(value);
			} else if (name.equals("locale")) {
				req.setLocale(value);
			}
		}

		String ip = RequestUtil.getIPAddr(request);
		req.setIP(ip);
		String url = request.getRequestURL().toString();
		String scheme = request.getScheme();
		// Host and port come from the text between // and the next slash of the request URL. For
		// example, http with authority h:8080 gives host h and port 8080. With no colon, https
		// gives port 443 and any other scheme gives 80.
		int pos = url.indexOf("//");
		int nextPos = url.indexOf("/", pos + 2);
		String ipAndPort = nextPos == -1 ? url.substring(pos + 2) : url.substring(pos + 2, nextPos);
		String hostName = null;
		String port = null;
		pos = ipAndPort.indexOf(':');
		if (pos == -1) {
			hostName = ipAndPort;
			if (scheme.equalsIgnoreCase("https")) {
				port = "443";
			} else {
				port = "80";
			}
		} else {
			hostName = ipAndPort.substring(0, pos);
			port = ipAndPort.substring(pos + 1);
		}
		req.setHost(hostName);
		req.setPort(port);

		// A context path of /erp becomes erp, and the root context, whose path is empty, is named
		// yigo.
		String contextName = request.getContextPath();
		if (contextName.startsWith("/")) {
			contextName = contextName.substring(1);
		} else if (contextName.isEmpty()) {
			contextName = "yigo";
		}
		req.setContextName(contextName);

		// 自定义接口将Restful接口的Range参数也加入RequestInfo中
		req.putParameter("range", request.getHeader("range"));
	}

	/**
	 * A request without a clientID gets a fresh random UUID. The UUID is set on the request and
	 * also sent back as an HttpOnly cookie, so the next request carries it.
	 */
	protected IServiceRequest createRequest(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		ServiceRequest req = new ServiceRequest();
		this.preparedRequest(req, request, response);

		String sessionId = req.getClientID();
		if (sessionId == null || sessionId.isEmpty()) {
			sessionId = UUID.randomUUID().toString();
			this.addCookie(request, response, "clientID", sessionId, true);
			req.setClientID(sessionId);
		}
		return req;
	}

	/**
	 * Sets a cookie on the answer (ServiceServlet2 scopes it to the context path and marks it
	 * secure over https).
	 */
	protected void addCookie(HttpServletRequest httpReq, HttpServletResponse httpResp, String key, String value,
			boolean httpOnly) {
		Cookie cookie = new Cookie(key, value);
		cookie.setHttpOnly(httpOnly);
		httpResp.addCookie(cookie);
	}

	/**
	 * Runs before the ticket check and dispatch, so a state failure stops the call before any
	 * service runs.
	 */
	public void checkYigoAppState(IServiceRequest request, HttpServletRequest httpRequest) {
		YigoAppState.checkState();
	}

	/**
	 * The order matters: the ticket must match before dispatch, and the response's error is thrown
	 * only after dealTicketID and createNewClientID. A failed service call therefore still issues
	 * the next ticket and may rotate the client ID.
	 */
	public Object processService(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		IServiceRequest req = this.createRequest(request, response);

		// 检查应用程序是否已经启动
		this.checkYigoAppState(req, request);
		this.checkTicketID(req, request);
		IServiceDispatcher dispatcher = ServiceDispatcherFactory.getInstance().create(req);

		IServiceResponse resp = this.createResponse();
		dispatcher.processService(req, resp);
		Object result = resp.getResult();
		this.dealTicketID(req, response);
		this.createNewClientID(req, response);

		if (resp.hasErr()) {
			throw resp.getException();
		}
		return result;
	}

	/**
	 * When validate level 2 or 6 is configured, records a new ticket for this client and mode and
	 * returns it in the ticketid header. checkTicketID compares the ticketid header of the next
	 * request against that recorded ticket.
	 */
	private void dealTicketID(IServiceRequest req, HttpServletResponse response) {
		String sessionId = req.getClientID();
		int mode = req.getMode();
		ServerSetting setting = ServerSetting.getInstance();
		if (setting.containsValidateLevel(2)
				|| setting.containsValidateLevel(6)) {
			int ticketid = SessionTicketidRecorder.update(sessionId, mode);
			response.setHeader("ticketid", String.valueOf(ticketid));
		}
	}

	private void createNewClientID(IServiceRequest req, HttpServletResponse response) {
		String clientID = req.getClientID();
		int mode = req.getMode();
		// 获取会话保持时间, 单位：秒
		Long keepTime = ServerSetting.getInstance().getSessionKeepTime();
		// keepTime is in seconds. For example, 1800 means a session of type 1 that was created
		// 1,800,000 ms ago or earlier is moved to a new client ID.
		if (keepTime > 0) {
			ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(mode);
			if (sessionInfoProvider != null) {
				ISessionInfo info = sessionInfoProvider.getSessionInfoMap().get(clientID);
				if (info != null && info.getType() == 1) {
					if ((new Date().getTime() - info.getCreateTime().getTime()) >= (
							keepTime * 1000) // 达到设定的会话保持时间
							&& info != null
							&& info instanceof SessionInfo) {
						SessionInfo sessionInfo = (SessionInfo) info;
						String newClientID = UUID.randomUUID()
								.toString();
						sessionInfo.setClientID(newClientID);
						// The same session object is re-keyed: it is put under the new ID before
						// the old key is removed. The new ID is sent in the newClientID header.
						sessionInfoProvider.getSessionInfoMap().put(newClientID, info);
						sessionInfoProvider.getSessionInfoMap().remove(clientID);
						response.setHeader("newClientID", newClientID);
					}
				}
			}
		}

	}

	/**
	 * A null request skips the check. With level 2 or 6 on, a ticketid header that differs from
	 * the recorded ticket for this client and mode removes the client's session from the
	 * provider's map. The call then fails with an invalid-ticket SessionException.
	 */
	private void checkTicketID(IServiceRequest req, HttpServletRequest request) throws Throwable {
		if (req == null) {
			return;
		}
		String sessionId = req.getClientID();
		int mode = req.getMode();
		ServerSetting setting = ServerSetting.getInstance();
		if (setting.containsValidateLevel(2) || setting
				.containsValidateLevel(6)) {
			if (SessionTicketidRecorder.getTicketID(sessionId, mode) != TypeConvertor.toInteger(request.getHeader("ticketid"))) {
				ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(mode);
				if (sessionInfoProvider != null) {
					sessionInfoProvider.getSessionInfoMap().remove(sessionId);
				}
				throw new SessionException(SessionException.INVALID_TICKET_CONNECTION,
						SessionException.formatMessage(null, SessionException.INVALID_TICKET_CONNECTION));
			}
		}
	}
}
