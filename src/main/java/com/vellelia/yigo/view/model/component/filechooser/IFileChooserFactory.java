package com.vellelia.yigo.view.model.component.filechooser;


/**
 * Makes the FileChooser objects of the client in use (set once by the client, see FileChooserFactory).
 */
public interface IFileChooserFactory {
	/**
	 * owner: the object the chooser belongs to; its kind depends on the client.
	 */
	public IFileChooser create(Object owner);
}
