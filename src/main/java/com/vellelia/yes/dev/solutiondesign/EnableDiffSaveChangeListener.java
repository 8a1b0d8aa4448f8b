/*
 * Passes chkEnableDiffSave's new Boolean value to aspect.valueChanged under that control's id on
 * every change. The text fields in this package wait for focus loss instead.
 */
package com.vellelia.yes.dev.solutiondesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class EnableDiffSaveChangeListener implements ChangeListener<Boolean>
{
    private SolutionDesignAspect aspect;
    
    EnableDiffSaveChangeListener(SolutionDesignAspect aspect) {
        this.aspect = aspect;
    }
    
    @Override
    public final void changed(ObservableValue<? extends Boolean> o, Boolean n1, Boolean newBool) {
        final Boolean checked = newBool;
        this.aspect.valueChanged(this.aspect.chkEnableDiffSave.getId(), checked);
    }
}
