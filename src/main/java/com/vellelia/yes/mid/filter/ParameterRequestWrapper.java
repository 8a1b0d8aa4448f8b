/*
 * Request wrapper whose parameters live in its own HashMap, seeded from the wrapped request. A
 * filter can add or replace entries through getParameterMap, and later calls to getParameter,
 * getParameterValues and getParameterNames see them.
 */
package com.vellelia.yes.mid.filter;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

final class ParameterRequestWrapper extends HttpServletRequestWrapper {
	private Map<String, String[]> parameterMap = new HashMap<>();
	
	public ParameterRequestWrapper(HttpServletRequest req) {
		super(req);
		//初始化参数
		if(req.getParameterMap() != null && !req.getParameterMap().isEmpty()) {
			parameterMap.putAll(req.getParameterMap());
		}
	}

	@Override
	public final Enumeration<String> getParameterNames() {
		return Collections.enumeration(parameterMap.keySet());
	}

	@Override
	public final String getParameter(String name) {
		String[] values = parameterMap.get(name);
		if (values == null || values.length == 0) {
			return null;
		}
		return values[0];
	}

	@Override
	public final String[] getParameterValues(String name) {
		return parameterMap.get(name);
	}

	@Override
	public final Map<String, String[]> getParameterMap() {
		return parameterMap;
	}
	
}
