/*
 * Undoable command that places a relation edge, a data map or a data migration found in the cache
 * by key, between its source and target data object nodes. doCmd reuses nodes already on the board
 * and creates the missing ones from cached data objects, then joins them with a new line. When
 * either end cannot be resolved it removes the nodes it created and returns false. The nodes and
 * line it adds are kept in fields so undoCmd removes exactly those.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cache.datamap.CacheDataMap;
import com.vellelia.yes.design.basis.cache.datamigration.CacheDataMigration;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.diagram.business.util.RelationUtil;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.GraphModel;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

public class AddRelationCmd implements ICmd {
	private GraphBoard board = null;

	private List<Object> actionParas = null;

	/**
	 * Set only when doCmd created the source node; it stays null when an existing node is reused.
	 */
	private NodeModel newFromNode = null;

	private NodeModel newToNode = null;

	private LineModel newLineModel = null;

	public AddRelationCmd(List<Object> actionParas, GraphBoard board) {
		super();
		this.actionParas = actionParas;
		this.board = board;
	}

	@Override
	public boolean doCmd() {
		int x = (Integer) this.actionParas.get(0);
		int y = (Integer) this.actionParas.get(1);
		String id = TypeConvertor.toString(this.actionParas.get(2));

		CacheDataMap dataMap = null;
		CacheDataMigration dataMigration = null;

		EElementDataType dateType = null;
		String from = null;
		String to = null;
		String lineId = null;
		String lineCaption = null;

		// The key is tried as a data map first and only then as a migration, so a key present in
		// both caches gives a map edge.
		if ((dataMap = RelationUtil.getCacheMap(id)) != null) {
			from = dataMap.getSrcDataObjectKey();
			to = dataMap.getTgtDataObjectKey();
			lineId = dataMap.getKey();
			lineCaption = dataMap.getCaption();
			dateType = EElementDataType.MapEdge;
		} else if ((dataMigration = RelationUtil.getCacheMigration(id)) != null) {
			from = dataMigration.getSrcDataObjectKey();
			to = dataMigration.getTgtDataObjectKey();
			lineId = dataMigration.getKey();
			lineCaption = dataMigration.getCaption();
			dateType = EElementDataType.MigrateEdge;
		}

		// A key found in neither cache leaves the board untouched.
		if (dateType == null) {
			return false;
		}

		GraphModel model = this.board.getModel();

		NodeModel fromNode = model.getNode(from);
		CacheDataObject fromDataObject = RelationUtil.getCacheDataObject(from);
		if (fromNode == null && fromDataObject != null) {
			// A created source node is always a normal data object node placed at (x, y); only the
			// target below checks secondary type 6.
			fromNode = model.getNodeModelCreator().createNodeModel(EElementDataType.NormalDataObject);
			fromNode.setKey(from);
			if (StringUtil.isBlankOrNull(fromDataObject.getCaption())) {
				fromNode.setCaption(from);
			} else {
				fromNode.setCaption(fromDataObject.getCaption());
			}
			fromNode.setX(x);
			fromNode.setY(y);
			model.add(fromNode);
			newFromNode = fromNode;
		}

		NodeModel toNode = model.getNode(to);
		CacheDataObject toDataObject = RelationUtil.getCacheDataObject(to);
		if (toNode == null && toDataObject != null) {
			if (toDataObject.getSecondaryType() == 6) {
				toNode = model.getNodeModelCreator().createNodeModel(EElementDataType.MigrationDataObject);
			} else {
				toNode = model.getNodeModelCreator().createNodeModel(EElementDataType.NormalDataObject);
			}
			toNode.setKey(to);
			if (StringUtil.isBlankOrNull(toDataObject.getCaption())) {
				toNode.setCaption(to);
			} else {
				toNode.setCaption(toDataObject.getCaption());
			}
			// The target is placed 200 to the right of the drop point, e.g. a drop at (100, 50)
			// puts it at (300, 50).
			toNode.setX(x + 200);
			toNode.setY(y);
			model.add(toNode);
			newToNode = toNode;
		}

		// Rolls back partial work: a node created for one end is removed when the other end is
		// missing. The fields are cleared so that undo does not remove it a second time.
		if (fromNode == null || toNode == null) {
			if (newToNode != null) {
				model.remove(newToNode);
				newToNode = null;
			}
			if (newFromNode != null) {
				model.remove(newFromNode);
				newFromNode = null;
			}
			return false;
		}

		// Here the edge type and both ends are known.
		newLineModel = model.getLineModelCreator().createLineModel(dateType, fromNode);
		newLineModel.setKey(lineId);

		if (StringUtil.isBlankOrNull(lineCaption)) {
			newLineModel.setCaption(lineId);
		} else {
			newLineModel.setCaption(lineCaption);
		}

		newLineModel.setTo(toNode);
		model.add(newLineModel);

		return true;
	}

	@Override
	public void undoCmd() {
		// Only nodes that doCmd created are removed, followed by the line; existing nodes that
		// were reused stay on the board.
		if (newToNode != null) {
			this.board.getModel().remove(newToNode);
		}

		if (newFromNode != null) {
			this.board.getModel().remove(newFromNode);
		}

		this.board.getModel().remove(this.newLineModel);
	}

}
