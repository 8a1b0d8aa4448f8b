/*
 * Supplies function classes for registration: no regular function classes, and ShortNameFunction
 * and OnlyInUIFunction as short-name functions.
 */
package com.vellelia.yes.patches.erpbase;

import com.vellelia.erp.function.IRegisterFunction;
import com.vellelia.yes.patches.erp_biz_base.OnlyInUIFunction;
import com.vellelia.yes.patches.erp_biz_base.ShortNameFunction;

public class ErpBizBaseFunctionReigster implements IRegisterFunction {

	@Override
	public Class<?>[] functionClsInit() throws ClassNotFoundException {
		// Returns an empty array rather than null.
		return new Class<?>[0];
	}

	@Override
	public Class<?>[] shortFunctionClsInit() throws ClassNotFoundException {
		return new Class[]{ShortNameFunction.class, OnlyInUIFunction.class};
	}
}
