/*
 * Eagerly created singleton configuration that returns 0 for both warn and limit for every key.
 */
package com.vellelia.yes.mid.server.weight.config;

public class ObjectSpaceWeightConfig extends AbstractWeightConfig {

	private static ObjectSpaceWeightConfig instance = new ObjectSpaceWeightConfig();
	
	private ObjectSpaceWeightConfig() {
	}
	
	public static ObjectSpaceWeightConfig getInstance() {
		return instance;
	}
	
	@Override
	public long getWarn(String key) {
		return 0;
	}

	@Override
	public long getLimit(String serviceId) {
		return 0;
	}
}
