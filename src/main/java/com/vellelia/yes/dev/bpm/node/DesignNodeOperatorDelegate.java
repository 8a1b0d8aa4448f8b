/*
 * Handles mouse and drag events for one node of the process design, acting on the node's owning
 * DesignProcessDefinition. A click or press selects the node, passing whether Ctrl is held, and
 * re-lays out the canvas. Moving the mouse sets a move cursor only when the node is first in the
 * selection. A detected drag starts drag-and-drop carrying the node's key and adds the move path
 * to the canvas. Every handler returns false, and the remaining handlers do nothing else.
 */
package com.vellelia.yes.dev.bpm.node;

import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

public class DesignNodeOperatorDelegate implements IDesignState {
	public DesignBaseNode node = null;
	
	public DesignNodeOperatorDelegate(final DesignBaseNode node) {
		this.node = node;
	}

	@Override
	public boolean mouseClicked(MouseEvent e, Object param, int index) {
		// Popup-trigger clicks return early, so they leave the selection unchanged.
		if (e.isPopupTrigger()) {
			return false;
		}
		DesignProcessDefinition processDefinitionUI = node.getNodeUI();
		processDefinitionUI.selectComponent(node, e.isControlDown());
		processDefinitionUI.layouts();
		return false;
	}

	@Override
	public boolean mousePressed(MouseEvent e, Object param, int index) {
		DesignProcessDefinition processDefinitionUI = node.getNodeUI();
		processDefinitionUI.requestFocus();
		// A node that is already selected is not selected again, so pressing one of several
		// selected nodes keeps them all selected.
		if (!processDefinitionUI.getModel().getNodes().contains(node)) {
			processDefinitionUI.selectComponent(node, e.isControlDown());
		}
		processDefinitionUI.layouts();
		return false;
	}

	@Override
	public boolean mouseDragged(MouseEvent e, Object param, int index) {
		return false;
	}

	@Override
	public boolean mouseReleased(MouseEvent e, Object param, int index) {
		return false;
	}

	@Override
	public boolean mouseMoved(MouseEvent e, Object param, int index) {
		DesignNodeSelectionModel model = node.getNodeUI().getModel();
		// Transitions are skipped, so their cursor is never set here.
		if (!(node instanceof DesignTransition)) {
			// The size check keeps get(0) from failing on an empty selection.
			if ((model.getNodes().size() > 0) && (model.getNodes().get(0) == node))
				node.getHide().setCursor(Cursor.MOVE);
			else {
				node.getHide().setCursor(Cursor.DEFAULT);
			}
		}
		return false;
	}

	@Override
	public boolean mouseEntered(MouseEvent e, Object param, int index) {
		return false;
	}

	@Override
	public boolean mouseExited(MouseEvent e, Object param, int index) {
		return false;
	}

	@Override
	public boolean onDragDetected(MouseEvent e, Object param, int index) {
		DesignProcessDefinition processDefinitionUI = node.getNodeUI();
		// No drag starts while the canvas reports state 2, or for transitions.
		if ((processDefinitionUI.getCurrentState() != 2) && (!(node instanceof DesignTransition))) {
			// Each child of the node starts its own drag, each with a clipboard holding the node
			// key as a string.
			for (int k = 0; k < node.getChildren().size(); ++k) {		
				Dragboard board = node.getChildren().get(k).startDragAndDrop(TransferMode.ANY);
				// 添加粘贴板内容
				ClipboardContent content = new ClipboardContent();
				content.putString(node.getKey());
				board.setContent(content);
			}
			// The move path is added to the canvas children once per detected drag.
			processDefinitionUI.getChildren().add(processDefinitionUI.getMoveNodePath());
		}
		return false;
	}

	@Override
	public boolean onDragOver(DragEvent e, Object param, int index) {
		return false;
	}

	@Override
	public boolean onDragDropped(DragEvent e, Object param, int index) {
		return false;
	}

	@Override
	public boolean onDragDone(DragEvent e, Object param, int index) {
		return false;
	}

	@Override
	public boolean onDragExited(DragEvent e, Object param, int index) {
		return false;
	}
	
}
