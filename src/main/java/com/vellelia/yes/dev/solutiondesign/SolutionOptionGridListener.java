/*
 * Routes a no-op EmptyCmd through DoCmd against the aspect's editor whenever one of four option
 * columns is edited, so the edit registers with the editor. The listener keeps no state beyond the
 * aspect and model given at construction, and it approves every value and row change without
 * looking at it.
 */
package com.vellelia.yes.dev.solutiondesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Grid listener for solution options. Edits to the select, refPath, isMobileForm and diffProject
 * columns only mark the editor modified.
 */
final class SolutionOptionGridListener implements IEnGridListener
{
    /**
     * Used only to look up the edited column's key; rows and cells are never read here.
     */
    private EnGridModel model;
    /**
     * Supplies both the editor and the aspect itself as the context of each DoCmd call.
     */
    private SolutionDesignAspect aspect;
    
    SolutionOptionGridListener(final SolutionDesignAspect aspect, final EnGridModel model) {
        this.aspect = aspect;
        this.model = model;
    }
    
    /**
     * Every edit is accepted, and msg is left unset.
     */
    public final boolean fireValueChanging(final int row, final int columnIndex, final Object oldValue, final Object newValue, final RefObject<String> msg) {
        return true;
    }
    
    public final void fireValueChanged(final int row, final int columnIndex) {
        final EnGridColumn col = this.model.getColumn(columnIndex);
        final String key;
        // Each known column is handled the same way. Any other column triggers nothing, so the
        // editor is not marked modified.
        if ((key = col.getKey()).equals("select")) {
            DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
            return;
        }
        if (key.equals("refPath")) {
            DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
            return;
        }
        if (key.equals("isMobileForm")) {
            DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
            return;
        }
        // The last check needs no return, since nothing follows it.
        if (key.equals("diffProject")) {
            DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
        }
    }
    
    public final void fireButtonClicked(final int row, final int columnIndex) {
    }
    
    @Override
    public final void fireFocusRowChanged(final int oldRow, final int newRow) {
    }
    
    /**
     * Adds, deletes and moves are all allowed without checks.
     */
    @Override
    public final boolean fireRowChanging(final int rowIndex, final boolean isNewRow, final boolean isDeletedRow, final boolean up, final boolean down) {
        return true;
    }
    
    /**
     * Row changes issue no command here, unlike cell edits in the four known columns.
     */
    @Override
    public final void fireRowChanged(final int row, final boolean isNewRow, final boolean isDeleteRow, final boolean up, final boolean down) {
    }
}
