/*
 * Base for dialogs that keep the Escape key from closing them. A filter on the dialog window
 * consumes Escape events and first forwards the press to the focused node if that node implements
 * IDevEscEventHandler. isOK reports whether a result was produced.
 */
package com.vellelia.yes.dev.prop2.editor1.textbutton;

import com.vellelia.yes.dev.editor.IDevEscEventHandler;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Window;

public abstract class AbstractDialog extends Dialog<Object> implements ITextInput {
    public AbstractDialog(String title) {
        setTitle(title);
        Window sceneWin = this.getDialogPane().getScene().getWindow();
        // The filter takes KeyEvent.ANY, so both pressed and released Escape events reach
        // denyEscapeClose; key-typed events carry KeyCode.UNDEFINED and pass through.
        sceneWin.addEventFilter(KeyEvent.ANY, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ESCAPE && denyEscapeClose()) {
                    event.consume();
                }
            }
        });
    }

    /**
     * The base version returns true after notifying the focus owner; a subclass that returns false
     * lets Escape close the dialog.
     */
    protected boolean denyEscapeClose() {
        Scene scene = this.getDialogPane().getScene();
        Node node = scene.getFocusOwner();
        if (node instanceof IDevEscEventHandler) {
            IDevEscEventHandler h = (IDevEscEventHandler) node;
            h.fireEscPressed();
        }
        return true;

    }

    public boolean isOK(){
    	return this.getResult()!=null;
    }
}
