/*
 * Stands for one row of one table in a saved document, linked into a chain that runs from a target
 * row back to the source row it was mapped from. getParentNode follows the row's MapKey, SrcSOID
 * and SrcOID to load the source document and find the matching row, linking the two nodes through
 * shared map parameters. initFeedBackData then records, per table key, which row belongs to this
 * node, including parent, head and referenced tables. feedback and feedbackDelta write through
 * that index, mark the column changed and flag the pack for saving. initFeedBackData runs only
 * once, so head and reference tables are indexed only if getParentNode has already set the map
 * parameters.
 */
package com.vellelia.yes.erpdatamap.calculate;

import com.vellelia.yes.common.util.CompareUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.proxy.ERPFeedbackProxy;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaFeedback;
import com.vellelia.yes.mid.datamap.calculate.SavePack;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.calculate.RefFieldMap;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ERPFeedbackNode {
	private MetaDataObject dataObject;

	private SavePack savePack;

	private String tableKey;

	private int rowPos;

	private HashMap<String, Integer> tableIndexes;

	private ERPMetaMapParas targetParas;

	private ERPMetaMapParas sourceParas;

	/**
	 * Set before any lookup, so a failed lookup is cached as null and never retried.
	 */
	private boolean parentResolved = false;

	private ERPFeedbackNode parentNode = null;

	public ERPFeedbackNode(MetaDataObject dataObject, SavePack savePack, String tableKey, int rowPos) {
		this.dataObject = dataObject;
		this.savePack = savePack;
		this.tableKey = tableKey;
		this.rowPos = rowPos;
	}

	public ERPFeedbackNode getParentNode(DefaultContext context, IMetaFactory metaFactory, ERPFeedbackProxy feedbackProxy) throws Throwable {
		if (this.parentResolved) {
			return parentNode;
		}
		parentResolved = true;

		MetaTable metaTable = this.dataObject.getTableCollection().get(this.tableKey);
		// A row whose table has no MapKey column, or whose MapKey is empty, has no parent.
		MetaColumn column = metaTable.get("MapKey");

		if (column == null) {
			return null;
		}

		DataTable dataTable = this.savePack.getDocument().get(this.tableKey);
		String mapKey = dataTable.getString(this.rowPos, column.getKey());
		if (mapKey == null || mapKey.isEmpty()) {
			return null;
		}

		ERPMetaMap target = (ERPMetaMap) metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		ERPMetaMapParas mapParas = target.getDataMapParas(metaFactory);

		// Maps whose relation value is false never link rows back to their source.
		if (target.getMapRelationValue() == false) {
			return null;
		}

		ERPMetaSourceTable sourceTable = target.getSourceTable(mapParas.getPrimarySourceTableKey());
		MetaDataObject sourceObject = metaFactory.getDataObject(target.getSrcDataObjectKey());
		MetaTable sourceMetaTable = sourceObject.getTableCollection().get(sourceTable.getKey());

		// SrcSOID names the source document and SrcOID the source row; a null SrcSOID, or no row
		// with that OID, gives null.
		Long srcOID = (Long) dataTable.getObject(this.rowPos, "SrcOID");
		Long srcDocOID = (Long) dataTable.getObject(this.rowPos, "SrcSOID");
		if (srcDocOID != null) {
			SavePack sourcePack = feedbackProxy.getDocument(context, mapParas, srcDocOID);
			DataTable sourceData = sourcePack.getDocument().get(sourceMetaTable.getKey());
			// Linear scan of the source primary table for the row whose OID equals SrcOID.
			for (int i = 0; i < sourceData.size(); i++) {
				if (((Long) sourceData.getObject(i, sourceMetaTable.getOIDColumn().getKey())).equals(srcOID)) {
					this.parentNode = new ERPFeedbackNode(sourceObject, sourcePack, sourceTable.getKey(), i);
					// The child's targetParas and the parent's sourceParas are the same object,
					// which decides which head and reference tables each side indexes.
					this.targetParas = target.getDataMapParas(metaFactory);
					this.parentNode.sourceParas = this.targetParas;
					return parentNode;
				}
			}
		}

		return null;
	}

	/**
	 * Writes only into the row indexed for tableKey. It returns false when the table is not
	 * indexed or the stored value already compares equal after conversion, leaving the pack
	 * unflagged.
	 */
	public boolean feedback(String tableKey, String fieldKey, Object value) throws Throwable {
		this.initFeedBackData();

		Integer rowPos = this.tableIndexes.get(tableKey);
		if (rowPos != null) {
			Object oldValue = savePack.getDocument().get(tableKey).getObject(rowPos.intValue(), fieldKey);
			if (CompareUtil.compareWithConvert(oldValue, value) == 0) {
				return false;
			}
			savePack.getDocument().get(tableKey).setObject(rowPos.intValue(), fieldKey, value);
			savePack.setColumnChanged(tableKey, fieldKey);
			savePack.setNeedSave();
			return true;
		}

		return false;
	}

	/**
	 * Shifts the stored number by the change from oldValue to newValue: stored 100, old 30 and new
	 * 50 with both flags set gives 100 - 30 + 50 = 120. needUpdate keeps the new side and
	 * needSetSrcValue keeps the old side; a dropped side is set to null.
	 */
	public boolean feedbackDelta(int docState, ERPMetaFeedback meta, String fieldKey, Object oldValue, Object newValue, boolean needSetSrcValue, boolean needUpdate) throws Throwable {
		this.initFeedBackData();

		Integer rowPos = this.tableIndexes.get(meta.getTableKey());
		if (rowPos == null) {
			return false;
		}

		// new row: only the new value counts
		if (docState == 1) {
			if (needUpdate) {
				oldValue = null;
			}
			else {
				return false;
			}
		}
		// deleted row: only the old value counts
		else if (docState == 3) {
			if (needSetSrcValue) {
				newValue = null;
			}
			else {
				return false;
			}
		}

		// Only the flag combination decides which sides take part; with neither flag nothing is
		// written.
		if (!needUpdate && !needSetSrcValue) {
			return false;
		}
		else if (needSetSrcValue && !needUpdate) {
			newValue = null;
		}
		else if (!needSetSrcValue && needUpdate) {
			oldValue = null;
		}

		BigDecimal srcValue = TypeConvertor.toBigDecimal(savePack.getDocument().get(meta.getTableKey()).getObject(rowPos.intValue(), fieldKey));
		BigDecimal originalValue = TypeConvertor.toBigDecimal(oldValue);
		BigDecimal targetValue = TypeConvertor.toBigDecimal(newValue);

		// Equal old and new values mean no net change, so nothing is written and false is
		// returned.
		if (originalValue.compareTo(targetValue) == 0) {
			return false;
		}

		srcValue = srcValue.subtract(originalValue).add(targetValue);

		// The sum is converted back to the target field's data type before storing.
		Object value = TypeConvertor.toDataType(meta.getTargetFieldDataType(), srcValue);

		this.savePack.getDocument().get(meta.getTableKey()).setObject(rowPos.intValue(), fieldKey, value);

		this.savePack.setColumnChanged(meta.getTableKey(), fieldKey);
		this.savePack.setNeedSave();

		return true;
	}

	/**
	 * Builds the table-to-row index once; later calls return at once because tableIndexes is then
	 * non-null.
	 */
	public void initFeedBackData() {
		if (this.tableIndexes != null) {
			return;
		}

		this.tableIndexes = new HashMap<String, Integer>();
		this.tableIndexes.put(this.tableKey, Integer.valueOf(this.rowPos));

		MetaTable metaTable = this.dataObject.getMetaTable(this.tableKey);

		int rowPos = this.rowPos;
		// Walks up the parent tables by following POID to the parent row's OID. If a parent table
		// is absent from the document, the walk stops there without recording a row.
		while (metaTable.getParentKey() != null && metaTable.getParentKey().length() > 0) {

			// The current row's POID is looked up as the OID of a row in the parent table, one
			// level per loop pass.
			Long currentOID = (Long) this.savePack.getDocument().get(metaTable.getKey()).getObject(rowPos, "POID");

			metaTable = this.dataObject.getMetaTable(metaTable.getParentKey());

			DataTable table = this.savePack.getDocument().get(metaTable.getKey());
			if (table == null) {
				break;
			}

			table.beforeFirst();
			while (table.next()) {
				if (((Long) table.getObject("OID")).equals(currentOID)) {
					this.tableIndexes.put(metaTable.getKey(), Integer.valueOf(table.getPos()));
					rowPos = table.getPos();
					break;
				}
			}
		}

		// Head tables are mapped to row 0; targetParas wins over sourceParas when both are set.
		ArrayList<String> headTables = null;
		if (this.targetParas != null) {
			headTables = this.targetParas.getTargetHeadTableList();
		}
		else if (this.sourceParas != null) {
			headTables = this.sourceParas.getSourceHeadTableList();
		}
		if (headTables != null) {
			for (String tableKey : headTables) {
				this.tableIndexes.put(tableKey, Integer.valueOf(0));
			}
		}

		DataTable table = this.savePack.getDocument().get(this.tableKey);

		if (this.sourceParas != null) {
			// For each reference mapping, each key-set entry compares the reference table column
			// named by its key with this row's column named by its value. The first row matching
			// on all of them is recorded.
			for (RefFieldMap refFieldMapping : this.sourceParas.getRefFieldMap().values()) {
				ArrayList<Object> keyValues = new ArrayList<Object>();
				ArrayList<String> keyColumns = new ArrayList<String>();
				for (String columnKey : (Set<String>) (Set) refFieldMapping.getKeySet().keySet()) {
					String key = (String) refFieldMapping.getKeySet().get(columnKey);
					keyValues.add(table.getObject(this.rowPos, key));
					keyColumns.add(columnKey);
				}

				DataTable refTable = this.savePack.getDocument().get(refFieldMapping.getTableKey());

				refTable.beforeFirst();
				while (refTable.next()) {
					boolean equals = true;
					for (int i = 0; i < keyColumns.size(); i++) {
						if (CompareUtil.compare(refTable.getObject(keyColumns.get(i)), keyValues.get(i)) != 0) {
							equals = false;
							break;
						}
					}

					if (equals) {
						this.tableIndexes.put(refFieldMapping.getTableKey(), Integer.valueOf(refTable.getPos()));
						break;
					}
				}
			}
		}
	}

	/**
	 * Gives null for any table that initFeedBackData did not record.
	 */
	public Integer getIndexByTableKey(String tableKey) {
		return this.tableIndexes.get(tableKey);
	}

	public String getKey() {
		return this.dataObject.getKey();
	}

	public Document getRichDocument() {
		return this.savePack.getDocument();
	}

	/**
	 * Needs initFeedBackData to have run. Indexed tables move their cursor to the recorded row.
	 * Other tables with mode 0 whose key does not end in "_NODB" move to their first row.
	 */
	public void reSetPos() {
		DataTable table = null;
		for (Iterator<MetaTable> iterator = this.dataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable metaTable = (MetaTable) iterator.next();
			String tableKey = metaTable.getKey();
			if (this.tableIndexes.containsKey(tableKey)) {
				table = this.savePack.getDocument().get(tableKey);
				table.setPos(this.tableIndexes.get(tableKey).intValue());
			}
			else if (metaTable.getTableMode().intValue() == 0 && !metaTable.getKey().endsWith("_NODB")) {
				table = this.savePack.getDocument().get(tableKey);
				table.first();
			}
		}
	}

	/**
	 * True when a non-empty mode 0 table, or any indexed table, has state 2; it needs the index to
	 * exist.
	 */
	public boolean checkDataModify() {
		DataTable dataTable = null;
		for (Iterator<MetaTable> iterator = this.dataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable metaTable = (MetaTable) iterator.next();
			if (metaTable.getTableMode().intValue() == 0) {
				dataTable = this.savePack.getDocument().get(metaTable.getKey());
				if (dataTable.size() > 0 && dataTable.getState() == 2) {
					return true;
				}
			}
		}

		for (String tableKey : this.tableIndexes.keySet()) {
			dataTable = this.savePack.getDocument().get(tableKey);
			if (dataTable.getState() == 2) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Adds or subtracts one from MapCount on this node's row, counting null as 0. For example,
	 * null with isAdd gives 1 and 3 without it gives 2, with no floor at 0. The new count is then
	 * passed to the pack with the row's OID.
	 */
	public void setMapCountField(boolean isAdd) {
		this.initFeedBackData();

		DataTable table = this.savePack.getDocument().get(tableKey);
		long sourceOID = table.getLong(this.rowPos, "OID");
		Integer count = (Integer) table.getObject(this.rowPos, "MapCount");
		if (count == null) {
			count = 0;
		}

		count = isAdd ? count + 1 : count - 1;

		table.setInt(this.rowPos, "MapCount", count);
		this.savePack.setColumnChanged(tableKey, "MapCount");
		this.savePack.updateMapCount(tableKey, sourceOID, count);
	}
}
