/*
 * Turns key presses into a shortcut string by joining key names with "+" while keys are held, for
 * example "Ctrl+S". It looks up an operation for that string and runs the operation's pre-action
 * and action scripts on the form. keyCache is shared by keyPressed and keyReleased.
 */
package com.vellelia.yes.fxapp;

import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

public class FormDelegate {
	private Form form;
	/**
	 * Holds the combination built so far. It is emptied when any key is released or after a
	 * matched operation has run.
	 */
	private StringBuffer keyCache = null;

	public FormDelegate(Form form) {
		this.form = form;
		this.keyCache = new StringBuffer();
	}
	
	public void mousePressed(MouseEvent event) {
	
	}

	public void keyPressed(KeyEvent event) {
		// getName gives the key code's display name, such as "Ctrl", not its character.
		String key = event.getCode().getName();
		
		// Build the shortcut combination from the keys pressed so far
		if (keyCache.length() == 0) {
			keyCache.append(key);				
		} else {
			keyCache.append("+").append(key);
		}
	
		try {
			// The lookup uses the whole combination so far. With no match the cache is kept, so
			// the next key press extends it.
			MetaOperation metaOperation = this.getMetaOperation(keyCache.toString());
	
			if (null != metaOperation) {
				MetaBaseScript action = metaOperation.getAction();
				MetaBaseScript preAction = metaOperation.getPreAction();
	
				// Focus moves to the form root before any script runs.
				form.getRoot().requestFocus();
				
				if (null != preAction && !preAction.isEmpty()) {
					form.eval(preAction.getType(), preAction.getContent());
				}
	
				if (null != action && !action.isEmpty()) {
					form.eval(action.getType(), action.getContent());
					// An operation is recorded only when the main action is non-empty; a
					// pre-action alone does not record one.
					form.addOperation();
				}
	
				// The cache is cleared only after a match. If a script throws, this step is
				// skipped and the combination stays.
				keyCache.delete(0, keyCache.length());
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// Failures in the lookup or in either script are printed and shown in a dialog on the
			// form, not rethrown.
			ExceptionDialog.showException(form, e);
		}
	}
	
	public void keyReleased(KeyEvent event) {
		// Releasing any single key discards the whole combination, even while other keys are still
		// held.
		keyCache.delete(0, keyCache.length());
	}

	private MetaOperation getMetaOperation(String shortCuts) {
		return null;
	}
}
