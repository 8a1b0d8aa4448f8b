/*
 * Creates a grid meta factory bound to the given VE instance.
 */
package com.vellelia.yigo.design;

import com.vellelia.yigo.tools.ve.VE;

public interface IGridDesignerFactory {
	
	IGridMetaFactory newGridMetaFactory(VE ve);
	
}
