/*
 * Undoable command that draws a relation from the currently selected node to the target data
 * object of a data map or data migration picked by key. doCmd finds or creates the target node,
 * builds a line from the selected node to it, and adds the line and any new node to the board.
 * undoCmd removes the line and, only if doCmd created it, the target node.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMap;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigration;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.diagram.business.util.RelationUtil;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class BindNodeRelationCmd implements ICmd {

	private List<Object> paras = null;

	private GraphBoard graphBoard = null;

	private LineModel line = null;

	private NodeModel toNode = null;

	/**
	 * True when initToNode built a new target node instead of reusing one on the board. It decides
	 * whether doCmd adds that node and whether undoCmd removes it.
	 */
	private boolean hasNewNode = false;

	public BindNodeRelationCmd(List<Object> paras, GraphBoard graphBoard) {
		super();
		this.paras = paras;
		this.graphBoard = graphBoard;
	}

	@Override
	public boolean doCmd() {
		// x and y are used only to place a newly created target node; a reused node keeps its
		// position.
		int x = TypeConvertor.toInteger(paras.get(0));
		int y = TypeConvertor.toInteger(paras.get(1));
		String id = TypeConvertor.toString(paras.get(2));

		CacheDataMap dataMap = null;
		CacheDataMigration dataMigration = null;

		dataMap = RelationUtil.getCacheMap(id);
		if (dataMap != null) {
			this.toNode = initToNode(dataMap.getTgtDataObjectKey());
			this.line = createLine(dataMap.getKey(), dataMap.getCaption(), this.toNode,
					EElementDataType.MapEdge);
		} else if ((dataMigration = RelationUtil.getCacheMigration(id)) != null) {
			this.toNode = initToNode(dataMigration.getTgtDataObjectKey());
			this.line = createLine(dataMigration.getKey(), dataMigration.getCaption(), this.toNode,
					EElementDataType.MigrateEdge);
		}

		// A key found in neither cache, or a target with neither a board node nor a cached data
		// object, adds nothing and returns false.
		if (this.toNode == null || line == null) {
			return false;
		}

		if (hasNewNode) {
			this.toNode.setX(x);
			this.toNode.setY(y);
			this.graphBoard.getModel().add(this.toNode);
		}

		this.graphBoard.getModel().add(this.line);
		return true;
	}

	/**
	 * Returns the board's existing node for the key, or a new node not yet added to the model,
	 * typed by the data object's secondary type, with 6 giving a migration data object node.
	 * Returns null when neither exists.
	 */
	private NodeModel initToNode(String to) {
		NodeModel toNode = this.graphBoard.getModel().getNode(to);
		CacheDataObject toDataObject = null;
		if (toNode == null) {
			if ((toDataObject = RelationUtil.getCacheDataObject(to)) != null) {
				if (toDataObject.getSecondaryType() == 6) {
					toNode = this.graphBoard.getModel().getNodeModelCreator().createNodeModel(EElementDataType.MigrationDataObject);
				} else {
					toNode = this.graphBoard.getModel().getNodeModelCreator().createNodeModel(EElementDataType.NormalDataObject);
				}
				toNode.setKey(toDataObject.getKey());
				if (StringUtil.isBlankOrNull(toDataObject.getCaption())) {
					toNode.setCaption(toDataObject.getKey());
				} else {
					toNode.setCaption(toDataObject.getCaption());
				}
				hasNewNode = true;
			}
		}
		return toNode;
	}

	private LineModel createLine(String lineId, String lineCaption, NodeModel toNode, EElementDataType type) {
		// The source is the single selected element, cast to NodeModel, so a node must be selected
		// before the command runs. A line is built even when toNode is null, and doCmd then drops
		// it without adding it.
		NodeModel from = (NodeModel) this.graphBoard.getModel().getSelection().getSingleSelectedElement();
		LineModel line = this.graphBoard.getModel().getLineModelCreator().createLineModel(type, from);
		line.setTo(toNode);
		line.setKey(lineId);
		if (StringUtil.isBlankOrNull(lineCaption)) {
			line.setCaption(lineId);
		} else {
			line.setCaption(lineCaption);
		}
		return line;
	}

	@Override
	public void undoCmd() {
		// The line is removed before the target node that doCmd may have created.
		this.graphBoard.getModel().remove(this.line);
		if (hasNewNode) {
			this.graphBoard.getModel().remove(this.toNode);
		}
	}
}
