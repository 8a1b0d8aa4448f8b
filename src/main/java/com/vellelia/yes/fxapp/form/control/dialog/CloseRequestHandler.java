/*
 * Handles a dialog's close request by turning its result into a command key and running the
 * callback registered for that key. If the callback throws, it runs the dialog's exception script
 * through the form, clears the form's current head info, closes the dialog and shows the error to
 * the owner. With no matching callback nothing happens and the close proceeds.
 */
package com.vellelia.yes.fxapp.form.control.dialog;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.EventHandler;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;

final class CloseRequestHandler implements EventHandler<DialogEvent> {
	   private FxDialog dialog;
		CloseRequestHandler(FxDialog dialog){
			this.dialog=dialog;
		}
	@Override
	public final void handle(DialogEvent event) {
		final CloseRequestHandler handler = this;
		final ButtonType buttontype = dialog.getResult();
		// Stays -1 when the result is none of the four button types, e.g. null, and no callback is
		// registered under -1 by these codes.
		int key = -1;
		
		// map the pressed button to the callback key
		if( buttontype == ButtonType.YES ) {
			key = 0;
		} else if( buttontype == ButtonType.NO ) {
			key = 1;
		} else if( buttontype == ButtonType.CANCEL ) {
			key = 2;
		} else if( buttontype == ButtonType.OK ) {
			key = 0;
		}
		
		final Callback<Integer,Boolean> callback;
		if( (callback = handler.dialog.eventCallback.get(key)) != null ) {
			try {
				callback.call( key );
				return;
			}
			catch( Throwable e ) {
				// The script runs only when it is set and non-empty and a form is attached, and
				// errors inside it are printed and then ignored.
				if( ( handler.dialog.expHandler != null ) && !handler.dialog.expHandler.isEmpty() && handler.dialog.form != null ) {
					try {
						dialog.form.eval(0, handler.dialog.expHandler.getContent());
					} catch (Throwable e1) {
						e1.printStackTrace();
					} 
				} 
				if(handler.dialog.form!=null) {
					handler.dialog.form.getVE().getEnv().clearCurrentHeadInfo();
				}
				e.printStackTrace();
				dialog.close();
				ExceptionDialog.showException(handler.dialog.owner, e);
				return;
			}
			
		}
	}
}
