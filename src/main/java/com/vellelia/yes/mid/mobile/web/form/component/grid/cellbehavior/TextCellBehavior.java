/*
 * Grid cell behavior for text cells that inherits everything from TextBaseBehavior and only passes
 * the VE through.
 */
package com.vellelia.yes.mid.mobile.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.TextBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class TextCellBehavior extends TextBaseBehavior {

	public TextCellBehavior(VE ve) {
		super(ve);
	}
	
	
}
