/*
 * Default multi-data-source initializer: switching DSN does nothing, and initDSNS succeeds only if
 * MdbDSNItems already holds entries, otherwise it throws NotImplementedException.
 */
package com.vellelia.yes.mid.connection.impl;

import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.intf.IMultiDSNInitialization;

import org.apache.commons.lang3.NotImplementedException;

/**
 * 默认多数据源初始化
 */
public class DefaultMultiDSNInitialization implements IMultiDSNInitialization {

	/**
	 * Accepts any DSN name and changes no state.
	 */
	@Override
	public void doChange(String changeDSN) throws Throwable {
	}

	@Override
	public void initDSNS() throws Throwable {
		if (!MdbDSNItems.instance.isEmpty()) {
			return;
		}
		
		throw new NotImplementedException("Code is not implemented");
	}
	
	private String resolveDBType(String dbtype) {
		return "";
	}

}
