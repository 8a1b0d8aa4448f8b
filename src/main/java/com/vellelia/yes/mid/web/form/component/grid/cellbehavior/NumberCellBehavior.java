/*
 * Number grid-cell behavior inheriting from NumberBaseBehavior; the factory sets its scale,
 * precision, rounding and separators.
 */
package com.vellelia.yes.mid.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.NumberBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class NumberCellBehavior extends NumberBaseBehavior {

	public NumberCellBehavior(VE ve) {
		super(ve);
	}

}
