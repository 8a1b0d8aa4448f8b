/*
 * Commits the design editor factory on focus loss: when the focus value turns false it passes
 * txtDesignEditorFactory's id and text to aspect.valueChanged, so typing alone reports nothing.
 */
package com.vellelia.yes.dev.solutiondesign;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class DesignEditorFactoryChangeListener implements ChangeListener<Boolean>
{
    private SolutionDesignAspect aspect;
    
    DesignEditorFactoryChangeListener(SolutionDesignAspect aspect) {
        this.aspect = aspect;
    }
    
    @Override
    public final void changed(ObservableValue<? extends Boolean> o, Boolean n1, Boolean focus) {
        if (!focus) {
            this.aspect.valueChanged(this.aspect.txtDesignEditorFactory.getId(), this.aspect.txtDesignEditorFactory.getText());
        }
    }
}
