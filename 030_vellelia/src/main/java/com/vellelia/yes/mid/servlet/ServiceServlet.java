/*
 * Turns each HTTP GET or POST into a service request, dispatches it, and answers with the result
 * as plain text or as a JSON error with status 500. processService drives the flow: createRequest
 * fills a ServiceRequest through preparedRequest from cookies, the compressed yigoData parameter
 * and ordinary parameters, and assigns a clientID if none came. checkTicketID may then reject the
 * request on a ticket mismatch, and the dispatcher chosen for the request runs the service.
 * dealTicketID and createNewClientID set the ticketid and newClientID headers, and an error
 * recorded on the response is thrown for doGet to report. preparedRequest, createRequest and
 * processService are the hooks subclasses extend.
 */
package com.vellelia.yes.mid.servlet;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.ServerSetting;
import com.vellelia.yes.mid.server.IServiceRequest;
import com.vellelia.yes.mid.server.IServiceResponse;
import com.vellelia.yes.mid.server.ServiceRequest;
import com.vellelia.yes.mid.server.ServiceResponse;
import com.vellelia.yes.mid.server.dispatcher.IServiceDispatcher;
import com.vellelia.yes.mid.server.dispatcher.ServiceDispatcherFactory;
import com.vellelia.yes.mid.session.SessionTicketidRecorder;
import com.vellelia.yes.mid.web.tool.RequestUtil;
import com.vellelia.yes.tools.zip.GZIPTools;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.SessionException;
import com.vellelia.yigo.mid.session.ISessionInfo;
import com.vellelia.yigo.mid.session.ISessionInfoProvider;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Map;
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
     * Runs the whole service and writes its non-null result as UTF-8 plain text; a null result
     * writes no body, which lets subclasses stream their own output.
     */
    public void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws ServletException,
            IOException {
        PrintWriter writer = null;
        try {
            httpRequest.setCharacterEncoding("UTF-8");
            httpResponse.setCharacterEncoding("UTF-8");
            Object rtObj = processService(httpRequest, httpResponse);
            if (rtObj != null) {
                httpResponse.setContentType("text/plain;charset=UTF-8");
                writer = httpResponse.getWriter();
                writer.write(rtObj.toString());
            }
        } catch (Throwable e) {
            // Any failure becomes a JSON body such as
            // {"error":{"error_code":-1,"error_info":"msg"},"success":false}; a CoreException
            // supplies its own code, and everything else gets -1.
            JSONObject rtJson = new JSONObject();
            JSONObject error = new JSONObject();
            rtJson.put("error", error);
            rtJson.put("success", false);
            if (e instanceof CoreException) {
                CoreException exp = (CoreException) e;
                error.put("error_code", exp.getCode());
                error.put("error_info", exp.getMessage());
            } else {
                error.put("error_code", -1);
                error.put("error_info", e.getMessage());
            }
            httpResponse.setContentType("text/plain;charset=UTF-8");
            httpResponse.getWriter().write(rtJson.toString());
            // 只有标准服务响应异常时才响应一个状态，告知调用者当前服务、操作异常了
            httpResponse.setStatus(500);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }

    public void doPost(HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws ServletException,
            IOException {
        // POST takes exactly the same path as GET.
        doGet(httpRequest, httpResponse);
    }

    private IServiceResponse createResponse() throws Throwable {
        return new ServiceResponse();
    }

    protected void preparedRequest(ServiceRequest request, HttpServletRequest httpRequest, HttpServletResponse response)
            throws Throwable {
        // Sources are applied in a fixed order: cookies, then the decoded yigoData JSON, then
        // plain request parameters. For the same key, a later source overwrites an earlier one.
        Cookie[] cookies = httpRequest.getCookies();
        if (cookies != null) {
            // 记录是否已找到clientID和locale，都找到后停止遍历
            Boolean cID = Boolean.FALSE;
            Boolean locale = Boolean.FALSE;
            int count = cookies.length;
            for (int i = 0; i < count; i++) {
                // Scanning stops once both cookies have been seen; until then a repeated clientID
                // cookie overwrites the earlier value. The clientID name match ignores case, but
                // the locale match does not.
                if (cID && locale) {
                    break;
                }
                Cookie cookie = cookies[i];
                if (cookie.getName().equalsIgnoreCase("clientID")) {
                    request.setClientID(cookie.getValue());
                    cID = Boolean.TRUE;
                } else if (cookie.getName().equals("locale")) {
                    // Language is the part before the first hyphen: a locale cookie "en-US" gives
                    // language "en" and locale "en-US", while "fr" gives "fr" for both.
                    int l = cookie.getValue().indexOf('-');
                    request.setLanguage(l == -1 ? cookie.getValue() : cookie.getValue().substring(0, l));
                    request.setLocale(cookie.getValue());
                    locale = Boolean.TRUE;
                }
            }
        }

        String yigoData = httpRequest.getParameter("yigoData");
        if (yigoData != null && !yigoData.isEmpty()) {
            // yigoData is Base64 text of gzip-compressed UTF-8 JSON. Each top-level key becomes a
            // string parameter and a JSON null becomes a null parameter, while mode, language and
            // locale also set the typed fields.
            byte[] byteArr = Base64.decode(yigoData.getBytes());
            String jsonStr = GZIPTools.decompress(new ByteArrayInputStream(byteArr), "UTF-8");
            JSONObject json = new JSONObject(jsonStr);
            Set<?> keys = json.keySet();
            String key;
            for (Object obj : keys) {
                key = obj.toString();
                if (json.isNull(key)) {
                    request.putParameter(key, null);
                } else {
                    String value = TypeConvertor.toString(json.get(key));
                    request.putParameter(key, value);
                    if (key.equals("mode")) {
                        request.setMode(TypeConvertor.toInteger(value));
                    } else if (key.equals("language")) {
                        request.setLanguage(value);
                    } else if (key.equals("locale")) {
                        request.setLocale(value);
                    }
                }
            }
        }

        // Plain parameters are copied after yigoData and skip it, so a query or form value
        // replaces a yigoData value with the same key; getParameter yields only the first value of
        // a repeated parameter.
        Object[] keyArr = httpRequest.getParameterMap().keySet().toArray();
        int len = keyArr.length;
        String key;
        for (int i = 0; i < len; i++) {
            key = keyArr[i].toString();
            if (key.equals("yigoData")) {
                continue;
            }
            String value = httpRequest.getParameter(key);
            request.putParameter(key, value);
            if (key.equals("mode")) {
                request.setMode(TypeConvertor.toInteger(value));
            } else if (key.equals("language")) {
                request.setLanguage(value);
            } else if (key.equals("locale")) {
                request.setLocale(value);
            }
        }
        request.setIP(RequestUtil.getIPAddr(httpRequest));
        String url = httpRequest.getRequestURL().toString();
        // hostPort is the text between the first "//" and the next "/" (or the end of the URL). An
        // authority of "h:8080" gives host "h" and port "8080"; with no colon the port is set to
        // "80" whatever the scheme.
        int schemeEnd = url.indexOf("//");
        int pathStart = url.indexOf("/", schemeEnd + 2);
        String hostPort;
        if (pathStart == -1) {
            hostPort = url.substring(schemeEnd + 2);
        } else {
            hostPort = url.substring(schemeEnd + 2, pathStart);
        }
        String host;
        String port;
        int colon = hostPort.indexOf(':');
        if (colon == -1) {
            host = hostPort;
            port = "80";
        } else {
            host = hostPort.substring(0, colon);
            port = hostPort.substring(colon + 1);
        }
        request.setHost(host);
        request.setPort(port);

        // getContextPath is "/name" for a named context and "" for the root one, so "/erp" becomes
        // "erp" and the root context is named "yigo".
        String contextName = httpRequest.getContextPath();
        if (contextName.startsWith("/"))
            contextName = contextName.substring(1);
        else if (contextName.isEmpty()) {
        	contextName = "yigo";
        }
        request.setContextName(contextName);
    }

    protected IServiceRequest createRequest(HttpServletRequest httpRequest, HttpServletResponse response)
            throws Throwable {
        ServiceRequest request = new ServiceRequest();
        preparedRequest(request, httpRequest, response);
        String clientID = request.getClientID();
        // A request without a clientID gets a random UUID. It is sent back as an HttpOnly clientID
        // cookie scoped to the context path and stored on the request, so the ticket and session
        // steps that follow see it.
        if (clientID == null || clientID.isEmpty()) {
            clientID = UUID.randomUUID().toString();
            Cookie cookie = new Cookie("clientID", clientID);
            cookie.setHttpOnly(true);
            cookie.setPath(httpRequest.getContextPath());
            response.addCookie(cookie);
            request.setClientID(new String(clientID));
        }
        return request;
    }

    /**
     * The ticket is checked before the dispatcher is created, so a mismatched ticket stops the
     * call before any service runs.
     */
    public Object processService(HttpServletRequest httpRequest, HttpServletResponse response) throws Throwable {
        IServiceRequest request = createRequest(httpRequest, response);
        checkTicketID(request, httpRequest);
        IServiceDispatcher dispatcher = ServiceDispatcherFactory.getInstance().create(request);
        IServiceResponse resp = createResponse();
        dispatcher.processService(request, resp);
        Object result = resp.getResult();
        // Ticket and clientID headers are set before a response error is rethrown and before doGet
        // writes the body, so they reach the client on failed calls too.
        dealTicketID(request, response);
        createNewClientID(request, response);
        if (resp.hasErr()) {
            throw resp.getException();
        }
        return result;
    }

    private void dealTicketID(IServiceRequest request, HttpServletResponse response) {
        String clientID = request.getClientID();
        int mode = request.getMode();
        ServerSetting serverSetting = ServerSetting.getInstance();
        // Ticket tracking is active only when validate level 2 or 6 is configured. The value
        // returned by update goes out in the ticketid header, and checkTicketID compares the next
        // request's ticketid header with getTicketID for the same clientID and mode.
        if (serverSetting.containsValidateLevel(2)
                || serverSetting.containsValidateLevel(6)) {
            int updateTicki = SessionTicketidRecorder.update(clientID, mode);
            response.setHeader("ticketid", String.valueOf(updateTicki));
        }
    }

    private void createNewClientID(IServiceRequest request, HttpServletResponse response) {
        String clientID = request.getClientID();
        int mode = request.getMode();
        ServerSetting serverSetting = ServerSetting.getInstance();
        Long sessionKeepTime = serverSetting.getSessionKeepTime();
        // sessionKeepTime is in seconds and the session age in milliseconds, hence the factor of
        // 1000: with 1800, a type 1 SessionInfo created 1,800,000 ms or more ago gets a new
        // clientID.
        if (sessionKeepTime > 0) {
            ISessionInfoProvider sessionInfoProvider = SessionInfoProviderHolder.getProvider(mode);
            if (sessionInfoProvider != null) {
                Map<String, ISessionInfo> sessionInfoMap = sessionInfoProvider.getSessionInfoMap();
                ISessionInfo sessionInfo = sessionInfoMap.get(clientID);
                if (sessionInfo != null
                        && sessionInfo.getType() == 1
                        && new Date().getTime() - sessionInfo.getCreateTime().getTime() >= sessionKeepTime * 1000
                        && sessionInfo != null && sessionInfo instanceof SessionInfo) {
                    SessionInfo session = (SessionInfo) sessionInfo;
                    String newClientID = UUID.randomUUID().toString();
                    session.setClientID(newClientID);
                    // The session is stored under the new id before the old key is removed, and
                    // the client learns the new id only from the newClientID header.
                    sessionInfoMap.put(newClientID, sessionInfo);
                    sessionInfoMap.remove(clientID);
                    response.setHeader("newClientID", newClientID);
                }
            }

        }

    }

    private void checkTicketID(IServiceRequest request, HttpServletRequest httpRequest) throws Throwable {
        if (request == null) {
            return;
        }
        String clientID = request.getClientID();
        int mode = request.getMode();
        ServerSetting serverSetting = ServerSetting.getInstance();
        if (serverSetting.containsValidateLevel(2)
                || serverSetting.containsValidateLevel(6)) {
            int ticketID = SessionTicketidRecorder.getTicketID(clientID, mode);
            // A mismatch drops this client's session from the provider for its mode and fails the
            // request with SessionException code 12, which doGet turns into a JSON error.
            if (ticketID != TypeConvertor.toInteger(httpRequest.getHeader("ticketid"))) {
                ISessionInfoProvider provider = SessionInfoProviderHolder.getProvider(mode);
                if (provider != null) {
                    provider.getSessionInfoMap().remove(clientID);
                }
                throw new SessionException(12, SessionException.formatMessage(null, 12));
            }
        }
    }

}
