/*
 * Undoable command that rebinds an existing line on the board to a data map or data migration
 * chosen by key. doCmd finds the line by its id and snapshots the key, caption and element type of
 * the line and of both end nodes. It then rewrites them from the cached relation and its source
 * and target data objects. undoCmd writes the snapshot back onto the same line and nodes, so it
 * depends on doCmd having run first.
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

public class BindLineRelationCmd implements ICmd {
	private List<Object> paras = null;

	private GraphBoard graphBoard = null;

	private LineModel lineModel = null;

	private String oldFromKey;

	private String oldFromCaption;

	private String oldToKey;

	private String oldToCaption;

	private String oldLineKey;

	private String oldLineCaption;

	private EElementDataType oldFromType;

	private EElementDataType oldLineType;

	private EElementDataType oldToType;

	public BindLineRelationCmd(List<Object> paras, GraphBoard graphBoard) {
		super();
		this.paras = paras;
		this.graphBoard = graphBoard;
	}

	@Override
	public boolean doCmd() {
		// paras holds the line id at index 0, converted to long, and the relation key at index 1.
		long id = TypeConvertor.toLong(this.paras.get(0));
		String relationKey = TypeConvertor.toString(this.paras.get(1));

		// The snapshot is taken right after the lookup and before any setter runs, so undo
		// restores the values from before the bind.
		this.lineModel = this.graphBoard.getModel().getLineModelByID(id);

		// store old value
		storeOldValue();

		String from = null;
		String to = null;

		CacheDataMap dataMap = null;
		CacheDataMigration dataMigration = null;

		String lineId = null;
		String lineCaption = null;

		// The map cache is checked before the migration cache, and the line's element type
		// switches to MapEdge or MigrateEdge to match.
		dataMap = RelationUtil.getCacheMap(relationKey);
		if (dataMap != null) {
			from = dataMap.getSrcDataObjectKey();
			to = dataMap.getTgtDataObjectKey();
			this.lineModel.setElementDataType(EElementDataType.MapEdge);

			lineId = dataMap.getKey();
			lineCaption = dataMap.getCaption();
		} else if ((dataMigration = RelationUtil.getCacheMigration(relationKey)) != null) {
			from = dataMigration.getSrcDataObjectKey();
			to = dataMigration.getTgtDataObjectKey();
			this.lineModel.setElementDataType(EElementDataType.MigrateEdge);

			lineId = dataMigration.getKey();
			lineCaption = dataMigration.getCaption();
		}

		// The end nodes are rewritten only when both data objects exist. Otherwise they keep their
		// key, caption and type, while the line itself is still updated below.
		if (RelationUtil.isDataObjectExist(from) && RelationUtil.isDataObjectExist(to)) {

			NodeModel fromNode = this.lineModel.getFrom();
			CacheDataObject fromDataObject = RelationUtil.getCacheDataObject(from);
			fromNode.setKey(fromDataObject.getKey());
			if (StringUtil.isBlankOrNull(fromDataObject.getCaption())) {
				fromNode.setCaption(from);
			} else {
				fromNode.setCaption(fromDataObject.getCaption());
			}
			// The source end always becomes a normal data object node whatever it was before. Only
			// the target uses secondary type 6 to become a migration data object node.
			fromNode.setElementDataType(EElementDataType.NormalDataObject);

			NodeModel toNode = this.lineModel.getTo();
			CacheDataObject toDataObject = RelationUtil.getCacheDataObject(to);
			toNode.setKey(toDataObject.getKey());
			if (StringUtil.isBlankOrNull(toDataObject.getCaption())) {
				toNode.setCaption(to);
			} else {
				toNode.setCaption(toDataObject.getCaption());
			}
			if (toDataObject.getSecondaryType() == 6) {
				toNode.setElementDataType(EElementDataType.MigrationDataObject);
			} else {
				toNode.setElementDataType(EElementDataType.NormalDataObject);
			}
		}

		// The caption falls back to the key when blank, e.g. key "R1" with caption "" gives
		// caption "R1".
		this.lineModel.setKey(lineId);
		if (StringUtil.isBlankOrNull(lineCaption)) {
			this.lineModel.setCaption(lineId);
		} else {
			this.lineModel.setCaption(lineCaption);
		}

		return true;
	}

	private void storeOldValue() {
		NodeModel fromNode = this.lineModel.getFrom();
		NodeModel toNode = this.lineModel.getTo();

		this.oldFromKey = fromNode.getKey();
		this.oldFromCaption = fromNode.getCaption();
		this.oldFromType = fromNode.getElementDataType();

		this.oldToKey = toNode.getKey();
		this.oldToCaption = toNode.getCaption();
		this.oldToType = toNode.getElementDataType();

		this.oldLineKey = this.lineModel.getKey();
		this.oldLineCaption = this.lineModel.getCaption();
		this.oldLineType = this.lineModel.getElementDataType();
	}

	@Override
	public void undoCmd() {
		// doCmd changes only fields on the line's existing end nodes and never reconnects the
		// line. That means these are the same node objects whose old values were stored.
		NodeModel fromNode = this.lineModel.getFrom();
		NodeModel toNode = this.lineModel.getTo();

		fromNode.setKey(this.oldFromKey);
		fromNode.setCaption(this.oldFromCaption);
		fromNode.setElementDataType(this.oldFromType);

		toNode.setKey(this.oldToKey);
		toNode.setCaption(this.oldToCaption);
		toNode.setElementDataType(this.oldToType);

		this.lineModel.setKey(this.oldLineKey);
		this.lineModel.setCaption(this.oldLineCaption);
		this.lineModel.setElementDataType(this.oldLineType);
	}

}
