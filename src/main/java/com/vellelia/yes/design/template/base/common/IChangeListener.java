/*
 * A single callback for a changed value; ObservableProperties implements it.
 */
package com.vellelia.yes.design.template.base.common;

public interface IChangeListener {
	public void fireChanged(Object value);
}
