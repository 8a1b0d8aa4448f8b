/*
 * Declares what a global environment exposes: its metadata factory, the plugin class loader, the
 * extension report function map, and an unload call.
 */
package com.vellelia.yes.tools.env;

import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.net.URLClassLoader;

public interface IGlobalEnv {
	public IMetaFactory getMetaFactory();

	public URLClassLoader getPluginsClassLoader();

	public ExtReportFuncImplMap getExtReportFuncImplMap();

	public void unload();
}
