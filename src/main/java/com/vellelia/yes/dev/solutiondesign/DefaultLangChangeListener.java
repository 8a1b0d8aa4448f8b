/*
 * Commits the default language on focus loss: when the focus value turns false it passes the
 * field's id and current text to aspect.valueChanged, so typing alone reports nothing.
 */
package com.vellelia.yes.dev.solutiondesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DefaultLangChangeListener implements ChangeListener<Boolean>
{
    private SolutionDesignAspect aspect;
    
    DefaultLangChangeListener(SolutionDesignAspect aspect) {
        this.aspect = aspect;
    }
    
    @Override
    public final void changed(ObservableValue<? extends Boolean> o, Boolean n1, Boolean focus) {
        if (!focus) {
            this.aspect.valueChanged(this.aspect.defaultLangTextField.getId(), this.aspect.defaultLangTextField.getText());
        }
    }
}
