/*
 * Runs AESFilter's init and doFilter with servlet objects built as JDK dynamic proxies. The test
 * encrypts a query string with the same key and checks that percent-encoded characters stay inside
 * their value once the filter hands the parameters down the chain.
 */
package com.vellelia.yes.mid.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.util.AESUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

/**
 * The AES filter decrypts the "data" parameter of a request into the parameters that the rest of
 * the chain reads.
 */
public class AESFilterTest {

	/**
	 * Every call on the returned object goes to the handler; the cast holds because the proxy
	 * implements exactly the given interface.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@Test
	public void encodedAmpersandAndEqualsStayInsideTheirValue() throws Throwable {
		String key = "0123456789abcdef";
		AESFilter filter = new AESFilter();
		// Only the "SecretKey" init parameter gets an answer; any other name reads null.
		filter.init(proxy(FilterConfig.class, (p, m, a) -> "SecretKey".equals(a[0]) ? key : null));
		Map<String, String[]> params = new HashMap<>();
		params.put("needDecrypt", new String[] { "true" });
		// In "name=A%26B%3DC&city=Paris" only the raw & and = split pairs, and %26 and %3D become
		// & and = afterwards, so name is "A&B=C" and city is "Paris".
		params.put("data", new String[] { AESUtil.encrypt(key, "name=A%26B%3DC&city=Paris".getBytes(StandardCharsets.UTF_8)) });
		// The request reads only params: getParameter returns the first value or null, and every
		// other method returns null.
		HttpServletRequest request = proxy(HttpServletRequest.class, (p, m, a) -> {
			if (m.getName().equals("getParameterMap")) {
				return params;
			}
			if (m.getName().equals("getParameter")) {
				String[] values = params.get(a[0]);
				return values == null ? null : values[0];
			}
			return null;
		});
		HttpServletResponse response = proxy(HttpServletResponse.class, (p, m, a) -> null);
		Map<String, String[]> seen = new HashMap<>();
		// The chain records the parameter map of the request it receives, which is the filter's
		// output.
		filter.doFilter(request, response, (req, res) -> seen.putAll(req.getParameterMap()));
		assertEquals("A&B=C", seen.get("name")[0]);
		assertEquals("Paris", seen.get("city")[0]);
	}
}
