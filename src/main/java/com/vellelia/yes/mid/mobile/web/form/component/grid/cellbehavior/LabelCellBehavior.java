/*
 * Grid cell behavior for labels that inherits everything from LabelBaseBehavior and only passes
 * the VE through.
 */
package com.vellelia.yes.mid.mobile.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.LabelBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class LabelCellBehavior extends LabelBaseBehavior {

	public LabelCellBehavior(VE ve) {
		super(ve);
	}
	
	
}
