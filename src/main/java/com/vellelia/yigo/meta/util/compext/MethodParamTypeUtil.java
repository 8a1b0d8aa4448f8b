package com.vellelia.yigo.meta.util.compext;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * Turns the text of an extension attribute into the value a setter takes.
 */
public class MethodParamTypeUtil {

	/**
	 * The value for the setter's one parameter: the text itself for String, else the number or
	 * boolean it spells; for another type, the value its static parse(String) gives.
	 */
	public static Object parseMethodPara(Method method, String value) throws Exception {
		Class<?> type = method.getParameterTypes()[0];
		if (type == String.class || type == Object.class) {
			return value;
		}
		if (value == null) {
			return null;
		}
		String v = value.trim();
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(v);
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf(v);
		}
		if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(v);
		}
		if (type == float.class || type == Float.class) {
			return Float.valueOf(v);
		}
		if (type == double.class || type == Double.class) {
			return Double.valueOf(v);
		}
		if (type == short.class || type == Short.class) {
			return Short.valueOf(v);
		}
		if (type == BigDecimal.class) {
			return new BigDecimal(v);
		}
		Method parse = type.getMethod("parse", String.class);
		return parse.invoke(null, v);
	}
}
