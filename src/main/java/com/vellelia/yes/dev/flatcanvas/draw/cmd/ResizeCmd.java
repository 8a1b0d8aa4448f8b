/*
 * Resizes one view as an undoable command: doCmd saves the graph's x, y, width, height and r, then
 * lets the view apply the offsets for the given direction; undoCmd restores the position and only
 * those size attributes the graph declares.
 */
package com.vellelia.yes.dev.flatcanvas.draw.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCGraph;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;

public class ResizeCmd implements ICmd {

	private int offsetX = 0;
	private int offsetY = 0;
	private Direction direction = null;

	private AbstractGraphView nodeView = null;

	private int oldX;
	private int oldY;
	private int oldWidth;
	private int oldHeight;
	private int oldR;

	public ResizeCmd(int offsetX, int offsetY, Direction direction, AbstractGraphView nodeView) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.nodeView = nodeView;
		this.direction = direction;
	}

	@Override
	public boolean doCmd() {
		MetaFCSection metaSection = this.nodeView.getMetaSection();
		// A view without a section cannot be resized; returning false reports the command as not
		// done.
		if (metaSection == null)
			return false;
		MetaFCGraph metaGraph = metaSection.getGraph();
		oldX = metaGraph.getX();
		oldY = metaGraph.getY();
		oldWidth = metaGraph.getWidth();
		oldHeight = metaGraph.getHeight();
		oldR = metaGraph.getR();
		this.nodeView.resize(offsetX, offsetY, direction);
		return true;
	}

	@Override
	public void undoCmd() {
		MetaFCGraph metaGraph = this.nodeView.getMetaSection().getGraph();
		metaGraph.setX(oldX);
		metaGraph.setY(oldY);
		// Only attributes the shape has are written back, so a graph with r but no width or height
		// gets only its r restored.
		if (metaGraph.containAttrName("width")) {
			metaGraph.setWidth(oldWidth);
		}
		if (metaGraph.containAttrName("height")) {
			metaGraph.setHeight(oldHeight);
		}
		if (metaGraph.containAttrName("r")) {
			metaGraph.setR(oldR);
		}
	}

}
