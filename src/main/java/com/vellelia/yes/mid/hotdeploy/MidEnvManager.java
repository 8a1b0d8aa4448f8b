/*
 * Owns one MidGlobalEnv and fills it in three steps: meta factory, plugin class loader, then
 * enhancements. init is used for the first start and reload for later ones, and both reuse the
 * same env object. reload differs only in copying plugin jars into the alternate directory instead
 * of setting them up fresh. update does nothing.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yigo.mid.base.DefaultContext;

public class MidEnvManager {

	private MidGlobalEnv env;
	
	public MidEnvManager() {
		env = new MidGlobalEnv();
	}

	/**
	 * 获得MidGlobalEnv
	 * @return MidGlobalEnv
	 */
	public MidGlobalEnv getEnv() {
		return env;
	}
	
	/* 初始化 */
	public void init() throws Throwable {
		// The order matters, because EnhanceManager reads the meta factory and loads provider
		// classes through the plugin class loader.
		this.loadMetaFactory();
		this.initPluginsClassLoader();
		this.loadEnhance();
	}
	
	/* 热部署 */
	public void update(DefaultContext context) throws Throwable {

	}
	
	/* 重载服务器 */
	public void reload() throws Throwable {
		this.loadMetaFactory();
		this.reloadPluginsClassLoader();
		this.loadEnhance();
	}
	
	private void loadMetaFactory() throws Throwable {
		MidMetaFactoryManager metaFactoryManager = new MidMetaFactoryManager(env);
		String solutionPath = CoreSetting.getInstance().getSolutionPath();
		String pluginsSourcePath = CoreSetting.getInstance().getPluginsSourcePath();
		metaFactoryManager.init(solutionPath, pluginsSourcePath);
		// The env holds the factory built by the manager, which may be null when a profile list
		// yields no factories.
		env.setMetaFactory(metaFactoryManager.getMetaFactory());
	}

	private void initPluginsClassLoader() throws Throwable {
		MidPluginManager pluginManager = new MidPluginManager(CoreSetting.getInstance().getPluginsSourcePath());
		pluginManager.init();
		// The loader is null when there is no source path or the target directory contains no
		// jars.
		env.setPluginsClassLoader(pluginManager.getPluginClassLoader());
	}

	private void reloadPluginsClassLoader() throws Throwable {
		MidPluginManager pluginManager = new MidPluginManager(CoreSetting.getInstance().getPluginsSourcePath());
		pluginManager.reload();
		env.setPluginsClassLoader(pluginManager.getPluginClassLoader());
	}
	
	private void loadEnhance() throws Throwable {
		EnhanceManager enhanceManager = new EnhanceManager(env);
		enhanceManager.init();
	}

}
