/*
 * Checks a document against its data maps as a service process. For an existing document that is
 * being deleted, or whose track meets the undo condition, it rejects the operation if any
 * persisted row, deleted rows included, has a positive MapCount. For a document not being deleted,
 * it does three things in order. First, checkRow groups each target row's mapped value by source
 * document and map key into srcDocumentOIDMap. Then each source document is locked and loaded, and
 * MaxPushValue adds what other target documents already took. Finally each source row's focus
 * value is compared with the value held for it.
 */
package com.vellelia.yes.mid.service.datamap;

import com.vellelia.yes.mid.datamap.exception.MidDataMapException;
import com.vellelia.yes.mid.io.map.CachePsPara;
import com.vellelia.yigo.common.util.TypeConvertor;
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
import java.util.TreeMap;

public class DataMapLogicCheck implements IServiceProcess<DefaultContext> {

	/**
	 * Prepared-statement cache shared by every MaxPushValue that getMaxPushValue creates; it is
	 * closed in process's finally block.
	 */
	private CachePsPara cpp = new CachePsPara();

	private IMetaFactory metaFactory = null;

	/**
	 * Keyed by source document SOID; TreeMap iteration is ascending, so source rows are locked in
	 * ascending OID order.
	 */
	private TreeMap<Long, DocPara> srcDocumentOIDMap = new TreeMap<Long, DocPara>();

	/**
	 * One MaxPushValue per map key, so each map's query is prepared once per check.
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
		// A new document has no saved rows that could have been mapped onward, so the mapped check
		// is skipped.
		if (!this.doc.isNew()) {
			boolean isUndoState = this.doc.getDocumentTrack().contains(0, "")
					&& !this.doc.getDocumentTrack().contains(6, "");
			if (this.doc.isDelete() || isUndoState) {
				this.dataMapedCheck(context);
			}
		}
		// Deleted documents skip the quantity check; the finally closes cpp even when the check
		// throws.
		if (!this.doc.isDelete())
			try {
				maxPushValueCheck(context);
			} finally {
				this.cpp.close();
			}
	}

	/**
	 * Throws error 23 with the OID of the first persisted row whose MapCount is above zero; a null
	 * MapCount counts as unmapped.
	 */
	private void dataMapedCheck(DefaultContext context) throws Throwable {
		Long oid = null;
		DataTable dt = null;
		for (MetaTable mt : metaDataObject.getTableCollection()) {
			String tableKey = mt.getKey();
			if ((dt = doc.get(tableKey)) != null && mt.isPersist()) {
				dt.beforeFirst();
				// Shows deleted rows so rows removed in this edit are still checked; visibility is
				// reset before any throw.
				dt.setShowDeleted(true);
				while (dt.next()) {
					Object o = dt.getObject("MapCount");
					if (o != null && (Integer) o > 0) {
						oid = (Long) dt.getObject("OID");
						break;
					}
				}
				dt.setShowDeleted(false);
				// Once oid is set the method throws, so a value can never carry over into the next
				// table.
				if (oid != null) {
					throw MidCoreException.createException(context.getEnv(), 23,
							new Object[] { oid });
				}
			}
		}
	}

