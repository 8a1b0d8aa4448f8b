/*
 * Checks a document's data-map links and pushed quantities, throwing to stop processing when a
 * rule fails. process() first rejects deletion, or one particular change in the document track,
 * when any persisted row (deleted rows included) still has a positive MapCount. For a document
 * that is not being deleted, maxPushValueCheck runs each mapped row through checkRow to group it
 * by source document, then locks and loads each source document, runs the MaxPushValue
 * calculations for each map and its related maps, and finally compares each selected source row's
 * value against its allowed limit. The fields hold per-run state (collected source documents,
 * cached calculators and a shared CachePsPara closed at the end), so each run needs a fresh
 * instance.
 */
package com.vellelia.yes.mid.service.datamap;

import com.vellelia.yes.mid.datamap.exception.MidDataMapException;
import com.vellelia.yes.datamap.util.DataMapI18NUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.io.map.CachePsPara;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadDataDirect;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class DataMapLogicCheck implements IServiceProcess<DefaultContext> {
	/**
	 * Shared by every MaxPushValue created in this run and closed once in process().
	 */
	private CachePsPara cpp = new CachePsPara();

	private IMetaFactory metaFactory = null;

	/**
	 * Source documents keyed by SrcSOID; being a TreeMap, locking and checks walk them in
	 * ascending OID order.
	 */
	private TreeMap<Long, DocPara> srcDocumentOIDMap = new TreeMap<Long, DocPara>();

	/**
	 * One MaxPushValue per map key, so a map reached both directly and as a related map reuses the
	 * same calculator.
	 */
	private HashMap<String, MaxPushValue> maxPushValueMap = new HashMap<String, MaxPushValue>();

	private Document doc = null;

	private MetaDataObject metaDataObject = null;

	DataMapLogicCheck() {
	}

	@Override
	public void process(DefaultContext context) throws Throwable {
		this.doc = context.getDocument();
		this.metaDataObject = context.getDataObject();
		// A new document skips the mapped-row check entirely.
		boolean sourceIsGeneralStateMachine = !this.doc.isNew();
		if (sourceIsGeneralStateMachine) {
			boolean beforeTrackKeys = this.doc.getDocumentTrack().contains(0, "");
			// trackChanged is true only when the track contains entry 0 but not entry 6; either
			// this or deletion triggers the check.
			boolean trackChanged = beforeTrackKeys && !this.doc.getDocumentTrack().contains(6, "");
			if (this.doc.isDelete() || trackChanged) {
				this.dataMapedCheck(context);
			}
		}
		// A deleted document skips the push-value check; the finally block closes the cache even
		// when a check throws.
		if (!this.doc.isDelete()) {
			try {
				this.maxPushValueCheck(context);
			} finally {
				this.cpp.close();
			}
		}
	}

	/**
	 * Throws error 23 with the OID of the first row found, in table order, whose MapCount is above
	 * zero; rows with a null MapCount are skipped.
	 */
	private void dataMapedCheck(DefaultContext context) throws Throwable {
		Long mapedOID = null;
		for (Iterator iterator = this.metaDataObject.getTableCollection().iterator(); iterator.hasNext();) {
			MetaTable metaTable = (MetaTable) iterator.next();
			String tableKey = metaTable.getKey();
			DataTable dataTable = this.doc.get(tableKey);
			if (dataTable != null && metaTable.isPersist()) {
				dataTable.beforeFirst();
				// Deleted rows are included so a mapped row that was removed is also caught; the
				// flag is reset before any throw.
				dataTable.setShowDeleted(true);
				while (dataTable.next()) {
					Object value = dataTable.getObject("MapCount");
					if (value == null)
						continue;
					int mapCount = TypeConvertor.toInteger(value).intValue();
					if (mapCount > 0) {
						mapedOID = TypeConvertor.toLong(dataTable.getObject("OID"));
						break;
					}
				}
				dataTable.setShowDeleted(false);
				// mapedOID is set only just before the break, so the throw fires right after the
				// first table that has such a row.
				if (mapedOID != null) {
					throw MidCoreException.createException(context.getEnv(), 23, new Object[] { mapedOID });
				}
			}
		}
	}

	private void maxPushValueCheck(DefaultContext context) throws Throwable {
		this.metaFactory = context.getVE().getMetaFactory();

		for (Iterator<MetaTable> iterator1 = this.metaDataObject.getTableCollection().iterator(); iterator1
				.hasNext();) {
			MetaTable metaTable = iterator1.next();
			// Only tables with a MAPKEY column and a MapKey data column feed checkRow, which fills
			// srcDocumentOIDMap for the loops below.
			if (metaTable.getMAPKEYColumn() == null) {
				continue;
			}
			DataTable dataTable = this.doc.get(metaTable.getKey());
			if (dataTable == null || dataTable.getMetaData().findColumnIndexByKey("MapKey") == -1)
				continue;
			dataTable.beforeFirst();
			while (dataTable.next()) {
				this.checkRow(dataTable, context);
			}
		}

		IDBManager dbManager = context.getDBManager();

		// Each source document's main-table row is locked by OID, and the document is loaded into
		// its context when absent; the final loop fetches that context again by the same OID and
		// reads the document, so this loop must run first.
		for (Long oid : this.srcDocumentOIDMap.keySet()) {
			DocPara docPara = this.srcDocumentOIDMap.get(oid);
			String dataObjectKey = docPara.getDataObjectKey();
			MetaDataObject mdo = this.metaFactory.getDataObject(dataObjectKey);
			MetaTable oriTable = mdo.getMainTable();
			// A source data object without a main table cannot be locked, so this throws with the
			// data object key.
			if (oriTable == null) {
				throw new MetaException(MetaException.PRIMARY_TABLE_NOT_DEFINED, SimpleStringFormat
						.format(StringTable.getString(null, "", "PrimaryTableNotDefined"), new Object[] { dataObjectKey }));
			}
			String oidColumn = oriTable.getOIDColumn().getBindingDBColumnName();
			dbManager.setRowLock(oriTable.getBindingDBTableName(), oidColumn, oid);
			DefaultContext sourceContext = ContextBuilder.getDefaultContext(context, oid);
			if (sourceContext.getDocument() == null) {
				Document srcDoc = (new LoadDataDirect(dataObjectKey, oid)).load(sourceContext);
				sourceContext.setDocument(srcDoc);
			}
		}

		// Runs the calculator for the map itself with the negative flag false, then for each
		// related map with that map's own flag, passing the current document's OID each time.
		for (DocPara docPara : this.srcDocumentOIDMap.values()) {
			for (MaxPushValuePara pushValue : docPara.values()) {
				MaxPushValue maxPushValue = getMaxPushValue(context, pushValue.getMapKey());
				maxPushValue.calculate(dbManager, pushValue, this.doc.getOID(), false);

				MetaMap metaMap = this.metaFactory.getDataMap(pushValue.getMapKey());
				if (metaMap.getRelateDataMapColletion() != null && metaMap.getRelateDataMapColletion().size() > 0) {
					for (Iterator<MetaRelateDataMap> iterator2 = metaMap.getRelateDataMapColletion()
							.iterator(); iterator2.hasNext();) {
						MetaRelateDataMap relateDataMap = iterator2.next();

						maxPushValue = getMaxPushValue(context, relateDataMap.getKey());
						maxPushValue.calculate(dbManager, pushValue, this.doc.getOID(), relateDataMap.isNegative());
					}
				}
			}
		}
		for (DocPara docPara : this.srcDocumentOIDMap.values()) {
			DefaultContext sourceContext = ContextBuilder.getDefaultContext(context, docPara.getOID());
			for (MaxPushValuePara pushValue : docPara.values()) {
				MetaMap metaMap = this.metaFactory.getDataMap(pushValue.getMapKey());

				TreeMap<Long, BigDecimal> pushValues = pushValue.getSelectRows();

				MetaMapParas para = metaMap.getDataMapParas(this.metaFactory);
				// The map's primary source table holds the rows whose values are checked.
				DataTable srcDataTable = sourceContext.getDocument().get(para.getPrimarySourceTableKey());

				// Positions are collected first and then visited in ascending row OID; selected
				// OIDs absent from the table are never checked.
				TreeMap<Long, Integer> rowsPos = new TreeMap<Long, Integer>();
				srcDataTable.beforeFirst();
				while (srcDataTable.next()) {
					Long rowoid = TypeConvertor.toLong(srcDataTable.getObject("OID"));
					if (pushValues.containsKey(rowoid)) {
						rowsPos.put(rowoid, srcDataTable.getPos());
					}
				}
				for (Long rowoid : rowsPos.keySet()) {
					srcDataTable.setPos(rowsPos.get(rowoid).intValue());
					BigDecimal usedValue = pushValues.get(rowoid);
					BigDecimal focusFieldValue = TypeConvertor
							.toBigDecimal(srcDataTable.getObject(para.getFocusField().getDefinition()));
					// With surplus allowed, the limit is the evaluated MaxPushValue expression,
					// and no check runs without one; otherwise the limit is the row's focus field
					// value.
					if (metaMap.getAllowSurplus()) {
						if (metaMap.getMaxPushValue() != null && metaMap.getMaxPushValue().length() > 0) {
							BigDecimal maxPushValue = TypeConvertor
									.toBigDecimal(sourceContext.getMidParser().eval(0, metaMap.getMaxPushValue()));

							// A non-negative used value fails when the limit is below it, e.g.
							// limit 100 and used 120; a negative one fails when the limit is above
							// it, e.g. limit -20 and used -30.
							if ((usedValue.compareTo(BigDecimal.ZERO) >= 0 && maxPushValue.compareTo(usedValue) == -1)
									|| (usedValue.compareTo(BigDecimal.ZERO) < 0
											&& maxPushValue.compareTo(usedValue) == 1)) {
								String reason = DataMapI18NUtil.getStringWithoutArgs(metaMap, context.getVE(),
										metaMap.getKey(), "MapValueExceed");
								throw new MidDataMapException(2, reason);
							}
						}
					} else {
						// The same two-sided rule against the focus field: used 50 with focus 40
						// throws, used 40 with focus 50 passes.
						if ((usedValue.compareTo(BigDecimal.ZERO) >= 0 && focusFieldValue.compareTo(usedValue) == -1)
								|| (usedValue.compareTo(BigDecimal.ZERO) < 0
										&& focusFieldValue.compareTo(usedValue) == 1)) {
							String reason = DataMapI18NUtil.getStringWithoutArgs(metaMap, context.getVE(),
									metaMap.getKey(), "MapValueExceed");
							throw new MidDataMapException(2, reason);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the cached calculator for mapKey, creating it with the shared CachePsPara on first
	 * use.
	 */
	private MaxPushValue getMaxPushValue(DefaultContext context, String mapKey) throws Throwable {
		MaxPushValue maxPushValue = this.maxPushValueMap.get(mapKey);
		if (maxPushValue == null) {
			maxPushValue = new MaxPushValue(context, mapKey, this.cpp);
			this.maxPushValueMap.put(mapKey, maxPushValue);
		}
		return maxPushValue;
	}

	/**
	 * Records one target row's pushed value against its source row, after checking that it meets
	 * the map's minimum.
	 */
	private void checkRow(DataTable dataTable, DefaultContext context) throws Throwable {
		String mapKey = dataTable.getString("MapKey");
		// Rows are ignored when the map key is empty, the key is absent from the meta factory's
		// map list, or the map has no focus field or has map relation value off.
		if (mapKey == null || mapKey.length() == 0) {
			return;
		}

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		if (!metaFactory.getDataMapList().containsKey(mapKey)) {
			return;
		}
		MetaMap map = metaFactory.getDataMap(mapKey);
		MetaMapParas para = map.getDataMapParas(metaFactory);
		if (para.getFocusField() == null || !map.getMapRelationValue())
			return;
		BigDecimal mapValue = TypeConvertor
				.toBigDecimal(dataTable.getObject(para.getFocusField().getTargetFieldKey()));
		// Negative maps flip the sign before both the minimum check and the recording, e.g. 8
		// becomes -8.
		if (para.isNegtive()) {
			mapValue = mapValue.negate();
		}

		// The minimum applies only to rows in state 1 or 2, and only when a MinPushValue
		// expression is set; e.g. minimum 10 with value 8 throws MapValueLess.
		if ((dataTable
				.getState() == 1
				|| dataTable.getState() == 2)
				&& map.getMinPushValue() != null

				&& map.getMinPushValue()
						.length() > 0) {
			BigDecimal minPushValue = TypeConvertor
					.toBigDecimal(context.getMidParser().eval(0, map.getMinPushValue()));
			if (minPushValue.compareTo(mapValue) == 1) {
				String str=DataMapI18NUtil.getStringWithoutArgs(map, context.getVE(),mapKey, "MapValueLess");
				throw new MidDataMapException(MidDataMapException.MAP_VALUE_ERROR,str);
			}
		}

		// Rows are grouped by SrcSOID into one DocPara per source document, created with the first
		// map's source data object key; addOID is told whether the row's state is 3.
		Long srcOID = TypeConvertor.toLong(dataTable.getObject("SrcOID"));
		Long srcSOID = TypeConvertor.toLong(dataTable.getObject("SrcSOID"));
		DocPara docPara = this.srcDocumentOIDMap.get(srcSOID);
		if (docPara == null) {
			docPara = new DocPara(srcSOID, map.getSrcDataObjectKey());
			this.srcDocumentOIDMap.put(srcSOID, docPara);
		}
		docPara.getPushValuePara(mapKey).addOID(srcOID, mapValue, dataTable.getState() == 3);
	}
}
