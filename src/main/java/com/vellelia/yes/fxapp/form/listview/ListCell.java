/*
 * Column value holder exposing a raw value and its bindable property.
 */
package com.vellelia.yes.fxapp.form.listview;

public abstract class ListCell {

	public abstract void setPropertyValue(Object value);

	public abstract Object getValue();

	public abstract Object getPropertyValue();

}
