/*
 * Dialog base that keeps ESC from closing the window and gives subclasses a default isOK based on
 * whether a result has been set.
 */
package com.vellelia.yes.design.template.excel.controls;

import com.vellelia.yes.design.basis.editor.IDevEscEventHandler;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Dialog;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Window;

public abstract class AbstractDialog extends Dialog<Object> implements ITextInput{
	
	public AbstractDialog(String title) {
		super();
		this.setTitle(title);
		Window sceneWin = this.getDialogPane().getScene().getWindow();
		
		// The filter runs before the dialog's own key handling, and because denyEscapeClose always
		// returns true, every ESC event is consumed.
		sceneWin.addEventFilter(KeyEvent.ANY, new EventHandler<KeyEvent>() {  
            public void handle(KeyEvent event) {
            	if (event.getCode() == KeyCode.ESCAPE && denyEscapeClose()){
            		event.consume();
            	}
	        }  
		});
	}

	protected boolean denyEscapeClose(){
        Scene scene = this.getDialogPane().getScene();
        Node node = scene.getFocusOwner();
		// Lets a focused editor react to ESC even though the event itself is consumed.
		if(node instanceof IDevEscEventHandler)
		{
			IDevEscEventHandler h = (IDevEscEventHandler) node;
			h.fireEscPressed();
		}
		return true;
	}
	
	public boolean isOK(){
		return this.getResult() != null;
	}
}
