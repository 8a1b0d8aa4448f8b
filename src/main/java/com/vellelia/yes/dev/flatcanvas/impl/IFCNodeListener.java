/*
 * Declares callbacks on a design process for node creation, resizing, repositioning, transition
 * point changes, selection changes and right clicks, along with queries for the selected node type
 * and the project.
 */
package com.vellelia.yes.dev.flatcanvas.impl;

import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.flatcanvas.draw.FCDesignProcess;

import javafx.scene.input.MouseEvent;

public interface IFCNodeListener {

	public void fireNodeNew(FCDesignProcess process, DesignBaseNode node, DesignBaseNode parentNode, String type,
			double x, double y, double width, double height);

	/**
	 * The resize direction comes here as an int, unlike the Direction enum that the draw board's
	 * resize takes.
	 */
	public void fireNodeResize(FCDesignProcess process, DesignBaseNode node, double width, double height,
			int resizeDirection);

	public void fireNodeRePosition(FCDesignProcess process, DesignBaseNode node, double x, double y);

	public void fireTransitionChangePointTo(FCDesignProcess process, DesignBaseNode transition, DesignBaseNode fromNode,
			int pointIndex);

	public void fireSelectionChanged();

	public void fireRightClick(DesignBaseNode node, MouseEvent e);

	public String selectedNodeType();

	public void releaseFocus();

	public String getProject();
}
