/*
 * Row header flow for frozen rows. It adds the caller's style class and reports itself frozen,
 * which makes RowHeaderFlow ignore the normal vertical scroll offset and use only the frozen one.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;

public class FrozenRowHeaderFlow extends RowHeaderFlow {

    public FrozenRowHeaderFlow(ExtGrid extGrid, IExtGridSkinlListener skinListener, String cssName) {

        super(extGrid, skinListener);

        getStyleClass().add(cssName);
    }

    @Override
    protected boolean isFrozen() {
        // Read by calcVisibleRowRange, layoutContent and toContentY to drop the normal scroll
        // offset.
        return true;
    }
}
