/*
 * Per-key warn and limit thresholds that each weight configuration supplies.
 */
package com.vellelia.yes.mid.server.weight.config;

public abstract class AbstractWeightConfig {

	public abstract long getWarn(String key);	
	public abstract long getLimit(String key);	
}
