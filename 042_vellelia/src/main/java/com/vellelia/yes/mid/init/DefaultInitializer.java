/*
 * Drives the server's lifecycle: init runs doInit once, while restart tears down through destroy,
 * loads new settings with initConfig and runs doInit again in reload mode. getHealth reports the
 * outcome. doInit moves YigoAppState through initing to success or fail, so health checks can
 * follow progress. initConfig fills applicationID, envID and settingFiles, getHealth reports the
 * two IDs, and destroy clears all three.
 */
package com.vellelia.yes.mid.init;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.init.MidSystemInit;
import com.vellelia.yes.init.SystemPropertiesInit;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.SolutionSettingProvider;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.hotdeploy.MidEnvManager;
import com.vellelia.yes.mid.hotdeploy.MidPluginManager;
import com.vellelia.yes.mid.module.ServiceModuleManager;
import com.vellelia.yes.mid.serverevent.ServerEventCollector;
import com.vellelia.yes.mid.servlet.provider.ServiceProvider;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.init.IInitializer;
import com.vellelia.yes.mid.base.YigoAppState;
import com.vellelia.yigo.mid.scheduler.QuartzManager;
import com.vellelia.yigo.mid.service.provider.ServiceProviderFactory;
import com.vellelia.yes.init.MD5Generator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DefaultInitializer implements IInitializer {

	private String applicationID = "";
	private String envID = "";
	
	/**
	 * Maps each setting key to a file path. It is filled from the "files" JSON of a restart
	 * request and reaches the solution setting provider through this instance.
	 */
	Map<String, String> settingFiles = new HashMap<String, String>();

	/**
	 * Stores the application path in the static SvrInfo, so it must run before doInit reads any
	 * web app or solution path.
	 */
	public DefaultInitializer(String applicationAbsPath) {
		SvrInfo.setAppPath(applicationAbsPath);
	}

	@Override
	public void init() {
		doInit(false);
	}

	private void doInit(boolean isReload) {
		try {
			// Read before setIniting overwrites it; a prior state of 200 later skips provider
			// registration.
			int yigoState = YigoAppState.getState();
			YigoAppState.setIniting();
			new SystemPropertiesInit().init();
			if(isReload){
				new MidEnvManager().reload();
			}
			new MidSystemInit().init();
			// A solution path of exactly "jar" skips MD5 generation over the web app directory.
			boolean isJar = CoreSetting.getInstance().getSolutionPath().equals("jar") ? true : false;
			if (!isJar) {
				MD5Generator.generateServerAppMD5(SvrInfo.getWebappPath());
			}	
			// 重启时服务已注册过
			if(yigoState != 200){
				registerServiceProvider();	
			}

			registerModule();

			LogSvr.getInstance().info("System initialize sucessfully.");
			YigoAppState.setSuccess();
		} catch (Throwable e) {
			YigoAppState.setFail(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 初始化Yigo服务集合
	 */
	protected void registerServiceProvider() {
		ServiceProviderFactory.registerProvider(ServiceProvider.getServices());
	}

	/**
	 * 模块管理
	 */
	protected void registerModule() {
		new ServiceModuleManager().init();
	}

	@Override
	public void destroy() {
		try{			
			YigoAppState.reset();
			applicationID = "";
			envID = "";
			settingFiles.clear();
			QuartzManager manager = QuartzManager.getInstance();
			manager.shutdown();
			manager.clear();
			MidPluginManager.deleteTmp();
		} catch (Throwable e) {
			// Failures are only printed, so restart still goes on to load the new configuration
			// and reinitialize.
			e.printStackTrace();
		}

	}

	final void doLog(String content) {
		LogSvr.getInstance().debug(content);
	}

	/**
	 * Example: files {"core":"/cfg/core.xml"} leaves settingFiles with the single entry core →
	 * /cfg/core.xml. Malformed JSON throws, and restart then returns false.
	 */
	private void initConfig(Map<String, Object> paramHash) {
		applicationID = TypeConvertor.toString(paramHash.get("applicationID"));
		envID = TypeConvertor.toString(paramHash.get("envID"));
		String filesStr = TypeConvertor.toString(paramHash.get("files"));

		JSONObject files = new JSONObject(filesStr);

		// Clears entries from a previous restart so that removed keys do not linger.
		settingFiles.clear();

		for (Iterator iterator = files.keys(); iterator.hasNext();) {
			String key = (String) iterator.next();
			String filePath = files.getString(key);
			settingFiles.put(key, filePath);
		}
		SolutionSettingProvider.setProvider(new a(this));

	}

	@Override
	public boolean restart(Map<String, Object> paramHash) {
		try {
			// destroy must come before initConfig, because destroy empties settingFiles and the
			// two IDs.
			destroy();
			initConfig(paramHash);
			doInit(true);
			ServerEventCollector.putEvent("reload");
			
			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			YigoAppState.setFail(e);
			return false;
		}
	}
	
	@Override
	public Map<String, Object> getHealth() {
		Map<String, Object> result = new HashMap<String, Object>();
		
		result.put("state", YigoAppState.getState());// 返回状态码
		result.put("applicationID", applicationID);
		result.put("envID", envID);

		// The error message is added only in state -1, where setFail has stored the exception.
		if (YigoAppState.getState() == -1)// 如果失败，返回失败信息
			result.put("message", YigoAppState.getError().getMessage());

		return result;
	}

}
