/*
 * Shifts the selected elements by an offset taken from the parameter list, and on undo shifts them
 * back by the same amount. Only elements that are NodeModel instances change position; others stay
 * in the list untouched.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 移动元素
 */
public class MoveElementCmd implements ICmd {

	private List<Object> paras = null;
	private GraphBoard board = null;
	/**
	 * Offsets are stored so undoCmd subtracts exactly what doCmd added; e.g. offset (10, -5) moves
	 * a node at (100, 50) to (110, 45), and undo returns it to (100, 50).
	 */
	private int offsetX;
	private int offsetY;

	private List<ElementModel> moveElements = new ArrayList<ElementModel>();

	public MoveElementCmd(List<Object> paras, GraphBoard board) {
		this.paras = paras;
		this.board = board;
	}

	@Override
	public boolean doCmd() {
		// paras must hold two Integer values, the x offset and then the y offset; a value of
		// another type makes the cast throw ClassCastException.
		this.offsetX = (Integer) this.paras.get(0);
		this.offsetY = (Integer) this.paras.get(1);

		this.moveElements.addAll(this.board.getModel().getSelection().getSelectedElements());

		// 移动所有节点
		for (ElementModel model : this.moveElements) {
			if (model instanceof NodeModel) {
				NodeModel nodeModel = (NodeModel) model;
				nodeModel.setX(nodeModel.getX() + offsetX);
				nodeModel.setY(nodeModel.getY() + offsetY);
			}
		}

		return true;
	}

	@Override
	public void undoCmd() {
		for (ElementModel model : this.moveElements) {
			if (model instanceof NodeModel) {
				NodeModel nodeModel = (NodeModel) model;
				nodeModel.setX(nodeModel.getX() - offsetX);
				nodeModel.setY(nodeModel.getY() - offsetY);
			}
		}

	}

}
