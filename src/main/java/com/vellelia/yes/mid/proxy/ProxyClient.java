/*
 * Wraps one Apache HttpClient for two jobs: form-encoded POST calls whose JSON reply becomes a
 * result or an exception, and forwarding of a servlet request to a remote URL. A post builds form
 * pairs, attaches the shared cookie map through a per-call cookie store, reads the reply as UTF-8
 * JSON and returns its data member. The list form runs that post for each URL in parallel and
 * hands all results to an ICallback. The forwarding path rebuilds the servlet request for the
 * target host, then copies status, headers, cookies and body back.
 */
package com.vellelia.yes.mid.proxy;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.common.def.JavaDataType;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.exception.GeneralException;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.util.DataDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ProxyClient {
	
	private HttpClient		client			= null;
	/**
	 * Passed to setMaxConnTotal; the builder applies only positive values, so zero leaves the pool
	 * at its default limit.
	 */
	private int				maxConnections	= 0;
	/**
	 * Sent with every post call, including the parallel ones of the list form; send does not use
	 * it.
	 */
	private Map<String, String>	cookies = new HashMap<>();
	
	public ProxyClient() {
		this.client = this.createHttpClient();
	}
	
	private HttpClient createHttpClient() {
		HttpClientBuilder builder = HttpClientBuilder.create();
		builder.setMaxConnTotal(maxConnections);
		return builder.build();
	}
	
	public void addCookie(String name, String value) {
		cookies.put(name, value);
	}
	
	public void removeCookie(String name) {
		cookies.remove(name);
	}
	
	protected CookieStore createCookie(String url, Map<String, String> cookies) {
		CookieStore store = new BasicCookieStore();
		try {
			// A malformed URL is printed and an empty store is returned, so the post goes out
			// without cookies.
			URL address = new URL(url);
			String path = address.getPath();
			String host = address.getHost();
			BasicClientCookie cookie = null;
			String name;
			String value;
			for (Iterator<String> it = cookies.keySet().iterator(); it.hasNext();) {
				name = it.next();
				value = cookies.get(name);
				cookie = new BasicClientCookie(name, value);
				// Path / and the URL's host as domain make each cookie match every request path on
				// that host.
				cookie.setPath("/");
				cookie.setDomain(host);
				store.addCookie(cookie);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return store;
	}
	
	public Object post(String url, Map<String, Object> params) throws Throwable {
		HttpPost httpPost = null;
		try {
			httpPost = new HttpPost(url);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				nvps.add(new BasicNameValuePair(key, TypeConvertor.toString(params.get(key))));
			}
			httpPost.addHeader("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, Consts.UTF_8));
			
			HttpClientContext context = HttpClientContext.create();
			context.setCookieStore(createCookie(url, cookies));
			
			HttpResponse response = client.execute(httpPost, context);
			HttpEntity entity = response.getEntity();
			InputStream in = entity.getContent();
			String tmpResult = null;
			ByteArrayOutputStream tmpByteArrayOut = new ByteArrayOutputStream();
			{
				byte[] buffer = new byte[1024];
				for (int size = in.read(buffer); size > 0; size = in.read(buffer)) {
					tmpByteArrayOut.write(buffer, 0, size);
				}
				// The whole body is buffered and decoded as UTF-8 before JSON parsing, so a reply
				// that is not JSON fails in the JSONObject constructor.
				tmpResult = tmpByteArrayOut.toString("utf-8");
				tmpByteArrayOut.close();
			}
			
			try {
				if (in != null) {
					in.close();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			JSONObject json = new JSONObject(tmpResult);
			Object result = null;
			// The result is null when data is missing or JSON null. A JSONObject data with a
			// non-null type is decoded by DataDecoder, and the raw object is kept if decoding
			// gives null.
			if (json.has("data") && !json.isNull("data")) {
				result = json.get("data");
				
				if (result instanceof JSONObject && !json.isNull("type")) {
					int type = JavaDataType.parse(json.optString("type"));
					Object decodeResult = DataDecoder.decode(type, (JSONObject) result);
					if (decodeResult != null) {
						result = decodeResult;
					}
					
				}
			}
			// An error member wins over data: its error_code and optional error_info (empty by
			// default) become a GeneralException even when data was read.
			if (json.has("error")) {
				JSONObject errorResult = (JSONObject) json.get("error");
				if (errorResult != null) {
					int error = errorResult.getInt("error_code");
					String message = "";
					if (errorResult.has("error_info")) {
						message = errorResult.getString("error_info");
					}
					throw new GeneralException(error, message);
				}
			}
			return result;
		} finally {
			if (httpPost != null) {
				// Runs on success and on failure, so the connection goes back to the client's
				// pool.
				httpPost.releaseConnection();
			}
		}
	}
	
	public <T> T post(List<String> urls, Map<String, Object> params, ICallback<T> cb) throws Throwable {
		List<CompletableFuture<Object>> cfList = new ArrayList<>();
		List<Object> ret = new ArrayList<>();
		for (String url : urls) {
			final String finalUrl = url;
			// Each URL gets its own task on the common ForkJoinPool, since supplyAsync is given no
			// executor.
			CompletableFuture<Object> cf = CompletableFuture.supplyAsync(new Supplier<Object>() {
				
				@Override
				public Object get() {
					try {
						return post(finalUrl, params);
					} catch (Throwable e) {
						LogSvr.getInstance().error("cloud post error ............" + finalUrl, e);
						e.printStackTrace();
						// A CoreException passes through unchanged; any other failure becomes a
						// RuntimeException that keeps only the message, because Supplier.get
						// cannot throw checked exceptions.
						if (e instanceof CoreException) {
							throw (CoreException) e;
						}
						throw new RuntimeException(e.getMessage());
					}
				}
			});
			cfList.add(cf);
		}
		try {
			// Waiting goes in URL order, so results line up with urls. The first failing URL in
			// that order ends the wait even if a later one failed sooner, and tasks not yet
			// awaited keep running.
			for (CompletableFuture<Object> cf : cfList) {
				ret.add(cf.get());
			}
		} catch (InterruptedException | ExecutionException e) {
			// The ExecutionException's cause is the exception thrown by the task, so callers see
			// the CoreException or RuntimeException from above.
			throw e.getCause();
		}
		// With an empty URL list the callback gets no arguments.
		T t = cb.callback(ret.toArray(new Object[0]));
		return t;
	}
	
	public void send(String url, ServletRequest req, ServletResponse resp) throws Throwable {
		HttpServletRequest request = (HttpServletRequest) req;
		try {
			URL target = new URL(url);
			// Only the target's path is used here; the scheme, host and port are read from url
			// again when sending.
			String path = target.getPath();
			HttpRequest proxyReq = this.newProxyRequestWithEntity(request, path);
			HttpResponse proxyResp = this.send(url, proxyReq);
			try {
				int statusCode = proxyResp.getStatusLine().getStatusCode();
				((HttpServletResponse) resp).setStatus(statusCode);
				this.copyResponse(request, (HttpServletResponse) resp, proxyResp);
				HttpEntity entity = proxyResp.getEntity();
				if (entity != null) {
					OutputStream os = null;
					try {
						os = resp.getOutputStream();
						entity.writeTo(os);
					} finally {
						if (os != null) {
							os.close();
						}
					}
				}
			} finally {
				// Drains whatever the copy left unread so the pooled connection can be reused,
				// also when copying fails.
				EntityUtils.consumeQuietly(proxyResp.getEntity());
			}
		} catch (Throwable e) {
			// Every failure, including a malformed url, is printed here and not rethrown, so the
			// caller sees a normal return with whatever was already written.
			e.printStackTrace();
		}
	}
	
	private HttpResponse send(String url, HttpRequest proxyRequest) throws Throwable {
		// URIUtils.extractHost keeps the scheme, host and port; the request line carries only the
		// path built by newProxyRequestWithEntity.
		HttpHost tgtHost = URIUtils.extractHost(new URI(url));
		return this.client.execute(tgtHost, proxyRequest);
	}
	
	private HttpRequest newProxyRequestWithEntity(HttpServletRequest servletRequest, String proxyPath) throws Throwable {
		String method = servletRequest.getMethod();
		String contextPath = servletRequest.getContextPath();
		String uri = servletRequest.getRequestURI();
		// Example: target path /remote, context /ctx and request URI /ctx/api/x give
		// /remote/api/x. For GET with query a=1 this becomes /remote/api/x?a=1, while other
		// methods drop the query.
		String path = uri.substring(contextPath.length());
		uri = proxyPath + path;
		String queryString = servletRequest.getQueryString();
		if (method.equals("GET") && queryString != null) {
			uri = uri + '?' + queryString;
		}
		HttpEntityEnclosingRequest request = new BasicHttpEntityEnclosingRequest(method, uri);
		// Every method, GET included, gets the servlet input stream as its body, with length -1
		// (unknown) when Content-Length is absent.
		request.setEntity(new InputStreamEntity(servletRequest.getInputStream(), this.getContentLength(servletRequest)));
		this.copyRequest(servletRequest, request);
		return request;
	}
	
	private long getContentLength(HttpServletRequest request) {
		String length = request.getHeader("Content-Length");
		// A non-numeric Content-Length makes parseLong throw, which the public send catches.
		return length != null && !length.isEmpty() ? Long.parseLong(length) : -1L;
	}
	
	private void copyRequest(HttpServletRequest request, HttpRequest proxyRequest) throws Throwable {
		Enumeration<?> headerNames = request.getHeaderNames();
		
		while (headerNames.hasMoreElements()) {
			String name = (String) headerNames.nextElement();
			// Content-Length and Transfer-Encoding are skipped because the entity supplies its own
			// length; Host is skipped so the target host is sent.
			if (name.equalsIgnoreCase("Content-Length") || name.equalsIgnoreCase("Transfer-Encoding")
					|| name.equalsIgnoreCase("Host")) {
				continue;
			}
			
			Enumeration<?> headers = request.getHeaders(name);
			while (headers.hasMoreElements()) {
				String headerValue = (String) headers.nextElement();
				proxyRequest.addHeader(name, headerValue);
			}
		}
	}
	
	private void copyResponse(HttpServletRequest request, HttpServletResponse response, HttpResponse proxyResponse) throws Throwable {
		String path = request.getContextPath();
		path = path + request.getServletPath();
		// Cookies are re-scoped to this server's context path plus servlet path, so /ctx and /svc
		// give /ctx/svc, or / when both are empty. The browser then returns them to this proxy.
		if (path.isEmpty()) {
			path = "/";
		}
		for (Header header : proxyResponse.getAllHeaders()) {
			String headerName = header.getName();
			String headerValue = header.getValue();
			if (!headerName.equalsIgnoreCase("Set-Cookie") && !headerName.equalsIgnoreCase("Set-Cookie2")) {
				response.addHeader(headerName, headerValue);
			} else {
				// One header may hold several cookies. The domain is not copied, so each cookie is
				// bound to the host serving this response.
				for (HttpCookie cookie : HttpCookie.parse(headerValue)) {
					Cookie servletCookie = new Cookie(cookie.getName(), cookie.getValue());
					servletCookie.setComment(cookie.getComment());
					servletCookie.setMaxAge(TypeConvertor.toInteger(cookie.getMaxAge()));
					servletCookie.setPath(path);
					servletCookie.setSecure(cookie.getSecure());
					servletCookie.setHttpOnly(cookie.isHttpOnly());
					servletCookie.setVersion(cookie.getVersion());
					response.addCookie(servletCookie);
				}
			}
		}
	}
}
