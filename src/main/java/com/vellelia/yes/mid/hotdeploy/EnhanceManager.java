/*
 * Reads the enhance section of the environment's meta factory and creates, through the plugin
 * class loader, the extension middle-tier function providers, report function providers and update
 * listeners it names. Each provider gets its parameters as a key/value map and is registered in a
 * freshly built map, which is set on env once the loop finishes; listeners are added to env one at
 * a time. It needs the meta factory and the plugin class loader in env beforehand, as
 * MidEnvManager arranges. With no meta factory or no enhance section, nothing changes.
 */
package com.vellelia.yes.mid.hotdeploy;

import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.enhance.MetaEnhance;
import com.vellelia.yigo.meta.enhance.MetaExtMidFunction;
import com.vellelia.yigo.meta.enhance.MetaExtReportFunction;
import com.vellelia.yigo.meta.enhance.MetaExtUpdateListener;
import com.vellelia.yigo.meta.enhance.MetaFunction;
import com.vellelia.yigo.meta.enhance.MetaMidFunction;
import com.vellelia.yigo.meta.enhance.MetaUpdateListener;
import com.vellelia.yigo.mid.base.IUpdateListener;
import com.vellelia.yigo.parser.IFunctionProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EnhanceManager {

	/**
	 * Source of the meta factory and plugin class loader, and target for the registered providers
	 * and listeners.
	 */
	private MidGlobalEnv env; // 全局环境对象
	
	public EnhanceManager(MidGlobalEnv env) {
		this.env = env;
	}

	public void init() throws Throwable {
		MetaEnhance metaEnhance = null;
		if (env.getMetaFactory() != null) {
			metaEnhance = env.getMetaFactory().getEnhance(null);
		}
		if (metaEnhance != null) {//1,扩展中间层函数
			MetaExtMidFunction metaExtMidFunction = metaEnhance.getMetaExtMidFunction();
			if (metaExtMidFunction != null) {
				// If any provider fails to load, the exception propagates before
				// setExtMidFuncImplMap, so env does not receive a partly filled map.
				ExtMidFuncImplMap extMidFuncImplMap = new ExtMidFuncImplMap();
				for (int i = 0; i < metaExtMidFunction.size(); i++) {
					MetaMidFunction metaMidFunction = metaEnhance
							.getMetaExtMidFunction().get(i);
					String implClassPath = metaMidFunction.getProvider();
					
					// The class name is resolved with env's plugin class loader and must implement
					// IFunctionProvider, or the cast throws ClassCastException.
					IFunctionProvider provider = (IFunctionProvider) ReflectHelper.newInstanceByClassLoader(env.getPluginsClassLoader(), implClassPath);

					Map<String, String> paras = this.getParas(metaMidFunction);
					provider.setParas(paras);
					extMidFuncImplMap.regFunctionProvider(provider);
				}
				env.setExtMidFuncImplMap(extMidFuncImplMap);
			}

			MetaExtReportFunction metaExtReportFunction = metaEnhance.getExtReportFunction();
			if (metaExtReportFunction != null) {
				ExtReportFuncImplMap extReportFuncImplMap = new ExtReportFuncImplMap();
				for (int i = 0; i < metaExtReportFunction.size(); i++) {
					MetaFunction metaReportFunction = metaExtReportFunction.get(i);
					String implClassPath = metaReportFunction.getProvider();
					
					IFunctionProvider reportProvider = (IFunctionProvider) ReflectHelper.newInstanceByClassLoader(env.getPluginsClassLoader(), implClassPath);
					
					Map<String, String> paras = this.getParas(metaReportFunction);
					reportProvider.setParas(paras);
					extReportFuncImplMap.regFunctionProvider(reportProvider);
				}
				env.setExtReportFuncImplMap(extReportFuncImplMap);
			}
			
			// Unlike the function maps, listeners are not collected into a new container; each one
			// goes straight to env through addListener.
			MetaExtUpdateListener metaUpdateListener = metaEnhance.getUpdateListener();
			if (metaUpdateListener != null) {
				for (int i = 0; i < metaUpdateListener.size(); i++) {
					MetaUpdateListener listener = metaUpdateListener.get(i);
					String implClassPath = listener.getImpl();
					IUpdateListener updateListener = (IUpdateListener) ReflectHelper.newInstanceByClassLoader(env.getPluginsClassLoader(), implClassPath);
					env.addListener(updateListener);
				}
			}
		}
	}
	
	/**
	 * Copies each parameter into a HashMap, where a repeated key keeps the last value; a null
	 * function gives an empty map.
	 */
	private Map<String, String> getParas(MetaFunction metaFunction) {
		Map<String, String> result = new HashMap<String, String>();
		if (metaFunction != null) {
			for (Iterator<MetaPara> iterator = metaFunction.iterator(); iterator.hasNext();) {
				MetaPara para = iterator.next();
				result.put(para.getKey(), para.getValue());
			}
		}
		return result;
	}

}
