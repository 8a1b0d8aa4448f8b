/*
 * Drives startup, shutdown and hot restart, recording progress in YigoAppState and calling
 * optional IInitProcess hooks around each phase. restart tears down, loads the config map into the
 * ids and settingFiles, installs a DefaultSystemConfigProvider serving those files, then
 * reinitializes in hot-deploy mode. Failures set the failed state and go to the hook, or are
 * rethrown when no hook is set.
 */
package com.vellelia.yes.mid.init;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.init.MidSystemInit;
import com.vellelia.yes.init.SystemPropertiesInit;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.base.SolutionSettingProvider;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.hotdeploy.MidEnvManager;
import com.vellelia.yes.mid.hotdeploy.MidPluginManager;
import com.vellelia.yes.mid.module.ServiceModuleManager;
import com.vellelia.yes.mid.serverevent.ServerEventCollector;
import com.vellelia.yes.mid.servlet.provider.ServiceProvider;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.init.IInitProcess;
import com.vellelia.yigo.mid.init.IInitializer;
import com.vellelia.yes.mid.base.YigoAppState;
import com.vellelia.yigo.mid.scheduler.QuartzManager;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yes.init.MD5Generator;
import com.vellelia.yigo.mid.util.resource.icon.IconSourceUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DefaultInitializer implements IInitializer {
	private String applicationID = "";
	private String envID = "";
	/**
	 * Maps config file names to their text; filled by initConfig and read directly by
	 * DefaultSystemConfigProvider, hence package access.
	 */
	Map<String, String> settingFiles = new HashMap<String, String>();

	private IInitProcess process = null;

	public DefaultInitializer(String rootPath) {
		SvrInfo.setAppPath(rootPath);
	}

	@Override
	public void init() {
		this.doInit(false);
	}

	private void doInit(boolean isHotDeploy) {
		try {
			// Captured before setIniting overwrites it, so the provider check below can see how
			// the previous run ended.
			int lastState = YigoAppState.getState();
			YigoAppState.setIniting();
			if (process != null) {
				process.doPreInit(isHotDeploy);
			}

			SystemPropertiesInit systemPropertiesInit = new SystemPropertiesInit();
			systemPropertiesInit.init();
			if (isHotDeploy) {
				new MidEnvManager().reload();
			}

			MidSystemInit init = new MidSystemInit();
			init.init();
			CoreSetting coreSetting = CoreSetting.getInstance();
			// MD5 generation for the web app is skipped when the solution path is the literal
			// "jar".
			if (!coreSetting.getSolutionPath().equals("jar")) {
				MD5Generator.generateServerAppMD5(SvrInfo.getWebappPath());
			}
			// 200: the previous initialization succeeded, providers are already registered
			if (lastState != 200) {
				registerServiceProvider();
			}
			registerModule();

			// A failure here is only logged, so it never fails initialization.
			try {
				// generate icon-source css
				IconSourceUtil.generateCssSource(MidGlobalEnv.getInstance().getMetaFactory());
			} catch (Exception e) {
				LogSvr.getInstance().error("generate icon source css file failed", e);
			}

			LogSvr.getInstance().info("System initialize sucessfully.");
			// Success is marked before the post-init hook, so an exception from doPostInit lands
			// in the catch and flips the state to failed.
			YigoAppState.setSuccess();
			if (process != null) {
				process.doPostInit(isHotDeploy);
			}
		} catch (Throwable ex) {
			YigoAppState.setFail(ex);
			if (process != null) {
				process.initErrProcess(ex);
			} else {
				throw new RuntimeException(ex);
			}
		}
	}

	protected void registerServiceProvider() {
		ServiceProviderFactory.registerProvider(ServiceProvider.getServices());
	}

	protected void registerModule() {
		ServiceModuleManager moduleManager = new ServiceModuleManager();
		moduleManager.init();
	}

	@Override
	public void destroy() {
		// Clears what initConfig loaded and stops the Quartz scheduler; errors go to the hook or
		// the log and are never thrown.
		try {
			YigoAppState.reset();
			if (process != null) {
				process.doPreDestroy();
			}
			this.applicationID = "";
			this.envID = "";
			this.settingFiles.clear();
			QuartzManager quartz = QuartzManager.getInstance();
			quartz.shutdown();
			quartz.clear();
			MidPluginManager.deleteTmp();
			if (process != null) {
				process.doPostDestroy();
			}
		} catch (Throwable ex) {
			if (process != null) {
				process.destroyErrProcess(ex);
			} else {
				LogSvr.getInstance().error("destroy error.", ex);
			}
		}
	}

	final void doLog(String msg) {
		LogSvr.getInstance().debug(msg);
	}

	@Override
	public boolean restart(Map<String, Object> config) {
		try {
			this.destroy();
			// Config is loaded between destroy and doInit because destroy clears settingFiles and
			// the ids.
			initConfig(config);
			this.doInit(true);
			ServerEventCollector.putEvent("reload");
			return true;
		} catch (Throwable ex) {
			LogSvr.getInstance().error("restart error.", ex);
			YigoAppState.setFail(ex);
			return false;
		}
	}

	private void initConfig(Map<String, Object> config) {
		this.applicationID = TypeConvertor.toString(config.get("applicationID"));
		this.envID = TypeConvertor.toString(config.get("envID"));
		String files = TypeConvertor.toString(config.get("files"));
		// files must be a JSON object string mapping file names to contents; for example
		// {"a.xml":"<x/>"} yields one settingFiles entry, and a non-string value makes getString
		// throw, which restart catches and reports as false.
		JSONObject filesObj = new JSONObject(files);
		this.settingFiles.clear();
		@SuppressWarnings("rawtypes")
		Iterator iterator = filesObj.keys();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = filesObj.getString(key);
			this.settingFiles.put(key, value);
		}
		SolutionSettingProvider.setProvider(new DefaultSystemConfigProvider(this));
	}

	@Override
	public Map<String, Object> getHealth() {
		Map<String, Object> health = new HashMap<String, Object>();
		health.put("state", YigoAppState.getState());
		health.put("applicationID", applicationID);
		health.put("envID", envID);
		// -1: initialization failed
		if (YigoAppState.getState() == -1) {
			health.put("message", YigoAppState.getError().getMessage());
		}
		return health;
	}

	public void setProcess(IInitProcess process) {
		this.process = process;
	}
}
