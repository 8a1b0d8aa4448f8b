/*
 * Stands for one row of one table in a document held by a SavePack, and writes feedback values
 * back into that document. getParentNode follows the row's MapKey, SrcSOID and SrcOID to the row
 * of the source document it was mapped from, loading that document through ERPFeedbackProxy and
 * caching the answer. initFeedBackData builds tableIndexMap, which maps a table key to a row
 * position and covers the row's ancestor tables, the head tables and any linked tables. feedback,
 * feedbackDelta and setMapCountField call it first and then write through those positions, marking
 * the SavePack as changed. reSetPos moves each document table's cursor to the recorded positions.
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class ERPFeedbackNode {
	private MetaDataObject dataObject;
	private SavePack savePack;
	private String tableKey;
	private int rowIndex;
	/**
	 * Stays null until initFeedBackData runs; getIndexByTableKey, reSetPos and checkDataModify
	 * read it without building it first.
	 */
	private HashMap<String, Integer> tableIndexMap;

	/**
	 * targetParas is set on a child when its parent is resolved, and the same object becomes the
	 * parent's sourceParas. initFeedBackData reads both once, so they count only if set before its
	 * first call.
	 */
	private ERPMetaMapParas targetParas;
	private ERPMetaMapParas sourceParas;
	/**
	 * Makes the lookup run once, so later calls return the cached parent, including a cached null.
	 */
	private boolean parentResolved = false;
	private ERPFeedbackNode parentNode = null;

	public ERPFeedbackNode(MetaDataObject dataObject, SavePack savePack, String tableKey, int rowIndex) {
		super();
		this.dataObject = dataObject;
		this.savePack = savePack;
		this.tableKey = tableKey;
		this.rowIndex = rowIndex;
	}

	/***
	 * 获得反馈的父节点数据
	 * @throws Throwable
	 */
	public ERPFeedbackNode getParentNode(DefaultContext context, IMetaFactory metaFactory,
			ERPFeedbackProxy feedbackProxy) throws Throwable {
		if (this.parentResolved) {
			return parentNode;
		}
		this.parentResolved = true;
		// A table with no MapKey column, or a row with an empty MapKey, has no parent.
		MetaColumn mapKeyColumn = dataObject.getTableCollection().get(this.tableKey)
				.get("MapKey");
		if (mapKeyColumn == null) {
			return null;
		}
		DataTable dt = savePack.getDocument().get(this.tableKey);
		String mapKey = dt.getString(this.rowIndex, mapKeyColumn.getKey());
		if (mapKey == null || mapKey.isEmpty()) {
			return null;
		}
		ERPMetaMap dataMap = metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
		ERPMetaMapParas dataMapParas = dataMap.getDataMapParas(metaFactory);
		// When the map does not keep the relation, no parent is resolved.
		if (!dataMap.getMapRelationValue()) {
			return null;
		}
		ERPMetaSourceTable sourceTable = dataMap.getSourceTable(dataMapParas.getPrimarySourceTableKey());
		MetaDataObject srcDataObject = metaFactory.getDataObject(dataMap.getSrcDataObjectKey());
		MetaTable srcTable = srcDataObject.getTableCollection().get(sourceTable.getKey());
		// SrcSOID selects the source document to load, and SrcOID is matched against the OID
		// column of the primary source table to find the row.
		Long srcOID = (Long) dt.getObject(this.rowIndex, "SrcOID");
		Long srcSOID = (Long) dt.getObject(this.rowIndex, "SrcSOID");
		if (srcSOID != null) {
			SavePack srcSavePack = feedbackProxy.getDocument(context, dataMapParas, srcSOID);
			DataTable srcDataTable = srcSavePack.getDocument().get(srcTable.getKey());
			// Scans the source table row by row; the first row whose OID equals SrcOID becomes the
			// parent node.
			for (int i = 0; i < srcDataTable.size(); i++) {
				Long oid = (Long) srcDataTable.getObject(i, srcTable.getOIDColumn().getKey());
				if (oid.equals(srcOID)) {
					parentNode = new ERPFeedbackNode(srcDataObject, srcSavePack, sourceTable.getKey(), i);
					targetParas = dataMap.getDataMapParas(metaFactory);
					parentNode.sourceParas = targetParas;
					return parentNode;
				}
			}
		}
		return null;
	}

	/***
	 * 反馈数据
	 * @return 是否发生反馈
	 * @throws Throwable 
	 */
	public boolean feedback(String tableKey, String field, Object value) throws Throwable {
		this.initFeedBackData();
		// Only tables with a recorded position can be written; any other table key returns false.
		Integer pos = tableIndexMap.get(tableKey);
		if (pos != null) {
			Object orignalValue = this.savePack.getDocument().get(tableKey).getObject(pos.intValue(), field);
			// An equal value after conversion returns false and leaves the SavePack unmarked.
			if (CompareUtil.compareWithConvert(orignalValue, value) == 0) {
				return false;
			}
			this.savePack.getDocument().get(tableKey).setObject(pos.intValue(), field, value);
			// The changed column and the save flag are both set so the SavePack persists the new
			// value.
			this.savePack.setColumnChanged(tableKey, field);
			this.savePack.setNeedSave();
			return true;
		}
		return false;
	}

	public boolean feedbackDelta(int tableState, ERPMetaFeedback feedback, String field, Object value, Object oldValue,
			boolean hasOld, boolean hasNew) throws Throwable {
		this.initFeedBackData();
		Integer pos = tableIndexMap.get(feedback.getTableKey());
		if (pos == null) {
			return false;
		}
		// For table state 1 the new value is cleared and the call needs hasNew; for state 3 the
		// old value is cleared and the call needs hasOld.
		if (tableState == 1) {
			if (hasNew) {
				value = null;
			} else {
				return false;
			}
		} else if (tableState == 3) {
			if (hasOld) {
				oldValue = null;
			} else {
				return false;
			}
		}
		// One-sided changes clear the missing side, and a call with neither side does nothing.
		if (hasOld == false && hasNew == false) {
			return false;
		}
		if (hasOld == true && hasNew == false) {
			oldValue = null;
		}
		if (hasOld == false && hasNew == true) {
			value = null;
		}
		BigDecimal orignalValue = TypeConvertor.toBigDecimal(
				this.savePack.getDocument().get(feedback.getTableKey()).getObject(pos.intValue(), field));
		BigDecimal bigValue = TypeConvertor.toBigDecimal(value);
		BigDecimal bigOldValue = TypeConvertor.toBigDecimal(oldValue);
		// An old value equal to the new one means nothing to apply.
		if (bigValue.compareTo(bigOldValue) == 0) {
			return false;
		}
		// The stored value becomes original − new + old, converted to the target field's type:
		// original 10, old 3, new 5 gives 8.
		Object newOrignalValue = TypeConvertor.toDataType(feedback.getTargetFieldDataType(),
				orignalValue.subtract(bigValue).add(bigOldValue));

		this.savePack.getDocument().get(feedback.getTableKey()).setObject(pos.intValue(), field, newOrignalValue);
		this.savePack.setColumnChanged(feedback.getTableKey(), field);
		this.savePack.setNeedSave();
		return true;
	}

	/***
	 * 下标定位
	 */
	public void initFeedBackData() {
		// Built only once; later calls reuse the first positions.
		if (tableIndexMap != null) {
			return;
		}
		tableIndexMap = new HashMap<String, Integer>();

		/** 子表推式赋值定位 **/
		tableIndexMap.put(tableKey, Integer.valueOf(rowIndex));
		MetaTable tempTable = this.dataObject.getMetaTable(tableKey);
		int pos = this.rowIndex;
		// Walks up through the parent tables by POID so that each ancestor's matching row position
		// is recorded; the walk stops at an ancestor table missing from the document.
		while (tempTable.getParentKey() != null && tempTable.getParentKey().length() > 0) {
			// The POID of the current row is matched against OID in the parent table, and pos
			// moves to that row so the next level starts from the parent.
			Long poid = (Long) this.savePack.getDocument().get(tempTable.getKey()).getObject(pos, "POID");
			tempTable = this.dataObject.getMetaTable(tempTable.getParentKey());
			DataTable docTable = this.savePack.getDocument().get(tempTable.getKey());
			if (docTable == null) {
				break;
			}
			// Scanning moves the document table's cursor; reSetPos can put it back later.
			docTable.beforeFirst();
			while (docTable.next()) {
				if (docTable.getObject("OID").equals(poid)) {
					pos = docTable.getPos();
					tableIndexMap.put(tempTable.getKey(), Integer.valueOf(pos));
					break;
				}
			}
		}

		/** 单据头推式赋值定位 **/
		ArrayList<String> headTableKeyList = null;
		// targetParas takes precedence over sourceParas, and every head table is given row 0.
		if (this.targetParas != null) {
			headTableKeyList = this.targetParas.getTargetHeadTableList();
		} else if (this.sourceParas != null) {
			headTableKeyList = this.sourceParas.getSourceHeadTableList();
		}
		if (headTableKeyList != null) {
			for (String headTableKey : headTableKeyList) {
				tableIndexMap.put(headTableKey, Integer.valueOf(0));
			}
		}

		/** 外部联动定位 **/
		DataTable docTable = this.savePack.getDocument().get(tableKey);
		// Only a node with sourceParas, as set on a resolved parent, records linked rows.
		if (this.sourceParas != null) {
			Collection<RefFieldMap> refMaps = this.sourceParas.getRefFieldMap().values();
			for (RefFieldMap refMap : refMaps) {
				// For each RefFieldMap, this row's field values are collected, and the first row
				// of the linked table whose key columns all equal them is recorded; with an empty
				// key set the first row matches.
				ArrayList<Object> keyValueList = new ArrayList<Object>();
				ArrayList<String> keyWhereList = new ArrayList<String>();
				Set<String> keySet = (Set<String>) (Set) refMap.getKeySet().keySet(); // 目标字段列表
				for (String key : keySet) {
					String field = refMap.getKeySet().get(key);
					keyValueList.add(docTable.getObject(this.rowIndex, field));
					keyWhereList.add(key);
				}
				DataTable dt = this.savePack.getDocument().get(refMap.getTableKey());
				dt.beforeFirst();
				while (dt.next()) {
					boolean equal = true;
					for (int i = 0; i < keyWhereList.size(); i++) {
						Object value = dt.getObject(keyWhereList.get(i));
						Object whereValue = keyValueList.get(i);
						if (CompareUtil.compare(value, whereValue) != 0) {
							equal = false;
							break;
						}
					}
					if (equal) {
						tableIndexMap.put(refMap.getTableKey(), Integer.valueOf(dt.getPos()));
						break;
					}
				}
			}

		}
	}

	/**
	 * Returns null for a table with no recorded position; initFeedBackData must have run.
	 */
	public Integer getIndexByTableKey(String key) {
		return this.tableIndexMap.get(key);
	}

	public String getKey() {
		return this.dataObject.getKey();
	}

	public Document getRichDocument() {
		return this.savePack.getDocument();
	}

	/** 影响表结点置位 **/
	public void reSetPos() {
		// Tables with a recorded position get that cursor position; other tables of mode 0 whose
		// key does not end in _NODB are moved to their first row.
		String tableKey = null;
		for (MetaTable metaTable : this.dataObject.getTableCollection()) {
			tableKey = metaTable.getKey();
			if (tableIndexMap.containsKey(tableKey)) {
				this.savePack.getDocument().get(tableKey).setPos(tableIndexMap.get(tableKey).intValue());
			} else {
				if (metaTable.getTableMode() == 0
						&& !metaTable.getKey().endsWith("_NODB")) {
					this.savePack.getDocument().get(tableKey).first();
				}
			}
		}
	}

	/** 当前单据存在数据变化 **/
	public boolean checkDataModify() {

		// Returns true if any table of mode 0 with rows is in state 2, or if any table with a
		// recorded position is in state 2.
		for (MetaTable metaTable : this.dataObject.getTableCollection()) {
			if (metaTable.getTableMode() == 0) {
				DataTable docTable = this.savePack.getDocument().get(metaTable.getKey());
				if (docTable.size() > 0 && docTable.getState() == 2) {
					return true;
				}
			}
		}

		for (String key : this.tableIndexMap.keySet()) {
			DataTable docTable = this.savePack.getDocument().get(key);
			if (docTable.getState() == 2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Adds or subtracts one from the row's MapCount, treating a null as 0, so 2 becomes 3 on add
	 * and null becomes -1 on subtract. The new count is also recorded in the SavePack by table key
	 * and row OID.
	 */
	public void setMapCountField(boolean isAdd){
		this.initFeedBackData();
		DataTable dt = this.savePack.getDocument().get(tableKey);
		long oid = dt.getLong(this.rowIndex,"OID");
		Integer mapCount = (Integer)dt.getObject(this.rowIndex,"MapCount");
		if(mapCount == null){
			mapCount = 0;
		}
		if(isAdd){
			mapCount = mapCount + 1;
		}else{
			mapCount = mapCount -1; 
		}
		dt.setInt(this.rowIndex, "MapCount", mapCount);
		this.savePack.setColumnChanged(tableKey, "MapCount");
		this.savePack.updateMapCount(tableKey,oid,mapCount);
	}
}
