/*
 * Abstract tree cell holding a value and a separately settable property value.
 */
package com.vellelia.yes.dev.fxext.treeview;

public abstract class TreeCell {
	abstract public void setPropertyValue(Object value);
	abstract public Object getValue();
	abstract public Object getPropertyValue();
}
