/*
 * Default multi-data-source initializer: initDSNS returns quietly when the shared MdbDSNItems
 * instance already holds data sources, and otherwise throws NotImplementedException.
 */
package com.vellelia.yes.mid.connection.impl;

import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.intf.IMultiDSNInitialization;

import org.apache.commons.lang3.NotImplementedException;

public class DefaultMultiDSNInitialization implements IMultiDSNInitialization {

	@Override
	public void initDSNS() throws Throwable {
		if (!MdbDSNItems.instance.isEmpty()) {
			return;
		}
		// Reached only when no data source is registered.
		throw new NotImplementedException("Code is not implemented");
	}
	
	private String emptyValue(String value){
		return "";
	}

	@Override
	public void doChange(String key) throws Throwable {
	}

}
