/*
 * Holder class: the JVM builds the shared SqlTimeWeightConfig, loading its file, on first access.
 */
package com.vellelia.yes.mid.server.weight.config;

final class SqlTimeWeightConfigHolder {
	static final SqlTimeWeightConfig instance = new SqlTimeWeightConfig();
}
