package com.vellelia.yigo.view.model.component.handle;

import com.vellelia.yigo.view.model.base.IComponent;

/**
 * Takes the value a component was given: checks it and brings it into the document and the form.
 */
public interface IUnitValueHandler {
	/**
	 * Writing to the document and calling value changed are switched separately.
	 */
	public boolean changed(IComponent component, Object value, boolean setToDocument, boolean callValueChanged) throws Throwable;
	public void changing(IComponent component, Object value) throws Throwable;
	public boolean hasChanging(IComponent component) throws Throwable;
	/**
	 * Checked before changed; the boolean tells whether the value is taken.
	 */
	public boolean validated(IComponent component, Object value) throws Throwable;
}
