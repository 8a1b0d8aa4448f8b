/*
 * Describes a form by a string key plus an untyped metadata object.
 */
package com.vellelia.yes.dev.formdesign2;

public interface ILiteForm {
	
	public String getFormKey();
	
	public Object getMetaObject();

}
