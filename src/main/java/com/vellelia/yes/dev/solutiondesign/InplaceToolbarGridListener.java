/*
 * Keeps each row of an in-place toolbar grid bound to a MetaInplaceToolbar stored as the row's
 * user data. fireRowChanged attaches a fresh MetaInplaceToolbar to each new row. fireValueChanged
 * later copies edited tag, handler or description cells into that object as strings. No value or
 * row change is vetoed, and each applied change ends with a DoCmd call on the aspect's editor.
 */
package com.vellelia.yes.dev.solutiondesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaInplaceToolbar;

final class InplaceToolbarGridListener implements IEnGridListener
{
    private EnGridModel model;
    private SolutionDesignAspect aspect;
    
    InplaceToolbarGridListener(final SolutionDesignAspect aspect, final EnGridModel model) {
        this.aspect = aspect;
        this.model = model;
    }
    
    public final boolean fireValueChanging(final int row, final int columnIndex, final Object oldValue, final Object newValue, final RefObject<String> msg) {
        return true;
    }
    
    public final void fireValueChanged(final int row, final int columnIndex) {
        System.out.println(row + "," + columnIndex + " value changed");
        final EnGridRow enRow = this.model.getRow(row);
        final EnGridColumn column = this.model.getColumn(columnIndex);
        final Object value = this.model.getCell(row, columnIndex).getValue();
        // The cast expects the row's user data to be a MetaInplaceToolbar, as fireRowChanged sets
        // for new rows; without user data, the setters below would fail.
        final MetaInplaceToolbar tool = (MetaInplaceToolbar)enRow.getUserData();
        final String key;
        // Columns keyed other than tag, handler or description change no field but still reach
        // DoCmd.
        if ((key = column.getKey()).equals("tag")) {
            tool.setTag(TypeConvertor.toString(value));
        }
        else if (key.equals("handler")) {
            tool.setHandler(TypeConvertor.toString(value));
        }
        else if (key.equals("description")) {
            tool.setDescription(TypeConvertor.toString(value));
        }
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }
    
    public final void fireButtonClicked(final int row, final int columnIndex) {
    }
    
    @Override
    public final void fireFocusRowChanged(final int oldRow, final int newRow) {
    }
    
    @Override
    public final boolean fireRowChanging(final int rowIndex, final boolean isNewRow, final boolean isDeletedRow, final boolean up, final boolean down) {
        return true;
    }
    
    @Override
    public final void fireRowChanged(final int row, final boolean isNewRow, final boolean isDeleteRow, final boolean up, final boolean down) {
        // Moved or deleted rows keep their user data; only a new row gets a blank toolbar object.
        if (isNewRow) {
            final MetaInplaceToolbar tool = new MetaInplaceToolbar();
            this.model.getRow(row).setUserData(tool);
        }
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }
}
