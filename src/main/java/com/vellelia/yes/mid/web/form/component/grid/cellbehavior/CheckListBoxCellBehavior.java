/*
 * Check list box grid-cell behavior built on the combo box base; the factory attaches a
 * CheckListBoxHandler to it.
 */
package com.vellelia.yes.mid.web.form.component.grid.cellbehavior;

import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yigo.tools.ve.VE;

public class CheckListBoxCellBehavior extends ComboBoxBaseBehavior {

    public CheckListBoxCellBehavior(VE ve) {
        super(ve);
    }

}
