/*
 * Abstract cell base whose subclasses set a property value and report both a value and a property
 * value.
 */
package com.vellelia.yes.dev.fxext.listview;

public abstract class ListCell {
	public abstract void setPropertyValue(Object value);
	public abstract Object getValue();
	public abstract Object getPropertyValue();
}
