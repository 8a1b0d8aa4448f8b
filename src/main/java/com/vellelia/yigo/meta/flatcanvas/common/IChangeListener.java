/*
 * Callback run when a watched value changes.
 */
package com.vellelia.yigo.meta.flatcanvas.common;

public interface IChangeListener {
	void fireChanged();
}
