/*
 * Hyperlink grid-cell behavior that inherits everything from HyperLinkBaseBehavior; the factory
 * sets no properties on it.
 */
package com.vellelia.yes.mid.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.HyperLinkBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class HyperLinkCellBehavior extends HyperLinkBaseBehavior {

	public HyperLinkCellBehavior(VE ve) {
		super(ve);
	}
	
}
