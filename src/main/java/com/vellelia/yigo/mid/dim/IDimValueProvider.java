/*
 * Supplies a DimValue loaded for the given context.
 */
package com.vellelia.yigo.mid.dim;

import com.vellelia.yigo.mid.base.DefaultContext;

public interface IDimValueProvider {
	DimValue loadDimValue(DefaultContext ctx) throws Throwable;
}
