/*
 * Commits the data path on focus loss: when the focus value turns false it passes the field's id
 * and current text to aspect.valueChanged, so typing alone reports nothing.
 */
package com.vellelia.yes.dev.solutiondesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DataPathChangeListener implements ChangeListener<Boolean>
{
    private SolutionDesignAspect aspect;
    
    DataPathChangeListener(SolutionDesignAspect aspect) {
        this.aspect = aspect;
    }
    
    @Override
    public final void changed(ObservableValue<? extends Boolean> o, Boolean n1, Boolean focus) {
        if (!focus) {
            this.aspect.valueChanged(this.aspect.dataPathTextButton.getId(), this.aspect.dataPathTextButton.getText());
        }
    }
}
