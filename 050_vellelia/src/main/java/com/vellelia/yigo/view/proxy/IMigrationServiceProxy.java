package com.vellelia.yigo.view.proxy;

import java.util.Map;

/**
 * The data migration services.
 */
public interface IMigrationServiceProxy {
	public void rollData(String dataObjectKey, Object endPeriod) throws Throwable;
	public void rollData(String dataObjectKey, Object endPeriod, Map<String, Object> group) throws Throwable;
}
