/*
 * Grid cell behavior for UTC dates that only forwards the VE to UTCDateBaseBehavior, with nothing
 * overridden.
 */
package com.vellelia.yes.mid.mobile.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.UTCDateBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class UTCDateCellBehavior extends UTCDateBaseBehavior {

    public UTCDateCellBehavior(VE ve) {
        super(ve);
    }
    
}
