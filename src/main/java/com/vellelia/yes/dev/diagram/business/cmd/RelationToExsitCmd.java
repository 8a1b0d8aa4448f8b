/*
 * Links two existing nodes with a new line. doCmd builds the line from the source node, points it
 * at the target node and adds it to the board model; undoCmd removes that line. The target's data
 * type decides the edge kind.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;

import java.util.List;

/**
 * 关联已有对象
 */
public class RelationToExsitCmd implements ICmd {

	private List<Object> paras = null;
	private GraphBoard graphBoard = null;

	private LineModel line = null;

	public RelationToExsitCmd(List<Object> paras, GraphBoard graphBoard) {
		this.paras = paras;
		this.graphBoard = graphBoard;
	}

	@Override
	public boolean doCmd() {
		// paras holds the target node first and the source node second, the reverse of the from-to
		// order the line uses.
		NodeModel toNode = (NodeModel) paras.get(0);
		NodeModel fromNode = (NodeModel) paras.get(1);

		// A target that is a migration data object gets a MigrateEdge; any other target type gets
		// a MapEdge.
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
	}
}
