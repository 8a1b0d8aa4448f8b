/*
 * Abstract per-column cell kept in a TreeRow, exposing its value and its observable property.
 */
package com.vellelia.yes.fxapp.form.treeview;

public abstract class TreeCell {

	public abstract void setPropertyValue(Object value);

	public abstract Object getValue();

	public abstract Object getPropertyValue();
}
