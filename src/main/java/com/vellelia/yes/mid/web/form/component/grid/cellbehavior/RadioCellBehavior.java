/*
 * Radio grid-cell behavior that reuses the check box base behavior unchanged, built with the given
 * VE.
 */
package com.vellelia.yes.mid.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.CheckBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class RadioCellBehavior extends CheckBoxBaseBehavior{

	public RadioCellBehavior(VE ve) {
		super(ve);
	}
}
