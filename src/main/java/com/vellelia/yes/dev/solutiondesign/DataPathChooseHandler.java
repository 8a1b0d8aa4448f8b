/*
 * Lets the user pick the data path from a directory dialog. A chosen directory's absolute path is
 * put into dataPathTextButton and reported to aspect.valueChanged at once, rather than waiting for
 * the field to lose focus. When the dialog is cancelled, showDialog returns null and nothing
 * changes.
 */
package com.vellelia.yes.dev.solutiondesign;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.DirectoryChooser;

final class DataPathChooseHandler implements EventHandler<ActionEvent>
{
    private SolutionDesignAspect aspect;
    
    DataPathChooseHandler(SolutionDesignAspect aspect) {
        this.aspect = aspect;
    }
    
    @Override
    public final void handle(ActionEvent event) {
        final DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle("Open Directory");
        final File dir;
        // A null owner means the dialog is not tied to any window.
        if ((dir = directoryChooser.showDialog(null)) != null) {
            final String text = dir.getAbsolutePath();
            this.aspect.dataPathTextButton.setText(text);
            this.aspect.valueChanged(this.aspect.dataPathTextButton.getId(), this.aspect.dataPathTextButton.getText());
        }
    }
}
