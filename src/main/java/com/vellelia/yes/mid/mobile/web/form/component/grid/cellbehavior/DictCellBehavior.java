/*
 * Dict cell behavior for grids that overrides isNeedRefreshFilter so it always reports that its
 * filter needs refreshing.
 */
package com.vellelia.yes.mid.mobile.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class DictCellBehavior extends DictBaseBehavior {

	public DictCellBehavior(VE ve) {
		super(ve);
	}
	
	@Override
	public boolean isNeedRefreshFilter(){
		return true;
	}
	
}
