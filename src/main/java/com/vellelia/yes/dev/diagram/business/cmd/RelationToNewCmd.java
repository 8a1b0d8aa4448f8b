/*
 * Creates a node through a modal dialog and links an existing node to it. Only when the user
 * confirms with OK does doCmd center the new node on the given point, add it to the board model,
 * and add a line from the source node to it. Otherwise it returns false and leaves the model
 * unchanged. undoCmd removes the line and then the node.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.dialog.NewNodeDialog;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;

import java.util.List;

import javafx.scene.control.ButtonType;

/**
 * 关联新建对象
 */
public class RelationToNewCmd implements ICmd {

	private List<Object> paras = null;
	private GraphBoard graphBoard = null;
	private LineModel line = null;
	private NodeModel toNode = null;

	public RelationToNewCmd(List<Object> paras, GraphBoard graphBoard) {
		this.paras = paras;
		this.graphBoard = graphBoard;
	}

	@Override
	public boolean doCmd() {
		NewNodeDialog dialog = new NewNodeDialog(this.graphBoard);
		dialog.showAndWait();

		if (dialog.getResult() == ButtonType.OK) {
			// paras holds the point's x, its y and the source node, in that order.
			int x = (Integer) paras.get(0);
			int y = (Integer) paras.get(1);
			NodeModel fromNode = (NodeModel) paras.get(2);

			this.toNode = dialog.getNewModel();

			// Subtracting half the size centers the node on the point; e.g. a 100 by 40 node at
			// point (300, 200) gets its top-left corner at (250, 180).
			int left = x - toNode.getWidth() / 2;
			int top = y - toNode.getHeight() / 2;

			toNode.setX(left);
			toNode.setY(top);

			this.graphBoard.getModel().add(toNode);

			// The new node's data type picks MigrateEdge for a migration data object and MapEdge
			// for anything else.
			if (toNode.getElementDataType() == EElementDataType.MigrationDataObject) {
				line = graphBoard.getModel().getLineModelCreator().createLineModel(EElementDataType.MigrateEdge, fromNode);
			} else {
				line = graphBoard.getModel().getLineModelCreator().createLineModel(EElementDataType.MapEdge, fromNode);
			}
			line.setTo(toNode);

			graphBoard.getModel().add(line);

			return true;
		}

		return false;
	}

	@Override
	public void undoCmd() {
		graphBoard.getModel().remove(line);
		graphBoard.getModel().remove(toNode);
	}
}
