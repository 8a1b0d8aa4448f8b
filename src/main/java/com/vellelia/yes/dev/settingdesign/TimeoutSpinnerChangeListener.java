/*
 * Runs DoCmd with an EmptyCmd on the aspect's editor each time the timeout spinner's value
 * changes, except when the old value is null, so the first value assigned triggers nothing.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TimeoutSpinnerChangeListener implements ChangeListener<Integer>
{
    private OtherSettingDesignAspect aspect;
    
    TimeoutSpinnerChangeListener(OtherSettingDesignAspect aspect) {
        this.aspect = aspect;
    }
    
    @Override
    public final void changed(ObservableValue<? extends Integer> o, Integer n1, Integer n2) {
        if (n1 != null) {
            DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
        }
    }
}
