/*
 * Eagerly created singleton weight config whose getWarn and getLimit return 0 for every key, with
 * the single instance returned by getInstance.
 */
package com.vellelia.yes.mid.server.weight.config;

public class ServiceObjectSpaceLevelConfig extends AbstractWeightConfig {
	/** 实例化一个本类，实现简单的单例 */
	private static ServiceObjectSpaceLevelConfig instance = new ServiceObjectSpaceLevelConfig();

	private ServiceObjectSpaceLevelConfig() {
		
	}
	

	@Override
	public long getWarn(String key) {
		return 0;
	}

	@Override
	public long getLimit(String key) {
		return 0;
	}

	public static ServiceObjectSpaceLevelConfig getInstance() {
		return instance;
	}
}
