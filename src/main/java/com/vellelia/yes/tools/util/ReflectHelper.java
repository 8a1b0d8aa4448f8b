package com.vellelia.yes.tools.util;

import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Makes objects of classes named in the metadata or the settings. Plugin classes are found
 * through the plugins class loader of the global environment.
 */
public class ReflectHelper {

	/**
	 * A new object of the named class, loaded by the plugins class loader of the VE's global
	 * environment, or by the thread's class loader when there is none.
	 */
	public static Object newInstance(VE ve, String className)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		IGlobalEnv globalEnv = ve == null ? null : ve.getGlobalEnv();
		// No VE or no global environment means the thread's context class loader.
		ClassLoader loader = globalEnv == null ? null : globalEnv.getPluginsClassLoader();
		return newInstanceByClassLoader(loader, className);
	}

	/**
	 * A new object of the named class, made by its no-argument constructor; a null loader means
	 * the thread's class loader.
	 */
	@SuppressWarnings("deprecation")
	public static Object newInstanceByClassLoader(ClassLoader loader, String className)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		if (loader == null) {
			loader = Thread.currentThread().getContextClassLoader();
		}
		// true initializes the class, running its static blocks, before an object is made.
		Class<?> clazz = Class.forName(className, true, loader);
		// Needs an accessible no-argument constructor; exceptions the constructor throws pass
		// through unchanged, even checked ones.
		return clazz.newInstance();
	}
}
