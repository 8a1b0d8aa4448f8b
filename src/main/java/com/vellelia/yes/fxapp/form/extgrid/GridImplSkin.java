/*
 * Minimal skin for GridImpl that shows the pane built by the control itself; it holds no state of
 * its own to release.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import javafx.scene.Node;
import javafx.scene.control.Skin;

/**
 * Grid皮肤实现
 */
final class GridImplSkin implements Skin<GridImpl> {
	/**
	 * GridImpl
	 */
	private GridImpl impl;

	/**
	 * 构造函数
	 * 
	 * @param impl
	 */
	GridImplSkin(GridImpl impl) {
		super();
		this.impl = impl;
	}

	/**
	 * Returns the same pane instance on every call.
	 */
	public final Node getNode() {
		return this.impl.toNode();
	}

	public final void dispose() {

	}

	public final GridImpl getSkinnable() {
		return this.impl;
	}
}
