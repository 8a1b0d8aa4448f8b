/*
 * Header flow for frozen columns: because isFrozen returns true, views ignore the normal scroll
 * offset and their cells are built as frozen. A caller-given style class is added.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;

public class FrozenColumnHeaderFlow extends ColumnHeaderFlow {

    public FrozenColumnHeaderFlow(ExtGrid grid, IExtGridSkinlListener skinListener, String css) {
        super(grid, skinListener);         
        this.getStyleClass().add(css);
    }
    
    @Override
    public boolean isFrozen() {
    	return true;
    }   

}
