/*
 * Holds environment shared across the middle tier: a metadata factory, a class loader for plugins,
 * maps of extension middle-tier and report functions, update listeners and a version string. One
 * instance is installed through setInstance and read through getInstance. Calling unload closes
 * the plugin class loader when it is no longer needed.
 */
package com.vellelia.yes.mid.base;

import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IUpdateListener;

import java.io.IOException;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class MidGlobalEnv implements IMidGlobalEnv {
	private IMetaFactory metaFactory;

	private URLClassLoader pluginsClassLoader;

	private ExtMidFuncImplMap extMidFuncImplMap;

	private ExtReportFuncImplMap extReportFuncImplMap;

	/**
	 * Listeners build up in the order they are added, and getListeners hands out this same list,
	 * so callers see later additions.
	 */
	private List<IUpdateListener> listeners = new ArrayList<IUpdateListener>();

	private String version = null;
	
	public IMetaFactory getMetaFactory() {
		return metaFactory;
	}

	public void setMetaFactory(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	public URLClassLoader getPluginsClassLoader() {
		return pluginsClassLoader;
	}

	public void setPluginsClassLoader(URLClassLoader pluginsClassLoader) {
		this.pluginsClassLoader = pluginsClassLoader;
	}

	public ExtMidFuncImplMap getExtMidFuncImplMap() {
		return extMidFuncImplMap;
	}

	public void setExtMidFuncImplMap(ExtMidFuncImplMap extMidFuncImplMap) {
		this.extMidFuncImplMap = extMidFuncImplMap;
	}

	public ExtReportFuncImplMap getExtReportFuncImplMap() {
		return extReportFuncImplMap;
	}

	public void setExtReportFuncImplMap(ExtReportFuncImplMap extReportFuncImplMap) {
		this.extReportFuncImplMap = extReportFuncImplMap;
	}

	public List<IUpdateListener> getListeners() {
		return listeners;
	}

	public void addListener(IUpdateListener listener) {
		this.listeners.add(listener);
	}

	@Override
	protected void finalize() throws Throwable {
		System.out.println(this.getClass().getName() + "is release..");
		super.finalize();
	}

	/**
	 * A null loader is skipped. Closing the URLClassLoader releases the files it opened, and an
	 * IOException is printed, not rethrown. Classes already loaded stay usable, but new classes
	 * and resources cannot be loaded through it afterwards.
	 */
	public void unload() {
		if (this.pluginsClassLoader != null) {
			try {
				this.pluginsClassLoader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static MidGlobalEnv INSTANCE = null;

	public static void setInstance(MidGlobalEnv instance) {
		INSTANCE = instance;
	}

	/**
	 * Returns null until setInstance has been called; unlike CoreSetting, nothing here creates an
	 * instance on demand.
	 */
	public static MidGlobalEnv getInstance() {
		return INSTANCE;
	}

	@Override
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
