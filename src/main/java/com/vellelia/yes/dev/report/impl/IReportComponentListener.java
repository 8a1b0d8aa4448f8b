/*
 * Callbacks for report component selection changes, right-clicks on design nodes, focus release
 * and reading the selected node's value.
 */
package com.vellelia.yes.dev.report.impl;

import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

import javafx.scene.input.MouseEvent;

public abstract interface IReportComponentListener {
	public void fireSelectionChanged();
	public void fireRightClick(DesignBaseNode baseNode, MouseEvent mouseEvent);
	public String selectedNodeValue();
	public void releaseFocus();
}
