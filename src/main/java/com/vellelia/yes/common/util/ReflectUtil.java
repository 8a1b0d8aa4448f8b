package com.vellelia.yes.common.util;

import java.math.BigDecimal;
import java.util.Date;

import com.vellelia.yigo.common.util.TypeConvertor;

/**
 * Reflection helpers.
 */
public class ReflectUtil {

	/** A new object of the named class, made by its no-argument constructor. */
	public static Object newInstance(String className) throws Exception {
		// The context class loader finds classes the calling thread can see. true runs the class's
		// static initializers.
		Class<?> clazz = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
		// A non-public constructor is found, but newInstance throws IllegalAccessException for it.
		return clazz.getDeclaredConstructor().newInstance();
	}

	/** The argument converted to the parameter type of a method about to be called. */
	public static Object transParameter(Class<?> type, Object value) {
		// Primitive and wrapper types are both checked, since parameter types may be either.
		if (type == int.class || type == Integer.class) {
			return TypeConvertor.toInteger(value);
		}
		if (type == long.class || type == Long.class) {
			return TypeConvertor.toLong(value);
		}
		if (type == boolean.class || type == Boolean.class) {
			return TypeConvertor.toBoolean(value);
		}
		if (type == double.class || type == Double.class) {
			return TypeConvertor.toDouble(value);
		}
		if (type == float.class || type == Float.class) {
			return TypeConvertor.toFloat(value);
		}
		if (type == BigDecimal.class) {
			return TypeConvertor.toBigDecimal(value);
		}
		if (type == String.class) {
			return TypeConvertor.toString(value);
		}
		if (type == Date.class) {
			return TypeConvertor.toDate(value);
		}
		// Any other type gets the value unchanged.
		return value;
	}
}
