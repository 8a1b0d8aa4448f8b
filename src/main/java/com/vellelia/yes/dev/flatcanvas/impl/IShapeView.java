/*
 * Exposes the type string of a shape view.
 */
package com.vellelia.yes.dev.flatcanvas.impl;

public interface IShapeView {
	public String getType();
}
