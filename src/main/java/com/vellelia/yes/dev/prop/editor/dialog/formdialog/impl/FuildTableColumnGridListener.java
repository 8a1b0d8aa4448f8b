package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;

/**
 * Accepts every edit and row change and reacts to none of them.
 */
final class FuildTableColumnGridListener implements IEnGridListener {

    FuildTableColumnGridListener(final impl_FuildTableColumnDialog dialog) {
        this.dialog = dialog;
    }

    private impl_FuildTableColumnDialog dialog;

    @Override
    public final boolean fireValueChanging(final int i, final int i1, final Object o, final Object o1, final RefObject<String> refVal1) {
        return true;
    }

    @Override
    public void fireValueChanged(int i, int i1) {

    }

    @Override
    public boolean fireRowChanging(int i, boolean b, boolean b1, boolean b2, boolean b3) {
        return true;
    }

    @Override
    public void fireRowChanged(int i, boolean b, boolean b1, boolean b2, boolean b3) {

    }

    @Override
    public void fireFocusRowChanged(int i, int i1) {

    }

    @Override
    public void fireButtonClicked(int i, int i1) {

    }
}
