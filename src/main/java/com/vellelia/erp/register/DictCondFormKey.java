/*
 * Keeps a process-wide map from dictionary form keys to condition form keys. The single instance
 * is created by the holder class on the first getInstance call. Its constructor fills the map with
 * five built-in pairs, followed by the pairs from every IDictCondFormKey that ServiceLoader finds.
 * getCondFormKey only reads the map and returns an empty string for unknown keys.
 */
package com.vellelia.erp.register;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DictCondFormKey {
	private static final Logger logger = LoggerFactory.getLogger(DictCondFormKey.class);
	
	private Map<String, String> condFormKeyMap = new ConcurrentHashMap<String, String>();
	
	private static class DictCondFormKeyHolder {
		private static final DictCondFormKey instance = new DictCondFormKey();
	}
	
	private DictCondFormKey() {
		this.initCondFormKeyMap();
	}
	
	public static DictCondFormKey getInstance() {
		return DictCondFormKeyHolder.instance;
	}
	
	public String getCondFormKey(String condFormKey) throws Throwable {
		if (condFormKeyMap != null && condFormKeyMap.containsKey(condFormKey)) {
			return condFormKeyMap.get(condFormKey);
		} else {
			logger.info("{}.CondFormKey is null, Current CondFormKeyMap is {}", condFormKey, condFormKeyMap);
			return "";
		}
	}
	
	private void initCondFormKeyMap() {
		logger.info("init CondFormKeyMap start");
		
		condFormKeyMap.put("Material", "Material_Dic_Browser");
		condFormKeyMap.put("AM_AssetsCard__Dic", "AM_AssetsCard_Dic_Brower2");
		condFormKeyMap.put("HR_Organization_Dic", "HR_Organization_Dic_Browser");
		condFormKeyMap.put("HR_Position_Dic", "HR_Position_Dic_Browser");
		condFormKeyMap.put("HR_Employee_Dic", "HR_Employee_Dic_Browser");
		
		ServiceLoader<IDictCondFormKey> registers = ServiceLoader.load(IDictCondFormKey.class);
		
		for (IDictCondFormKey register : registers) {
			// Later registrations overwrite earlier ones, so a provider can replace a built-in
			// pair; a null key or value in a returned map makes ConcurrentHashMap.putAll throw.
			condFormKeyMap.putAll(register.init());
		}
		
		logger.info("init CondFormKeyMap end");
	}
}
