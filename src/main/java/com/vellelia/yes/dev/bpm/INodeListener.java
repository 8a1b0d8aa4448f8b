/*
 * Callback contract for a process design surface: implementers receive node creation, resize,
 * move, transition retargeting, selection and right-click events, and answer queries for the node
 * type and the current project.
 */
package com.vellelia.yes.dev.bpm;

import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

import javafx.scene.input.MouseEvent;

public interface INodeListener {
	/**
	 * Delivers the parent, the new child, a point label and both mouse position and size in one
	 * call.
	 */
	void fireNodeNew(DesignProcessDefinition process, DesignBaseNode parent, DesignBaseNode child, String pointText,
			double mouseX, double mouseY, double width, double height);

	void fireNodeResize(DesignProcessDefinition process, DesignBaseNode child, double x, double y, int ctrlPointIndex);

	void fireNodeRePosition(DesignProcessDefinition process, DesignBaseNode child, double x, double y);

	void fireTransitionChangePointTo(DesignProcessDefinition process, DesignBaseNode source,
			DesignBaseNode oldTarget, int endType);

	void fireSelectionChanged();

	void fireRightClick(DesignBaseNode selection, MouseEvent event);

	String selectedNodeType();

	void releaseFocus();

	String getProject();
}
