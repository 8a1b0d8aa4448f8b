/*
 * Lets clients send request parameters as one encrypted data parameter and receive the response
 * body encrypted. When the SecretKey init parameter is set, each HTTP request is wrapped in
 * ParameterRequestWrapper, whose mutable map takes the decrypted values, and the response is
 * wrapped in ResponseBufferWrapper, which holds the whole body in memory. After the chain returns,
 * AESUtil encrypts the held bytes with the same key, and the result goes to the real response as a
 * small JSON object.
 */
package com.vellelia.yes.mid.filter;

import com.vellelia.yes.common.util.AESUtil;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Iterator;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class AESFilter implements Filter {

	/**
	 * Set once in init; a null or empty key makes doFilter pass every request through unchanged.
	 */
	private String secretKey = null;
	
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
			throws IOException, ServletException {
		if ((req instanceof HttpServletRequest) && (secretKey != null) && !secretKey.isEmpty()) {
			HttpServletRequest request = (HttpServletRequest) req;
			HttpServletResponse response = (HttpServletResponse) res;
			//解析请求数据
			ParameterRequestWrapper requestWrapper = new ParameterRequestWrapper(request);
			if (TypeConvertor.toBoolean(request.getParameter("needDecrypt"))) {
				String value = request.getParameter("data");
				if ((value != null) && !value.isEmpty()) {
					try {
						//解密此参数
						String oldValue = AESUtil.decrypt(secretKey, value.getBytes());
						// A decrypted JSON object becomes one single-valued parameter per non-null
						// member and replaces any original parameter of that name; null members
						// leave the original in place.
						if(JSONUtil.isJSONObject(oldValue)) {
							//解析json
							JSONObject json = new JSONObject(oldValue);
							Iterator<?> keys = json.keys();
							while (keys.hasNext()) {
								String name = (String) keys.next();
								if (!json.isNull(name)) {
									Object val = json.get(name);
									requestWrapper.getParameterMap().put(name, new String[] { TypeConvertor.toString(val) });
								}
							}
						}
						else {
							//解析url
							String[] items = oldValue.split("[&]");
				        	for (String item : items) {
				        		// The limit of 2 splits only at the first '=', so "a=b=c" gives
				        		// name "a" and value "b=c"; items with no '=' are dropped.
				        		String[] keyValue = item.split("=", 2);
				        		if(keyValue.length > 1) {
				        			String name = URLDecoder.decode(keyValue[0], "utf-8");
				        			String val = TypeConvertor.toString(URLDecoder.decode(keyValue[1], "utf-8"));
				        			requestWrapper.getParameterMap().put(name, new String[] { val });
				        		}
				        	}
						}
					} catch (Throwable e) {
						throw new RuntimeException(e);
					}
				}
			}
			// 输出缓冲区
			ResponseBufferWrapper responseWrapper = new ResponseBufferWrapper(response);
			// 继续传递请求
			chain.doFilter(requestWrapper, responseWrapper);
			// 提交缓冲区内容
			responseWrapper.flushBuffer();
			// 读取缓冲区内容
			byte[] bytes = responseWrapper.buffer.toByteArray();
			// An empty body sends nothing, not even the JSON wrapper.
			if(bytes.length > 0) {
				try {
					//加密返回数据
					String newValue = AESUtil.encrypt(secretKey, bytes);
					JSONObject json = new JSONObject();
					json.put("data", newValue);
					json.put("needDecrypt", true);
					//返回json字符串
					ServletOutputStream outputStream = res.getOutputStream();
					outputStream.write(json.toString().getBytes());
					outputStream.flush();
				} catch (Throwable e) {
					throw new RuntimeException(e);
				}
			}
		} else {
			//忽略过滤器
			chain.doFilter(req, res);
		}
	}

	@Override
	public void init(FilterConfig config) throws ServletException {
		secretKey = config.getInitParameter("SecretKey");
	}

	@Override
	public void destroy() {
		
	}

}
