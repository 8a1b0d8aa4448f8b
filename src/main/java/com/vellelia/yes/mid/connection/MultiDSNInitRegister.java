/*
 * Holds the process-wide IMultiDSNInitialization, a DefaultMultiDSNInitialization until
 * setINSTANCE replaces it for all later getINSTANCE callers.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.connection.impl.DefaultMultiDSNInitialization;
import com.vellelia.yes.mid.connection.intf.IMultiDSNInitialization;

/**
 * 多数据源初始化器的管理
 *
 */
public class MultiDSNInitRegister {
	private static IMultiDSNInitialization INSTANCE = new DefaultMultiDSNInitialization();

	public static void setINSTANCE(IMultiDSNInitialization multiDSNInitialization) {
		INSTANCE = multiDSNInitialization;
	}

	public static IMultiDSNInitialization getINSTANCE() {
		return INSTANCE;
	}
}
