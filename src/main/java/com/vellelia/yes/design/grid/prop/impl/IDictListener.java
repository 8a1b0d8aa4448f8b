/*
 * Callback the dictionary picker invokes after a selection so its owner can react.
 */
package com.vellelia.yes.design.grid.prop.impl;

public interface IDictListener {
	public void fireValueChanged();
}
