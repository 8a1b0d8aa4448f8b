/*
 * Shows a modal JavaFX message dialog for the form layer, whose buttons depend on a numeric option
 * type. Callers set the message and type and register callbacks by command key, then call build.
 * build lays out the buttons, adds an Enter-key filter to each button present and installs
 * CloseRequestHandler. That handler reads this object's package-private callback map, script and
 * owner fields to run the callback for the pressed button.
 */
package com.vellelia.yes.fxapp.form.control.dialog;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.dialog.IDialog;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;

public class FxDialog extends Dialog<ButtonType> implements IDialog  {
	private Label lbMsg = new Label();
	/**
	 * Read only by build, so setType must come first: 1 gives Yes/No, 2 gives Yes/No/Cancel, any
	 * other value gives OK alone.
	 */
	private int optionType = 0;
	/**
	 * Keys are the command codes CloseRequestHandler derives from the pressed button: 0 for Yes or
	 * OK, 1 for No, 2 for Cancel.
	 */
	Map<Integer, Callback<Integer,Boolean>> eventCallback = null;
	MetaBaseScript expHandler = null;
	Object owner = null;
	IForm form = null;
	public FxDialog(Object owner) {
		this.owner = owner;
		this.eventCallback = new HashMap<Integer, Callback<Integer,Boolean>>();
		initOwner( Utils.getWindow( owner ) );
		// The owner is cast to ILocale for the string lookup, so an owner that does not implement
		// it fails here with a ClassCastException.
		setTitle( StringTable.getString((ILocale)owner,"", "DialogTitle"));
		
	}
	
	@Override
	public void build() {
		this.setResizable(true);
		this.getDialogPane().setContent(lbMsg);
		
		switch(optionType)
		{
		case 1:
			this.getDialogPane().getButtonTypes().addAll(ButtonType.YES,ButtonType.NO);
			break;
		case 2:
			this.getDialogPane().getButtonTypes().addAll(ButtonType.YES,ButtonType.NO,ButtonType.CANCEL);
			break;
		default:
            this.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
    		break;
		}
		// Enter fires the focused button
        final Button button;
		// lookupButton yields null for a button type the switch did not add, so each key filter is
		// attached only when that button exists.
		if((button = (Button) this.getDialogPane().lookupButton(ButtonType.OK))!=null) {
        	button.addEventFilter(KeyEvent.KEY_PRESSED, new OkKeyHandler(this,button));
		}
        
		final Button noButton;
		if((noButton = (Button) this.getDialogPane().lookupButton(ButtonType.NO))!=null) {
			noButton.addEventFilter(KeyEvent.KEY_PRESSED, new NoKeyHandler(this,noButton));
		}
		final Button cancelButton;
		if((cancelButton = (Button) this.getDialogPane().lookupButton(ButtonType.CANCEL))!=null) {
        	cancelButton.addEventFilter(KeyEvent.KEY_PRESSED, new CancelKeyHandler(this,cancelButton));
		}
		// Runs on every close, whichever button or window action caused it, and dispatches to the
		// registered callback.
		this.setOnCloseRequest(new CloseRequestHandler(this));
    }

	@Override
	public void regEventCallback(int commandType,
			Callback<Integer, Boolean> callback) {
		// A second registration for the same command replaces the first.
		this.eventCallback.put(commandType, callback);
	}

	@Override
	public void setMessage(String message) {
		lbMsg.setText(message);
	}

	@Override
	public void setType(int type) {
		this.optionType = type;
	}

	public void regExceptionHandler(MetaBaseScript basicScript) {
		this.expHandler = basicScript;		
	}

}
