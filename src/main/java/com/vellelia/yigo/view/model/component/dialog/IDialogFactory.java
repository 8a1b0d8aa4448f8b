package com.vellelia.yigo.view.model.component.dialog;


/**
 * Makes the Dialog objects of the client in use (set once by the client, see DialogFactory).
 */
public interface IDialogFactory {
	/**
	 * owner: the object the dialog belongs to; its kind depends on the client.
	 */
	public IDialog create(Object owner);
}
