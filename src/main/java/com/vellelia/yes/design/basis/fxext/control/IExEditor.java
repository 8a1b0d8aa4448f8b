/*
 * Value access by plain Object, shared by the extended editor controls.
 */
package com.vellelia.yes.design.basis.fxext.control;

public interface IExEditor {
	public String getId();
	public void setEditorValue(Object value);
	public Object getEditorValue();
}
