package com.vellelia.erp.function;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.parser.BaseMidFunctionImpl;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.parser.IFunImplCluster;
import com.vellelia.yigo.parser.IFunctionProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ERP middle-layer functions for the server's function map: the public methods of the function
 * classes that the modules' IRegisterFunction classes hand over, called in formulas by the class's
 * full name and the method name ("com.vellelia.x.Cls.method"), or by the method name alone for the
 * short-name function classes. A method runs on an instance made with the formula's context
 * (RichDocumentContext), or statically; overloads are told apart by the argument count.
 */
public class ERPMidFunctionCluster implements IFunctionProvider, IFunImplCluster {
	private static final Logger logger = LoggerFactory.getLogger(ERPMidFunctionCluster.class);

	@Override
	public IFunImplCluster[] getClusters() {
		return new IFunImplCluster[] { this };
	}

	@Override
	public Object[][] getImplTable() {
		Map<String, ERPFunctionImpl> functions = new LinkedHashMap<String, ERPFunctionImpl>();
		// Every implementation under the com.vellelia package is found by classpath scanning, so a
		// module registers just by shipping such a class.
		Set<Class<? extends IRegisterFunction>> registers = new Reflections("com.vellelia", new Scanner[0])
				.getSubTypesOf(IRegisterFunction.class);
		for (Class<? extends IRegisterFunction> registerClass : registers) {
			// Interfaces and abstract classes cannot be instantiated.
			if (registerClass.isInterface() || Modifier.isAbstract(registerClass.getModifiers())) {
				continue;
			}
			try {
				// This needs an accessible no-argument constructor; a failure is caught below and
				// skips only this class.
				IRegisterFunction register = registerClass.getDeclaredConstructor().newInstance();
				addFunctions(functions, register.functionClsInit(), false);
				addFunctions(functions, register.shortFunctionClsInit(), true);
			} catch (Throwable e) {
				// a module whose function classes cannot be loaded leaves its functions out
				logger.warn("忽略函数注册类 " + registerClass.getName() + ", 原因: " + e, e);
			}
		}
		Object[][] table = new Object[functions.size()][];
		int i = 0;
		for (Map.Entry<String, ERPFunctionImpl> entry : functions.entrySet()) {
			table[i++] = new Object[] { entry.getKey(), entry.getValue() };
		}
		return table;
	}

	private static void addFunctions(Map<String, ERPFunctionImpl> functions, Class<?>[] classes, boolean shortName) {
		if (classes == null) {
			return;
		}
		for (Class<?> cls : classes) {
			for (Method method : cls.getDeclaredMethods()) {
				// Synthetic methods, such as bridges and lambda bodies, are not callable from
				// formulas.
				if (!Modifier.isPublic(method.getModifiers()) || method.isSynthetic()) {
					continue;
				}
				String name = shortName ? method.getName() : cls.getName() + "." + method.getName();
				// Methods with the same name collect in one entry, overloads and same-named short
				// functions from different classes alike.
				functions.computeIfAbsent(name, key -> new ERPFunctionImpl()).methods.add(method);
			}
		}
	}

	/**
	 * One function name: the methods of that name, run with the formula's arguments converted to
	 * the parameter types.
	 */
	private static class ERPFunctionImpl extends BaseMidFunctionImpl {
		private final List<Method> methods = new ArrayList<Method>();

		@Override
		public Object evalImpl(String name, DefaultContext context, Object[] args, IExecutor executor) throws Throwable {
			int argCount = args == null ? 0 : args.length;
			// The first method whose parameter count fits wins, and getDeclaredMethods gives them
			// in no fixed order.
			for (Method method : methods) {
				Class<?>[] types = method.getParameterTypes();
				// a leading context parameter is not passed by the formula
				int offset = types.length == argCount + 1 && types[0].isAssignableFrom(RichDocumentContext.class) ? 1 : 0;
				if (types.length - offset != argCount) {
					continue;
				}
				RichDocumentContext richContext = toRichContext(context);
				Object[] values = new Object[types.length];
				if (offset == 1) {
					values[0] = richContext;
				}
				for (int i = 0; i < argCount; i++) {
					values[i + offset] = convert(args[i], types[i + offset]);
				}
				Object target = null;
				if (!Modifier.isStatic(method.getModifiers())) {
					// An instance method needs a public constructor taking a RichDocumentContext,
					// and each call makes a new instance.
					Constructor<?> constructor = method.getDeclaringClass().getConstructor(RichDocumentContext.class);
					target = constructor.newInstance(richContext);
				}
				try {
					return method.invoke(target, values);
				} catch (InvocationTargetException e) {
					// This unwraps the reflection wrapper, so callers see the method's own
					// exception.
					throw e.getTargetException();
				}
			}
			throw new IllegalArgumentException("函数 " + name + " 没有 " + argCount + " 个参数的实现");
		}

		private static RichDocumentContext toRichContext(DefaultContext context) throws Throwable {
			if (context instanceof RichDocumentContext) {
				return (RichDocumentContext) context;
			}
			return new RichDocumentContext(context, true, true);
		}

		private static Object convert(Object value, Class<?> type) {
			if (type.isInstance(value) || (value == null && !type.isPrimitive())) {
				return value;
			}
			return ReflectUtil.transParameter(type, value);
		}
	}
}
