package com.vellelia.yigo.view.model;


/**
 * Makes the FormBuilder objects of the client in use (set once by the client, see FormBuilderFactory).
 */
public interface IFormBuilderFactory {
	/**
	 * Gives a builder of the client set in FormBuilderFactory.
	 */
	public IFormBuilder newBuilder();
}
