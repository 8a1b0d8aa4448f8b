/*
 * Date grid-cell behavior inheriting everything from DateBaseBehavior; the factory sets its format
 * and date-only flag.
 */
package com.vellelia.yes.mid.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.DateBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class DateCellBehavior extends DateBaseBehavior {

	public DateCellBehavior(VE ve) {
		super(ve);
	}
	
	
}
