/*
 * Calls a method on a FormExtend by reflection. It picks the first public method whose name
 * matches case-insensitively and whose parameter count equals the argument count. Each argument is
 * converted by ReflectUtil.transParameter to the declared parameter type. When no method matches,
 * the result is null.
 */
package com.vellelia.yes.view.parser;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yigo.parser.IEvalContext;
import com.vellelia.yigo.view.extend.FormExtend;
import com.vellelia.yigo.view.model.IForm;

import java.lang.reflect.Method;

public class FormExtendInvoker {
	
	public static Object invoke(IForm form, FormExtend extend, IEvalContext context, String functionName, String methodName, Object[] args) throws Throwable {
		Object result = null;
		Object object = extend;
		// getMethods includes inherited public methods, and its order is unspecified, so among
		// overloads with the same count the one chosen is whichever comes first.
		Method[] methods = object.getClass().getMethods();
		for (Method method : methods) {
			int methodParaCount = method.getParameterCount();
			// args must be non-null, because its length is read for every candidate.
			if (method.getName().equalsIgnoreCase(methodName) && method.getParameterCount() == args.length) {
				Object[] methodParas = new Object[methodParaCount];
				Class<?>[] methodParaClzs = method.getParameterTypes();
				for (int j = 0; j < methodParaCount; j++) {
					Object para = args[j];
					Class<?> paraClz = methodParaClzs[j];

					methodParas[j] = ReflectUtil.transParameter(paraClz, para);
				}
				// Exceptions thrown by the target method arrive wrapped in
				// InvocationTargetException.
				result = method.invoke(object, methodParas);
				return result;
			}
		}
		return result;
	}
}
