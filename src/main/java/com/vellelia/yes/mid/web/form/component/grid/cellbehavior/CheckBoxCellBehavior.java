/*
 * Check box grid-cell behavior; all its logic is inherited from CheckBoxBaseBehavior, built with
 * the given VE.
 */
package com.vellelia.yes.mid.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.CheckBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class CheckBoxCellBehavior extends CheckBoxBaseBehavior{

	public CheckBoxCellBehavior(VE ve) {
		super(ve);
	}
}
