/*
 * Combo box grid-cell behavior; all its logic comes from ComboBoxBaseBehavior, and the factory
 * supplies its ComboBoxHandler.
 */
package com.vellelia.yes.mid.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class ComboBoxCellBehavior extends ComboBoxBaseBehavior{

	public ComboBoxCellBehavior(VE ve) {
		super(ve);
	}

}
