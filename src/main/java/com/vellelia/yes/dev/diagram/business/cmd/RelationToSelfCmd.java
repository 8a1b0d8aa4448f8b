/*
 * Places a clone of a node at a given point and links the original node to that copy. doCmd
 * centers the clone on the point, adds it to the board model and adds a line from the original to
 * it. undoCmd removes the line and then the clone.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;

import java.util.List;

/**
 * 关联自身的副本
 */
public class RelationToSelfCmd implements ICmd {

	private List<Object> paras = null;
	private GraphBoard graphBoard = null;

	private LineModel line = null;
	private NodeModel toNode = null;

	public RelationToSelfCmd(List<Object> paras, GraphBoard graphBoard) {
		this.paras = paras;
		this.graphBoard = graphBoard;
	}

	@Override
	public boolean doCmd() {
		// paras holds the point's x, its y and the node to copy, in that order.
		int x = (Integer) paras.get(0);
		int y = (Integer) paras.get(1);
		NodeModel fromNode = (NodeModel) paras.get(2);

		// The size comes from the original, read before the clone is made; e.g. width 80 at x 200
		// gives a left edge of 160.
		int left = x - fromNode.getWidth() / 2;
		int top = y - fromNode.getHeight() / 2;

		this.toNode = (NodeModel) fromNode.clone();

		toNode.setX(left);
		toNode.setY(top);

		this.graphBoard.getModel().add(toNode);

		// The clone's data type picks MigrateEdge for a migration data object and MapEdge
		// otherwise.
		if (toNode.getElementDataType() == EElementDataType.MigrationDataObject) {
			line = graphBoard.getModel().getLineModelCreator().createLineModel(EElementDataType.MigrateEdge, fromNode);
		} else {
			line = graphBoard.getModel().getLineModelCreator().createLineModel(EElementDataType.MapEdge, fromNode);
		}
		line.setTo(toNode);

		graphBoard.getModel().add(line);

		return true;
	}

	@Override
	public void undoCmd() {
		graphBoard.getModel().remove(line);
		graphBoard.getModel().remove(toNode);
	}
}
