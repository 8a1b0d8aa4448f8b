/*
 * Each call makes a new DefaultGridMetaFactory bound to the given VE.
 */
package com.vellelia.yigo.design;

import com.vellelia.yigo.tools.ve.VE;

public class DefaultGridDesignerFactory implements IGridDesignerFactory {
	@Override
	public IGridMetaFactory newGridMetaFactory(VE ve) {
		return new DefaultGridMetaFactory(ve);
	}
}
