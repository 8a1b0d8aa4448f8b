package com.vellelia.yes.mid.parser;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.extend.MidExtend;

import java.lang.reflect.Method;

/**
 * Calls a method of a data object's extend class from a formula such as alias.method(args).
 */
public class MidExtendInvoker {

	/**
	 * Calls the first public method of the extend whose name matches methodName ignoring case and
	 * whose parameter count equals args.length, each argument converted to the parameter's type.
	 * Returns null when no method matches.
	 */
	public static Object invoke(BaseContext context, MidExtend extend, String alias, String methodName, Object[] args) throws Throwable {
		// A null args array counts as no arguments.
		int argCount = args == null ? 0 : args.length;
		// Overloads with the same parameter count are not told apart: the first match in
		// getMethods order wins, and that order is unspecified.
		for (Method method : extend.getClass().getMethods()) {
			if (method.getName().equalsIgnoreCase(methodName) && method.getParameterCount() == argCount) {
				Class<?>[] paraClzs = method.getParameterTypes();
				Object[] paras = new Object[argCount];
				for (int i = 0; i < argCount; i++) {
					paras[i] = ReflectUtil.transParameter(paraClzs[i], args[i]);
				}
				// An exception thrown by the called method arrives wrapped in
				// InvocationTargetException.
				return method.invoke(extend, paras);
			}
		}
		return null;
	}
}
