package com.vellelia.yigo.meta.util.compext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per meta class, its setters and its parse classes by lower-cased property name, for applying
 * component extensions by reflection. A setter is a public one-argument "set" + name method; a parse
 * class is the one a field of that name names in its {@link ClassRef} (a class with a static
 * parse(String)). Each class is looked at once.
 */
public class FieldAndMethodMap {
	private static final FieldAndMethodMap INSTANCE = new FieldAndMethodMap();

	private final Map<String, Map<String, Method>> setMethods = new ConcurrentHashMap<String, Map<String, Method>>();
	private final Map<String, Map<String, Class<?>>> parseClasses = new ConcurrentHashMap<String, Map<String, Class<?>>>();

	public static FieldAndMethodMap getInstance() {
		return INSTANCE;
	}

	/**
	 * The setter of the property (name lower-cased), null when the class has none or is unknown.
	 */
	public Method getSetMethod(String className, String name) {
		Map<String, Method> map = setMethods.get(className);
		if (map == null) {
			map = new HashMap<String, Method>();
			Class<?> cls = loadClass(className);
			if (cls != null) {
				for (Method m : cls.getMethods()) {
					String n = m.getName();
					if (n.length() > 3 && n.startsWith("set") && m.getParameterCount() == 1) {
						map.putIfAbsent(n.substring(3).toLowerCase(Locale.ROOT), m);
					}
				}
			}
			setMethods.put(className, map);
		}
		return map.get(name);
	}

	/**
	 * The class whose static parse(String) builds the property's value (name lower-cased), null
	 * when the property's field names none.
	 */
	public Class<?> getParseClass(String className, String name) {
		Map<String, Class<?>> map = parseClasses.get(className);
		if (map == null) {
			map = new HashMap<String, Class<?>>();
			for (Class<?> cls = loadClass(className); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
				for (Field f : cls.getDeclaredFields()) {
					ClassRef ref = f.getAnnotation(ClassRef.class);
					if (ref != null) {
						map.putIfAbsent(f.getName().toLowerCase(Locale.ROOT), ref.value());
					}
				}
			}
			parseClasses.put(className, map);
		}
		return map.get(name);
	}

	private static Class<?> loadClass(String className) {
		try {
			return Class.forName(className, false, FieldAndMethodMap.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
