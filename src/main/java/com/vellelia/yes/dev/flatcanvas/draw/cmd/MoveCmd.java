/*
 * Moves one view by a fixed offset as an undoable command; doCmd records the model's x and y
 * before calling trans, and undoCmd writes those values back to the model.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;
import com.vellelia.yigo.meta.flatcanvas.node.AbstractMetaFCNode;

public class MoveCmd implements ICmd {
	
	private int offsetX = 0;
	private int offsetY = 0;
	private AbstractGraphView nodeView = null;
	
	private int oldX;
	private int oldY;
	
	public MoveCmd(int offsetX, int offsetY, AbstractGraphView nodeView) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.nodeView = nodeView;
	}

	@Override
	public boolean doCmd() {
		AbstractMetaFCNode nodeModel = nodeView.getNodeModel();
		// The position is read before trans runs, so undo restores the position held before this
		// move.
		oldX = nodeModel.getX();
		oldY = nodeModel.getY();
		this.nodeView.trans(offsetX, offsetY);
		return true;
	}

	@Override
	public void undoCmd() {
		AbstractMetaFCNode nodeModel = nodeView.getNodeModel();
		nodeModel.setX(oldX);
		nodeModel.setY(oldY);
	}
	
}