	private void maxPushValueCheck(DefaultContext context) throws Throwable {

		this.metaFactory = context.getVE().getMetaFactory();

		for (MetaTable mt : metaDataObject.getTableCollection()) {
			// Tables are skipped if their metadata has no MAPKEY column, the document has no data
			// for them, or the data lacks a MapKey column.
			if (mt.getMAPKEYColumn() == null) {
				continue;
			}
			String tableKey = mt.getKey();
			DataTable dt = doc.get(tableKey);
			if (dt == null) {
				continue;
			}
			if (dt.getMetaData().findColumnIndexByKey("MapKey") == -1) {
				continue;
			}
			dt.beforeFirst();
			while (dt.next()) {
				// 处理每一个来源单据记录
				checkRow(dt, context);
			}
		}

		IDBManager dbManager = context.getDBManager();
		// Each source document's main-table row is locked by its OID column; its document is
		// loaded directly if the built context has none.
		for (Long srcOID : this.srcDocumentOIDMap.keySet()) {
			String _tmpDataObjectKey = this.srcDocumentOIDMap.get(srcOID).getDataObjectKey();
			// 给源单据加行级锁
			MetaTable _tmpMt = metaFactory.getDataObject(_tmpDataObjectKey).getMainTable();
			String bindingDBColumnOID = _tmpMt.getOIDColumn().getBindingDBColumnName();
			dbManager.setRowLock(_tmpMt.getBindingDBTableName(), bindingDBColumnOID, srcOID);

			DefaultContext sourcePubContext = ContextBuilder.getDefaultContext(context, srcOID);
			com.vellelia.yigo.struct.document.Document sourceDoc = sourcePubContext.getDocument();
			if (sourceDoc == null) {
				sourcePubContext.setDocument(new LoadDataDirect(_tmpDataObjectKey, srcOID).load(sourcePubContext));
			}
		}

		// Adds values already pushed by other target documents; related maps feed the same
		// pushPara, using their own negative flag.
		for (DocPara docPara : this.srcDocumentOIDMap.values()) {
			// 处理源单据的每一种数据映射情况

			for (MaxPushValuePara pushPara : docPara.values()) {
				this.getMaxPushValue(context, pushPara.getMapKey()).calculate(dbManager, pushPara, this.doc.getOID(), false);
				MetaMap metaMap = metaFactory.getDataMap(pushPara.getMapKey());
				if (metaMap.getRelateDataMapColletion() != null && metaMap.getRelateDataMapColletion().size() > 0) {
					for (MetaRelateDataMap relatedMap : metaMap.getRelateDataMapColletion())
						this.getMaxPushValue(context, relatedMap.getKey()).calculate(dbManager, pushPara,
								this.doc.getOID(), relatedMap.isNegative());
				}
			}
		}
		for (DocPara docPara : this.srcDocumentOIDMap.values()) {
			DefaultContext sourcePubContext = ContextBuilder.getDefaultContext(context, docPara.getOID());

			for (MaxPushValuePara pushPara : docPara.values()) {
				// 得到可用OID和上限值
				MetaMap metaMap = this.metaFactory.getDataMap(pushPara.getMapKey());
				TreeMap<Long, BigDecimal> availOIDMap = pushPara.getSelectRows();

				MetaMapParas midMapParas = metaMap.getDataMapParas(this.metaFactory);

				DataTable dataTable = sourcePubContext.getDocument().get(midMapParas.getPrimarySourceTableKey());
				// Positions of the source rows held by pushPara, keyed by OID so rows are checked
				// in ascending OID order.
				TreeMap<Long, Integer> pos = new TreeMap<Long, Integer>();
				dataTable.beforeFirst();
				while (dataTable.next()) {
					Long oid = (Long) dataTable.getObject("OID");
					if (availOIDMap.containsKey(oid))
						pos.put(oid, dataTable.getPos());
				}
				for (Long tOid : pos.keySet()) {
					dataTable.setPos(pos.get(tOid));
					BigDecimal maxValue = availOIDMap.get(tOid);
					BigDecimal dtV = TypeConvertor.toBigDecimal(dataTable.getObject(midMapParas.getFocusField()
							.getDefinition()));
					dtV = midMapParas.isNegtive() ? dtV.negate() : dtV;

					// With surplus allowed, the check applies only if a MaxPushValue formula is
					// set, evaluated in the source context; otherwise the source focus value
					// itself is the limit. Example: source value 10 and held value 12 gives
					// compareTo -1, which throws; 12 against 12 passes.
					if (metaMap.getAllowSurplus()) {
						if ((metaMap.getMaxPushValue() != null) && (metaMap.getMaxPushValue().length() > 0)
								&& (TypeConvertor.toBigDecimal(sourcePubContext.getMidParser().eval(0,
										metaMap.getMaxPushValue())).compareTo(maxValue) == -1)) {
							throw new MidDataMapException(1, "映射数量已超量");
						}
					} else if (dtV.compareTo(maxValue) == -1) {
						throw new MidDataMapException(1, "映射数量已超量");
					}
				}

			}

		}
	}

	/**
	 * Creates the MaxPushValue lazily; its constructor also registers the map's statement in cpp.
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
	 * Records one target row's mapped value under its source document and map key, after checking
	 * the minimum.
	 */
	private void checkRow(DataTable dt, DefaultContext context) throws Throwable {
		String mapKey = dt.getString("MapKey");
		if (mapKey == null || mapKey.length() == 0) {
			return;
		}
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaMap metaMap = metaFactory.getDataMap(mapKey);
		if (metaMap == null) {
			throw new NullPointerException(String.format("找不到数据映射%s！", new Object[] { mapKey }));
		}
		MetaMapParas midMapParas = metaMap.getDataMapParas(metaFactory);
		// Rows are ignored when the map has no focus field or getMapRelationValue is false.
		if (midMapParas.getFocusField() == null || !metaMap.getMapRelationValue()) {
			return;
		}
		BigDecimal dtV = TypeConvertor.toBigDecimal(dt.getObject(midMapParas.getFocusField().getTargetFieldKey()));
		dtV = midMapParas.isNegtive() ? dtV.negate() : dtV;
		// Minimum check runs only for rows in state 1 or 2 with a non-empty MinPushValue formula.
		// Example: minimum 5 and row value 3 gives compareTo 1, which throws.
		if ((dt.getState() == 1 || dt.getState() == 2) && (metaMap.getMinPushValue() != null)
				&& (metaMap.getMinPushValue().length() > 0)) {
			BigDecimal minValue = TypeConvertor.toBigDecimal(context.getMidParser().eval(0, metaMap.getMinPushValue()));
			if (minValue.compareTo(dtV) == 1) {
				throw new MidDataMapException(1, "映射数量小于最小映射量");
			}
		}

		// SrcSOID picks the source document; SrcOID picks the source row within it.
		Long srcOID = (Long) dt.getObject("SrcOID");
		Long srcSOID = (Long) dt.getObject("SrcSOID");
		DocPara docPara = this.srcDocumentOIDMap.get(srcSOID);
		if (docPara == null) {
			docPara = new DocPara(srcSOID, metaMap.getSrcDataObjectKey());
			this.srcDocumentOIDMap.put(srcSOID, docPara);
		}

		MaxPushValuePara pushPara = docPara.getPushValuePara(mapKey);
		// Whether the row is in state 3 is passed on as the flag.
		pushPara.addOID(srcOID, dtV, dt.getState() == 3);
	}
}
