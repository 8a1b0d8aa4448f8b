/*
 * Guards push-down data mappings when a document is saved or deleted. For a stored document that
 * is being deleted, or whose track reports removed rows, checkMappedRows rejects the change if any
 * persisted row still has a positive MapCount. For a document that is not being deleted,
 * checkPushLogic runs in four steps. It gathers the pushed quantities from every table with a
 * MapKey column into docParas through collectPushValue, then locks and loads each source document.
 * It recalculates cached ERPMaxPushValue objects, and finally compares each source row against the
 * minimum, maximum and original quantities, throwing on the first breach. All fields hold state
 * for a single run, and newInstance returns a fresh object.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.datamap.exception.MidDataMapException;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.erpdatamap.ERPMaxPushValue;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.calculate.ERPMetaMapParas;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentUtil;
import com.vellelia.yes.mid.io.map.CachePsPara;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMap;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class ERPDataMapLogicCheck extends RichDocumentDefaultCmd {
	public static final String CMD = "ERPDataMapLogicCheck";
	/**
	 * Shared by every ERPMaxPushValue that getMaxPushValue creates, and closed by doCmd once
	 * checkPushLogic ends.
	 */
	private CachePsPara cachePsPara = new CachePsPara();
	private IMetaFactory metaFactory = null;
	/**
	 * Keyed by source document OID (the SrcSOID of target rows); as a TreeMap it makes the later
	 * passes lock, load and check source documents in ascending OID order.
	 */
	private TreeMap<Long, ERPDocPara> docParas = new TreeMap<Long, ERPDocPara>();
	/**
	 * One ERPMaxPushValue per map key, including the keys of related data maps, reused across all
	 * source documents in this run.
	 */
	private HashMap<String, ERPMaxPushValue> maxPushValues = new HashMap<String, ERPMaxPushValue>();
	private Document document = null;
	private MetaDataObject metaDataObject = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		super.dealArguments(context, args);
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext richContext = (RichDocumentContext) context;
		document = context.getDocument();
		this.metaDataObject = document.getMetaDataObject();
		if (!document.isNew()) {
			boolean deleteOldRow = document.getDocumentTrack().contains(0, "") && !document.getDocumentTrack().contains(6, "");
			// 如果删除整单，或者删除单据主表id
			if (document.isDelete() || deleteOldRow) {
				this.checkMappedRows(richContext);
			}
		}
		if (!document.isDelete()) {
			try {
				this.checkPushLogic(richContext);
			} finally {
				// Closing in finally releases cachePsPara even when a push check throws
				// MidDataMapException.
				this.cachePsPara.close();
			}
		}
		return null;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ERPDataMapLogicCheck();
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	/**
	 * Scans the persisted tables that have a MapCount column, including deleted rows, and stops at
	 * the first row whose MapCount is above zero; it throws rather than returning, so one
	 * already-pushed row anywhere blocks the whole change.
	 */
	private void checkMappedRows(RichDocumentContext context) throws Throwable {
		Long orgOID = null;
		boolean checkSequence = false;
		int sequence = -1;
		for (Iterator<MetaTable> tableIt = metaDataObject.getTableCollection().iterator(); tableIt.hasNext();) {
			MetaTable metaTable = tableIt.next();
			String tableKey = metaTable.getKey();
			DataTable table = document.get(tableKey);
			if (table != null && metaTable.isPersist()) {
				table.beforeFirst();
				// Deleted rows must be visible here, because a row removed in this save can still
				// carry a MapCount from earlier pushes.
				table.setShowDeleted(true);
				if (table.getMetaData().findColumnIndexByKey("MapCount") < 0) {
					continue;
				}
				while (table.next()) {
					Object mapCount = table.getObject("MapCount");
					if (mapCount != null && TypeConvertor.toInteger(mapCount) > 0) { // 如果没有被下推，直接跳过
						orgOID = (Long) table.getObject("OID");
						if (table.getMetaData().constains("MapCount")) {
							checkSequence = true;
							sequence = table.getInt("Sequence");
						}
						break;
					}
				}
				table.setShowDeleted(false);
				if (orgOID != null) {
					// The exception depends on checkSequence: one branch throws a plain Exception
					// with a fixed message, the other a MidCoreException with code 23 and the
					// offending row's OID.
					if(checkSequence) {
						throw new Exception("\u5355\u636e\u6570\u636e\u4e0d\u80fd\u4fee\u6539\uff08\u5e8f\u53f7\u4e3a1\u7684\u6570\u636e\u884c\u5b58\u5728\u5df2\u6620\u5c04\u6570\u636e\uff09");
					}else {
						throw MidCoreException.createException(context.getEnv(), 23, orgOID);
					}
				}
			}
		}
	}

	/**
	 * hashMap holds one loaded RichDocumentContext per source document OID; any source document
	 * missing from it is skipped by the final validation pass.
	 */
	private void checkPushLogic(RichDocumentContext context) throws Throwable {
		HashMap<Long, RichDocumentContext> hashMap = new HashMap<Long, RichDocumentContext>();
		this.metaFactory = context.getVE().getMetaFactory();
		// 统计各个表格的下推量
		for (Iterator<MetaTable> tableIt = this.metaDataObject.getTableCollection().iterator(); tableIt.hasNext();) {
			MetaTable metaTable = tableIt.next();
			if (!metaTable.containsKey("MapKey")) {// 如果没有MapKey
				// 不检查
				continue;
			}
			DataTable table = document.get(metaTable.getKey());
			if (table == null) {
				continue;
			}
			if (table.getMetaData().findColumnIndexByKey("MapKey") == -1) {
				continue;
			}
			// Saving and restoring the cursor leaves the table's current row as it was before the
			// scan.
			int pos = table.getPos();
			table.beforeFirst();
			while (table.next()) {
				this.collectPushValue(metaTable.getKey(), table, context);
			}
			table.setPos(pos);
		}
		// 锁定源单据并加载
		IDBManager dbManager = context.getDBManager();
		for (Long docOID : this.docParas.keySet()) {
			ERPDocPara docPara = this.docParas.get(docOID);
			String dataObjectkey = docPara.getDataObjectKey();
			MetaDataObject metaDataObject = this.metaFactory.getDataObject(dataObjectkey);
			MetaTable mainTable = metaDataObject.getMainTable();
			if (mainTable == null) {
				throw new MetaException(29,
						SimpleStringFormat.format(StringTable.getString(null, "", "PrimaryTableNotDefined"), dataObjectkey));
			}
			String oidColumnKey = mainTable.getOIDColumn().getBindingDBColumnName();
			// The row lock on the source main table is taken before the pull-only test, so
			// pull-only sources are locked as well but never loaded.
			dbManager.setRowLock(mainTable.getBindingDBTableName(), oidColumnKey, docOID);
			RichDocumentContext docContext = hashMap.get(docOID);
			if (docContext == null) {
				docContext = new RichDocumentContext(context);
				
				// 获取映射Key，取第一个非空的 MapKey
				String mapKey = "";
				// collectPushValue never stores a blank map key, so the first entry normally
				// supplies it; when a source document has several map keys, HashMap iteration
				// order decides which one is used.
				for (ERPMaxPushValuePara pushPara : docPara.values()) {
					mapKey = pushPara.getMapKey();
					if (!StringUtil.isBlankOrNull(mapKey)) {
						break;
					}
				}
				ERPMetaMap erpMetaMap = (ERPMetaMap) this.metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
				// 拉式数据映射，不校验
				if (erpMetaMap.isPullDataOnly()) {
					// Skipping here leaves no context in hashMap, which is what makes the
					// validation pass ignore this source document.
					continue;
				}
				
				String srcFormKey = erpMetaMap.getSrcFormKey();
				docContext.setFormKey(srcFormKey);
				FilterMap filter = new FilterMap();
				filter.setOID(docOID);
				ERPMetaMapParas dataMapParas = erpMetaMap.getDataMapParas(this.metaFactory);
				// The filter selects the source document by OID and is adjusted against the
				// primary source table key before LoadData fills a DocumentRecordDirty built on
				// the source form.
				RichDocumentUtil.dealWithFilterMap(filter, metaDataObject,
						Arrays.asList(dataMapParas.getPrimarySourceTableKey()));
				LoadData command = new LoadData(dataObjectkey, filter, null);
				MetaForm metaForm = this.metaFactory.getMetaForm(srcFormKey);
				DocumentRecordDirty newDocumentRecordDirty = new DocumentRecordDirty(metaForm);
				newDocumentRecordDirty.setOID(docOID);
				command.load(docContext, newDocumentRecordDirty);
				docContext.setDocument(newDocumentRecordDirty);
				hashMap.put(docOID, docContext);
			}
		}
		
		// 校验前先更新下推量
		for (Iterator<ERPDocPara> docParaIt = this.docParas.values().iterator(); docParaIt.hasNext();) {
			ERPDocPara docPara = docParaIt.next();
			Iterator<ERPMaxPushValuePara> pushParaIt = docPara.values().iterator();
			while (pushParaIt.hasNext()) {
				ERPMaxPushValuePara pushPara = pushParaIt.next();
				ERPMaxPushValue maxPushValue = this.getMaxPushValue(context, pushPara.getMapKey());
				maxPushValue.calculate(dbManager, pushPara, document.getOID(), false);
				
				// 获得该映射数据源扩展的映射
				ERPMetaMap erpMetaMap = (ERPMetaMap) this.metaFactory.getMetaCustomObject(ERPMetaMap.class, pushPara.getMapKey());
				// Each related data map of the mapping gets its own cached ERPMaxPushValue,
				// calculated from the same pushPara but with that related map's isNegative flag
				// instead of false.
				if(erpMetaMap.getRelateDataMapColletion()!=null && erpMetaMap.getRelateDataMapColletion().size()>0) {
					Iterator<MetaRelateDataMap> relateDataMapIt = erpMetaMap.getRelateDataMapColletion().iterator();
					while(relateDataMapIt.hasNext()) {
						MetaRelateDataMap relateDataMap = relateDataMapIt.next();
						ERPMaxPushValue relateMaxPushValue = this.getMaxPushValue(context, relateDataMap.getKey());
						relateMaxPushValue.calculate(dbManager, pushPara, document.getOID(), relateDataMap.isNegative());
					}
				}
			}
		}
		
		// 按照ERP独有逻辑进行校验
		Iterator<ERPDocPara> docParaIt = this.docParas.values().iterator();
		while (docParaIt.hasNext()) {
			ERPDocPara docPara = docParaIt.next();
			Long docOID = docPara.getOID();
			if (docOID <= 0) {
				break;
			}
			RichDocumentContext docContext = hashMap.get(docOID);
			// 拉式数据映射未加载源单据，不校验
			if (docContext == null) {
				continue;
			}
			Iterator<ERPMaxPushValuePara> pushParaIt = docPara.values().iterator();
			while (pushParaIt.hasNext()) {
				ERPMaxPushValuePara pushPara = pushParaIt.next();
				ERPMetaMap erpMetaMap = (ERPMetaMap) this.metaFactory.getMetaCustomObject(ERPMetaMap.class, pushPara.getMapKey());
				TreeMap<Long, BigDecimal> selectRows = pushPara.getSelectRows();
				ERPMetaMapParas datamapParas = erpMetaMap.getDataMapParas(this.metaFactory);
				// 服务或SQL数据源直接跳过
				String dataSourceType = erpMetaMap.getSourceTable(datamapParas.getPrimarySourceTableKey()).getType();
				if (dataSourceType.equals("SERVICE") || dataSourceType.equals("SQL")) {
					continue;
				}
				DataTable srcTable = docContext.getRichDocument().get(datamapParas.getPrimarySourceTableKey());
				TreeMap<Long, Integer> posMapping = new TreeMap<Long, Integer>();
				srcTable.beforeFirst();
				IDLookup srcIDLookup = IDLookup.getIDLookup(docContext.getDocumentRecordDirty().getMetaForm());
				IDLookup targetIDLookup = IDLookup.getIDLookup(context.getDocumentRecordDirty().getMetaForm());
				// posMapping keeps the cursor position of each source row that received a pushed
				// quantity; its TreeMap keys make the checks below run in ascending source row
				// OID.
				while (srcTable.next()) {
					Long srcRowOID = srcTable.getLong("OID");
					if (selectRows.containsKey(srcRowOID)) {
						posMapping.put(srcRowOID, srcTable.getPos());
					}
				}
				for (Long srcRowOID : posMapping.keySet()) {
					srcTable.setPos(posMapping.get(srcRowOID));
					// Points docContext's current row for this table at the source row before any
					// of its formulas are evaluated below.
					docContext.getDocumentRecordDirty().setCurrentBookMark(srcTable.getKey(), srcTable.getBookmark());
					// srcValue is the net quantity that collectPushValue summed over all target
					// rows of this save referring to the source row, with deleted rows subtracted.
					BigDecimal srcValue = (BigDecimal) selectRows.get(srcRowOID);
					// 源字段 目标字段
					String srcFieldKey = "";
					String tgtFieldKey = "";
					// 源头单据最大数量值
					BigDecimal maxValue = BigDecimal.ZERO;
					// 设置的焦点字段的情况
					if (datamapParas.getFocusField() != null) {
						srcFieldKey = srcIDLookup.getColumnKeyByFieldKey(datamapParas.getFocusField().getDefinition());
						tgtFieldKey = targetIDLookup
								.getColumnKeyByFieldKey(datamapParas.getFocusField().getTargetFieldKey());
						maxValue = TypeConvertor.toBigDecimal(srcTable.getObject(srcFieldKey));
					} else if (datamapParas.getBaseQuantityFocusFields() != null) {
						ArrayList<MetaSourceField> fieldList = datamapParas.getBaseQuantityFocusFields();
						MetaSourceField focusField = null;
						if (fieldList.size() == 1) {
							focusField = fieldList.get(0);
						} else {
							for (MetaSourceField metaField : fieldList) {
								boolean stop = VarUtil
										.toBoolean(docContext.getMidParser().eval(0, metaField.getCondition()));
								if (stop) {
									focusField = metaField;
									break;
								}
							}
						}
						tgtFieldKey = targetIDLookup.getColumnKeyByFieldKey(focusField.getTargetFieldKey());
						if (focusField.getType() == 1) {
							maxValue = VarUtil
									.toBigDecimal(docContext.getMidParser().eval(0, focusField.getDefinition()));
						} else {
							srcFieldKey = srcIDLookup.getColumnKeyByFieldKey(focusField.getDefinition());
							maxValue = TypeConvertor.toBigDecimal(srcTable.getObject(srcFieldKey));
						}
					}
					DataTable tgtTable = context.getDocumentRecordDirty()
							.get(datamapParas.getPrimaryTgtTableKey());
					int tgtPos = tgtTable.getPos();
					// findRow moves the target cursor to the row whose SrcOID is this source row,
					// so value is that single row's quantity; the cursor is restored only after
					// the minimum check passes.
					tgtTable.findRow("SrcOID", srcRowOID);
					BigDecimal value = TypeConvertor.toBigDecimal(tgtTable.getObject(tgtFieldKey));
					// 新增或修改的行，下推量不能小于最小下推量
					if ((tgtTable.getState() == 1 || tgtTable.getState() == 2)
							&& (!VarUtil.isEmpty(erpMetaMap.getMinPushValue())
									&& TypeConvertor.toBigDecimal(docContext.getMidParser().eval(0, erpMetaMap.getMinPushValue())).compareTo(value) > 0)) {
						String text = ERPMapUtil.getStringWithoutArgs(erpMetaMap, context.getEnv(), erpMetaMap.getKey(),
								"MapValueLess");
						throw new MidDataMapException(1, text);
					}
					tgtTable.setPos(tgtPos);
					// With AllowSurplus true, only the total srcValue is capped by the
					// MaxPushValue formula, so max 100 with srcValue 120 throws code 2. Otherwise
					// a MaxCurPushValue formula caps the single row value. Without that formula,
					// maxValue caps the total: maxValue 10 with srcValue 12 throws, while 10 with
					// 10 passes.
					if (TypeConvertor.toBoolean(docContext.getMidParser().eval(0, erpMetaMap.getAllowSurplus()))) {
						if (!VarUtil.isEmpty(erpMetaMap.getMaxPushValue())) {
							BigDecimal max = TypeConvertor
									.toBigDecimal(docContext.getMidParser().eval(0, erpMetaMap.getMaxPushValue()));
							if (max.compareTo(srcValue) < 0) {
								String text = "\u6574\u4f53\u4e0b\u63a8\u91cf\uff1a" + srcValue + ",\u8d85\u51fa\u4e86\u6574\u4f53\u6700\u5927\u4e0b\u63a8\u91cf:" + max;
								throw new MidDataMapException(2, text);
							}
						}
					} else {
						if (!VarUtil.isEmpty(erpMetaMap.getMaxCurPushValue())) {
							BigDecimal max = TypeConvertor
									.toBigDecimal(docContext.getMidParser().eval(0, erpMetaMap.getMaxCurPushValue()));
							if (max.compareTo(value) < 0) {
								String text = "\u5f53\u524d\u4e0b\u63a8\u91cf\uff1a" + value + "\uff0c\u8d85\u51fa\u4e86\u5f53\u524d\u6700\u5927\u4e0b\u63a8\u91cf\uff1a" + max;
								throw new MidDataMapException(2, text);
							}
						}
						if (VarUtil.isEmpty(erpMetaMap.getMaxCurPushValue()) && maxValue.compareTo(srcValue) < 0) {
							String text = "\u6574\u4f53\u4e0b\u63a8\u91cf\uff1a" + srcValue + ",\u8d85\u51fa\u4e86\u539f\u59cb\u503c:" + maxValue;
							throw new MidDataMapException(2, text);
						}
					}
				}
			}
		}
	}

	/**
	 * Creates an ERPMaxPushValue lazily and caches it per map key, so a key shared by several
	 * source documents, or reached again as a related map, is built only once over the shared
	 * cachePsPara.
	 */
	private ERPMaxPushValue getMaxPushValue(DefaultContext context, String mapKey) throws Throwable {
		ERPMaxPushValue maxPushValue = this.maxPushValues.get(mapKey);
		if (maxPushValue == null) {
			maxPushValue = new ERPMaxPushValue(context, mapKey, this.cachePsPara);
			this.maxPushValues.put(mapKey, maxPushValue);
		}
		return maxPushValue;
	}

	/**
	 * Adds the current row's pushed quantity to docParas under its SrcSOID and map key. Rows with
	 * no map key, mappings with no focus fields, and mappings whose getMapRelationValue is false
	 * contribute nothing.
	 */
	private void collectPushValue(String tableKey, DataTable table, DefaultContext context) throws Throwable {
		String mapKey = table.getString("MapKey");
		if (mapKey == null || mapKey.length() == 0) {
			return;
		}
		IMetaFactory formulaCtx = context.getVE().getMetaFactory();
		ERPMetaMap erpMetaMap = (ERPMetaMap) formulaCtx.getMetaCustomObject(ERPMetaMap.class, mapKey);
		ERPMetaMapParas dataMapParas = erpMetaMap.getDataMapParas(formulaCtx);
		if (dataMapParas.getFocusField() == null && dataMapParas.getBaseQuantityFocusFields().size() == 0) {
			return;
		}
		// 如果字段一致，才需要统计下推量
		if (!erpMetaMap.getMapRelationValue()) {
			return;
		}
		IDLookup tgtIdLook = IDLookup.getIDLookup(formulaCtx.getMetaForm(erpMetaMap.getTgtFormKey()));
		String tgtColumnKey = "";
		String tgtDirectionKey = "";
		if (dataMapParas.getFocusField() != null) {
			tgtColumnKey = tgtIdLook.getColumnKeyByFieldKey(dataMapParas.getFocusField().getTargetFieldKey());
		} else if (dataMapParas.getBaseQuantityFocusFields().size() > 0) {
			ArrayList<MetaSourceField> fieldList = dataMapParas.getBaseQuantityFocusFields();
			MetaSourceField focusField = null;
			if (fieldList.size() == 1) {
				focusField = fieldList.get(0);
			} else {
				for (MetaSourceField metaField : fieldList) {
					// With several base-quantity fields, each condition is evaluated through the
					// target context's parser, and the first true one is chosen.
					boolean stop = VarUtil
							.toBoolean(context.getMidParser().eval(0, metaField.getCondition()));
					if (stop) {
						focusField = metaField;
						break;
					}
				}
			}
			// 焦点字段不在当前表格则跳过
			if (!focusField.getTargetTableKey().equalsIgnoreCase(tableKey)) {
				return;
			}
			tgtColumnKey = tgtIdLook.getColumnKeyByFieldKey(focusField.getTargetFieldKey());
			if (!StringUtil.isBlankOrNull(focusField.getTargetDirectionFieldKey())) {
				tgtDirectionKey = tgtIdLook.getColumnKeyByFieldKey(focusField.getTargetDirectionFieldKey());
			}
		}
		BigDecimal curPushValue = TypeConvertor.toBigDecimal(table.getObject(tgtColumnKey));
		if (!StringUtil.isBlankOrNull(tgtDirectionKey)) {// 倒冲
			int value = table.getInt(tgtDirectionKey);
			// For example, a quantity of 5 with direction value -1 contributes -5 to the source
			// row's total.
			curPushValue = curPushValue.multiply(new BigDecimal(value));
		}
		Long srcOID = table.getLong("SrcOID");
		Long srcSOID = table.getLong("SrcSOID");
		// The entry is created on the first row that points at this source document and keeps that
		// mapping's source data object key; later rows, even from other map keys, reuse it.
		ERPDocPara para = this.docParas.get(srcSOID);
		if (para == null) {
			para = new ERPDocPara(srcSOID, erpMetaMap.getSrcDataObjectKey());
			this.docParas.put(srcSOID, para);
		}
		// 状态 3 为已删除的行
		para.getPushValuePara(mapKey).addOID(srcOID, curPushValue, table.getState() == 3);
	}
}
