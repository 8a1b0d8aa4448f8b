package com.vellelia.yes.design.basis.common;

/**
 * The little a property editor needs to know of the form being designed: its key and its meta
 * form.
 */
public interface ILiteForm {

	public String getFormKey();

	/**
	 * Typed as Object, so callers must cast to the meta form type they expect.
	 */
	public Object getMetaObject();
}
