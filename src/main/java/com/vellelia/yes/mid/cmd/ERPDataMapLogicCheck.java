/*
 * Validates a document against its ERP data-map push relations before it is saved or deleted.
 * doCmd runs two checks in order. First, for a delete or a qualifying edit of an existing
 * document, it rejects the document if any persisted row already has a positive MapCount. Then,
 * unless the document is being deleted, checkPushValues sends every row of a MapKey table through
 * collectMapRow, which groups pushed quantities by source OID in docPushParas; the source rows are
 * then locked, the source documents loaded, pushed totals recalculated and each selected source
 * row checked against minimum, maximum and original quantities. The instance fields hold the state
 * of one run, and newInstance hands out a fresh object.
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

/**
 * Command that performs the checks; every failure surfaces as an exception, and doCmd always
 * returns null.
 */
public class ERPDataMapLogicCheck extends RichDocumentDefaultCmd {

    public static final String CMD = "ERPDataMapLogicCheck";

    /**
     * Statement cache shared by every ERPMaxPushValue created in getPushValue; doCmd closes it in
     * a finally block once the push check ends, even if the check throws.
     */
    private CachePsPara cachePsPara = new CachePsPara();

    private IMetaFactory metaFactory = null;

    /**
     * Keyed by the rows' SrcSOID, so the TreeMap hands out source documents in ascending OID order
     * for locking, loading and validation.
     */
    private TreeMap<Long, ERPDocPara> docPushParas = new TreeMap<Long, ERPDocPara>();//待检查的下推值集合

    /**
     * One ERPMaxPushValue per map key, filled lazily by getPushValue so repeated keys reuse one
     * calculator.
     */
    private HashMap<String, ERPMaxPushValue> pushValueCache = new HashMap<String, ERPMaxPushValue>();

    private Document document = null;

    private MetaDataObject metaDataObject = null;

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> paramsMap) throws Throwable {
        super.dealArguments(context, paramsMap);
    }

    @Override
    public Object doCmd(DefaultContext _context) throws Throwable {
        RichDocumentContext context = (RichDocumentContext) _context;
        this.document = context.getDocument();
        this.metaDataObject = this.document.getMetaDataObject();
        //1.删除前检查，或“修改”单据，并且单据包含的修改行数据必须有未映射的数据
        
        if (!document.isNew()) {
        	// An edit qualifies only when the document track contains code 0 and does not contain
        	// code 6, both with an empty key.
        	boolean containIncUpdate = document.getDocumentTrack().contains(0, "") && !document.getDocumentTrack().contains(6, "");
        	if (document.isDelete() || containIncUpdate) {
        		this.checkNoMappedData(context);
        	}
        }
        // A deleted document skips the push check; only the mapped-data check above applies to it.
        if(!this.document.isDelete()){
        	//2.检查单据下推值
        	try {
        		this.checkPushValues(context);
        	}finally {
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
     * Stops at the first table holding a row with a positive MapCount and throws, so a document
     * whose data has already been mapped cannot be changed or deleted.
     */
    private void checkNoMappedData(RichDocumentContext context)
            throws Throwable {
        //1.遍历所有持久化表，以判断是否存在已映射的数据行
        Long checkOID = null;
        boolean checkMapValue = false;
        for (MetaTable metaTable : this.metaDataObject.getTableCollection()) {
            String tableKey = metaTable.getKey();
            DataTable dataTable = this.document.get(tableKey);
            // Tables that are absent from the document or not persisted are skipped.
            if (dataTable == null || !metaTable.isPersist()) {
                continue;
            }
            dataTable.beforeFirst();
            // Deleted rows are scanned as well, so a row removed in this edit still counts if it
            // was mapped; the flag is reset after the row loop.
            dataTable.setShowDeleted(true);
            // Tables without a MapCount column cannot hold mapped rows and are skipped.
            if (dataTable.getMetaData().findColumnIndexByKey("MapCount") < 0) {
                continue;
            }
            while (dataTable.next()) {
                Object mapCount = dataTable.getObject("MapCount");
                // A null or non-positive MapCount counts as unmapped; for example, 0 passes and 2
                // stops the scan.
                if (mapCount == null || TypeConvertor.toInteger(mapCount) <= 0) {
                    continue;
                }
                checkOID = (Long) dataTable.getObject("OID");
                if (dataTable.getMetaData().constains("MapCount")) {
                    checkMapValue = true;
                }
                break;
            }
            dataTable.setShowDeleted(false);
            // checkOID is set only when a mapped row was found, so the throw fires on the first
            // such table.
            if (checkOID != null) {
            	if (checkMapValue) {
            		throw new Exception("单据数据不能修改（序号为1的数据行存在已映射数据）");
            	}else {
					throw MidCoreException.createException(context.getEnv(), 23,
							checkOID);
				}
            }
        }
    }

    /**
     * Runs in four phases: collect push quantities, lock and load the source documents,
     * recalculate pushed totals, then validate each selected source row.
     */
    private void checkPushValues(RichDocumentContext context) throws Throwable {
        HashMap<Long, RichDocumentContext> srcDocs = new HashMap<Long, RichDocumentContext>();
        // collect all push values
        this.metaFactory = context.getVE().getMetaFactory();
        for (MetaTable metaTable : this.metaDataObject.getTableCollection()) {
            if (!metaTable.containsKey("MapKey")) {
                continue;
            }
            DataTable dataTable = this.document.get(metaTable.getKey());
            if (dataTable == null || dataTable.getMetaData().findColumnIndexByKey("MapKey") == -1) {
                continue;
            }
            // The cursor position is saved and restored so that collecting rows does not move the
            // document's current row.
            int pos = dataTable.getPos();
            dataTable.beforeFirst();
            while (dataTable.next()) {
                this.collectMapRow(metaTable.getKey(), dataTable, context);
            }
            dataTable.setPos(pos);
        }
        //lock row.
        IDBManager dbManager = context.getDBManager();
        // Each source row is locked through the primary key of its main table before any values
        // are read.
        for (Long srcOID : this.docPushParas.keySet()) {
            String srcDataObjectKey = this.docPushParas.get(srcOID).getDataObjectKey();
            MetaDataObject srcDataObject = this.metaFactory.getDataObject(srcDataObjectKey);
            MetaTable metaTable = srcDataObject.getMainTable();
            // A source data object without a main table cannot be locked, so this raises a
            // metadata error.
            if(metaTable==null){
                throw new MetaException(MetaException.PRIMARY_TABLE_NOT_DEFINED, SimpleStringFormat.format(
                        StringTable.getString(null, "", "PrimaryTableNotDefined"),srcDataObjectKey));
            }
            String tableName = metaTable.getBindingDBTableName();
            String pkColumnName = metaTable.getOIDColumn().getBindingDBColumnName();
            dbManager.setRowLock(tableName, pkColumnName, srcOID);
            // Each source document is loaded once and cached by OID in srcDocs for the validation
            // phase.
            if(srcDocs.get(srcOID)==null){
                //load src document all data
                RichDocumentContext srcDocContext = new RichDocumentContext(context);
                String mapKey = "";
                Iterator<ERPMaxPushValuePara> itor = this.docPushParas.get(srcOID).values().iterator();
                // Takes the first non-blank MapKey among the source's push parameters; the loop
                // breaks once one is found or the iterator runs out.
                while (true) {
                    if (itor.hasNext()) {
                        ERPMaxPushValuePara maxPushValuePara = itor.next();
                        mapKey = maxPushValuePara.getMapKey();
                        if (StringUtil.isBlankOrNull(mapKey)) {
                            continue;
                        }
                    }
                    break;
                }
                ERPMetaMap erpMetaMap = this.metaFactory.getMetaCustomObject(ERPMetaMap.class, mapKey);
                // In pull-data-only mode the source is only locked and not loaded, so the
                // validation loop below finds no context for it and skips it.
                if (erpMetaMap.isPullDataOnly()) {
                    /*
                     onlyPullField模式，尽可以获得一个排他锁，不再load整张单据.
                     请注意OnlyPullField模式一定要处理排他锁!!!
                    */
                    continue;
                }
                String formKey = erpMetaMap.getSrcFormKey();
                srcDocContext.setFormKey(formKey);
                FilterMap srcFilterMap = new FilterMap();
                srcFilterMap.setOID(srcOID);
                ERPMetaMapParas metaMapParas = erpMetaMap.getDataMapParas(this.metaFactory);
                // The load filter is limited to the map's primary source table.
                RichDocumentUtil.dealWithFilterMap(srcFilterMap, srcDataObject, Arrays.asList(metaMapParas.getPrimarySourceTableKey()));
                //加载单据数据
                LoadData loadData = new LoadData(srcDataObjectKey, srcFilterMap, null);
                MetaForm metaForm = this.metaFactory.getMetaForm(formKey);
                DocumentRecordDirty _document = new DocumentRecordDirty(metaForm);
                _document.setOID(srcOID);
                loadData.load(srcDocContext, _document);
                srcDocContext.setDocument(_document);
                srcDocs.put(srcOID, srcDocContext);
            }
        }
        //收集下推数据
        for (ERPDocPara docPara : this.docPushParas.values()) {
            Iterator<ERPMaxPushValuePara> isc = docPara.values().iterator();
            while (isc.hasNext()) {
                ERPMaxPushValuePara pushValuePara = isc.next();
                // Recalculates pushed totals for the map itself, passing false as the negative
                // flag.
                this.getPushValue(context, pushValuePara.getMapKey()).calculate(dbManager, pushValuePara, this.document.getOID(), false);
                //还得处理累加关系.
                ERPMetaMap erpMap = this.metaFactory.getMetaCustomObject(ERPMetaMap.class, pushValuePara.getMapKey());
                // Related maps are recalculated against the same push parameters, each with its
                // own negative flag.
                if (erpMap.getRelateDataMapCollection() != null && erpMap.getRelateDataMapCollection().size() > 0) {
                    Iterator<MetaRelateDataMap> relateDataMapIterator = erpMap.getRelateDataMapCollection().iterator();
                    while (relateDataMapIterator.hasNext()) {
                        MetaRelateDataMap relateDataMap = relateDataMapIterator.next();
                        this.getPushValue(context, relateDataMap.getKey()).calculate(dbManager, pushValuePara, this.document.getOID(),relateDataMap.isNegative());
                    }
                }
            }
        }
        Iterator<ERPDocPara> iterator = this.docPushParas.values().iterator();
        while (iterator.hasNext()) {
            ERPDocPara docPara = iterator.next();
            Long srcOID = docPara.getOID();
            // A source OID of zero or below returns from the method, so no entry after it is
            // validated.
            if (srcOID > 0) {
                RichDocumentContext srcDocContext = srcDocs.get(srcOID);
                // onlyPullField模式未加载源单据，不校验
                if (srcDocContext == null) {
                    continue;
                }
                Iterator<ERPMaxPushValuePara> itor = docPara.values().iterator();
                while (itor.hasNext()) {
                    ERPMaxPushValuePara pushValuePara = itor.next();
                    ERPMetaMap mapObj = this.metaFactory.getMetaCustomObject(ERPMetaMap.class, pushValuePara.getMapKey());
                    TreeMap<Long, BigDecimal> selectRows = pushValuePara.getSelectRows();

                    ERPMetaMapParas metaMapParas = mapObj.getDataMapParas(this.metaFactory);
                    String sourceType = mapObj.getSourceTable(metaMapParas.getPrimarySourceTableKey()).getType();
                    // Sources of type SERVICE or SQL have no loaded table to compare against, so
                    // they skip validation.
                    if (sourceType.equals("SERVICE") || sourceType.equals("SQL")) {
                        //ignore service/SQL.
                        continue;
                    }
                    DataTable srcTmpDt = srcDocContext.getRichDocument().get(metaMapParas.getPrimarySourceTableKey());
                    // Maps each selected source OID to its row position; being a TreeMap, it
                    // visits the rows in ascending OID order.
                    TreeMap<Long, Integer> pos_table = new TreeMap<Long, Integer>();
                    srcTmpDt.beforeFirst();
                    IDLookup idLookup = IDLookup.getIDLookup(srcDocContext.getDocumentRecordDirty().getMetaForm());
                    DocumentRecordDirty doc = context.getDocumentRecordDirty();
                    IDLookup srcIDLookup = IDLookup.getIDLookup(doc.getMetaForm());
                    while (srcTmpDt.next()) {
                        Long srcSOID = srcTmpDt.getLong("OID");
                        if (selectRows.containsKey(srcSOID)) {
                            pos_table.put(srcSOID, srcTmpDt.getPos());
                        }
                    }
                    for (Long curOID : pos_table.keySet()) {
                        srcTmpDt.setPos(pos_table.get(curOID));
                        // Puts the source document on this row before the formulas below are
                        // evaluated through the source context's parser.
                        srcDocContext.getDocumentRecordDirty().setCurrentBookMark(srcTmpDt.getKey(), srcTmpDt.getBookmark());
                        // 处理超量
                        BigDecimal tmpBigDecimal = selectRows.get(curOID);
                        String srcColumnKey = "";
                        String desColumnKey = "";
                        BigDecimal srcTmpValue = BigDecimal.ZERO; // 原始焦点值
                        // The source value comes from the focus field when one exists; otherwise
                        // it comes from a base-quantity field.
                        if (metaMapParas.getFocusField() != null) {
                            srcColumnKey = idLookup.getColumnKeyByFieldKey(metaMapParas.getFocusField().getDefinition());
                            desColumnKey = srcIDLookup.getColumnKeyByFieldKey(metaMapParas.getFocusField().getTargetFieldKey());// 下推本次下推量
                            
                            srcTmpValue = TypeConvertor.toBigDecimal(srcTmpDt.getObject(srcColumnKey));
                        } else if (metaMapParas.getBaseQuantityFocusFields() != null) {
                            ArrayList<MetaSourceField> baseFields = metaMapParas.getBaseQuantityFocusFields();
                            MetaSourceField baseField = null;
                            // With several base fields, the first one whose condition evaluates
                            // true is used; with exactly one, it is used without testing.
                            if (baseFields.size() != 1) {
                                for (MetaSourceField _baseField : baseFields) {
                                    if (VarUtil.toBoolean(srcDocContext.getMidParser().eval(0, _baseField.getCondition()))) {
                                        baseField = _baseField;
                                        break;
                                    }
                                }
                            } else {
                                baseField = baseFields.get(0);
                            }
                            desColumnKey = srcIDLookup.getColumnKeyByFieldKey(baseField.getTargetFieldKey());
                            // A base field of type 1 has its definition evaluated as a formula;
                            // any other type reads it as a source column.
                            if (baseField.getType() == 1) {
                                srcTmpValue = VarUtil.toBigDecimal(srcDocContext.getMidParser().eval(0,baseField.getDefinition()));
                            } else {
                                srcColumnKey = idLookup.getColumnKeyByFieldKey(baseField.getDefinition());
                                srcTmpValue = TypeConvertor.toBigDecimal(srcTmpDt.getObject(srcColumnKey));
                            }
                        }
                        DataTable desDetail = context.getDocumentRecordDirty().get(metaMapParas.getPrimaryTgtTableKey());
                        int tmpPos = desDetail.getPos();
						// Moves the target detail table to the row whose SrcOID is this source
						// row, to read its current push value; the position is restored
						// afterwards.
						desDetail.findRow("SrcOID", curOID);
                        BigDecimal desTmpValue = TypeConvertor.toBigDecimal(desDetail.getObject(desColumnKey));
                        // The minimum push value is enforced only on target rows in state 1 or 2;
                        // a value below the evaluated minimum raises MapValueLess.
                        if (desDetail.getState() == 1 || desDetail.getState() == 2) {
                            if (!VarUtil.isEmpty(mapObj.getMinPushValue())) {
                                if (TypeConvertor.toBigDecimal(srcDocContext.getMidParser().eval(0, mapObj.getMinPushValue())).compareTo(desTmpValue) > 0) {
                                    throw new MidDataMapException(MidDataMapException.MAP_VALUE_ERROR, ERPMapUtil.getStringWithoutArgs(mapObj, context.getEnv(), mapObj.getKey(), "MapValueLess"));
                                 }
                            }
                        }
                        desDetail.setPos(tmpPos);
                        // When surplus is allowed, only the overall maximum is checked, and the
                        // per-row and original-value checks are skipped. For example, a maximum of
                        // 50 with a recorded 60 throws, while 40 passes.
                        boolean isAllowSurplus = TypeConvertor.toBoolean(srcDocContext.getMidParser().eval(0, mapObj.getAllowSurplus()));
						if (isAllowSurplus) {
							if (!VarUtil.isEmpty(mapObj.getMaxPushValue()) ) {
								//是否配置整体下推量,需要校验一次整体下推量
								Object obj = srcDocContext.getMidParser().eval(0, mapObj.getMaxPushValue());
								BigDecimal temp = TypeConvertor.toBigDecimal(obj);
								if (temp.compareTo(tmpBigDecimal) < 0) {
									String errorMsg = "整体下推量：" + tmpBigDecimal + ",超出了整体最大下推量:" + temp;
									throw new MidDataMapException(2, errorMsg);
								}
							}
							continue;
						}
                        // The target row's own value must not exceed the evaluated current
                        // maximum.
                        if (!VarUtil.isEmpty(mapObj.getMaxCurPushValue())) {
                            BigDecimal maxCurPushValue = TypeConvertor.toBigDecimal(srcDocContext.getMidParser().eval(0, mapObj.getMaxCurPushValue()));
                            if (maxCurPushValue.compareTo(desTmpValue) < 0) {
                                String errorMsg = "当前下推量：" + desTmpValue + "，超出了当前最大下推量：" + maxCurPushValue;
                                throw new MidDataMapException(2, errorMsg);
                            }
                        }

                        // Without a current maximum, the recorded quantity is compared with the
                        // source's original value. For example, an original of 100 with a recorded
                        // 120 throws, while 100 passes.
                        if (VarUtil.isEmpty(mapObj.getMaxCurPushValue()) && srcTmpValue.compareTo(tmpBigDecimal) < 0) {
                            // 比较原始值
                            String errorMsg = "整体下推量：" + tmpBigDecimal + ",超出了原始值:" + srcTmpValue;
                            throw new MidDataMapException(2, errorMsg);
                        }
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * Returns the cached calculator for the map key, creating and storing it on first use.
     */
    private ERPMaxPushValue getPushValue(DefaultContext context, String mapKey) throws Throwable {
        ERPMaxPushValue pushValue = this.pushValueCache.get(mapKey);
        if (pushValue == null) {
            pushValue = new ERPMaxPushValue(context, mapKey, this.cachePsPara);
            this.pushValueCache.put(mapKey, pushValue);
        }
        return pushValue;
    }

    /**
     * Records one target row's pushed quantity under its source document. Rows are ignored when
     * MapKey is blank, when the map has no focus fields, or when the map does not maintain push
     * relations.
     */
    private void collectMapRow(String key, DataTable dataTable,
            DefaultContext context) throws Throwable {
        String eRPMapFormKey = dataTable.getString("MapKey");
        if (StringUtil.isBlankOrNull(eRPMapFormKey)) {
            return;
        }
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        ERPMetaMap eRPMapForm = metaFactory.getMetaCustomObject(ERPMetaMap.class, eRPMapFormKey);
        ERPMetaMapParas metaMapParas = eRPMapForm.getDataMapParas(metaFactory);
        // A map with neither a focus field nor any base-quantity field has nothing to measure.
        if (metaMapParas.getFocusField() == null && metaMapParas.getBaseQuantityFocusFields().size() == 0 ) {
            return;
        }
        if(!eRPMapForm.getMapRelationValue()){
          //不维护下推
            return;
        }
        IDLookup idLookUp = IDLookup.getIDLookup(metaFactory.getMetaForm(eRPMapForm.getTgtFormKey()));
        String columnKey = "";
        String directionKey = "";
        if (metaMapParas.getFocusField() != null) {
            columnKey = idLookUp.getColumnKeyByFieldKey(metaMapParas.getFocusField().getTargetFieldKey());
        } else if (metaMapParas.getBaseQuantityFocusFields().size() > 0) {
            // 需要获取方向字段.
            ArrayList<MetaSourceField> baseFields = metaMapParas.getBaseQuantityFocusFields();
            MetaSourceField baseField = null;
            // Picks the base field the same way as in checkPushValues, but evaluates the
            // conditions against this context.
            if (baseFields.size() != 1) {
                for (MetaSourceField _baseField : baseFields) {
                    if (VarUtil.toBoolean(context.getMidParser().eval(0, _baseField.getCondition()))) {
                        baseField = _baseField;
                        break;
                    }
                }
            } else {
                baseField = baseFields.get(0);
            }
            // A base field that targets a different table is ignored for rows of this table.
            if (!baseField.getTargetTableKey().equalsIgnoreCase(key)) {
                return;
            }
            columnKey = idLookUp.getColumnKeyByFieldKey(baseField.getTargetFieldKey());
            if (!StringUtil.isBlankOrNull(baseField.getTargetDirectionFieldKey()))
                directionKey = idLookUp.getColumnKeyByFieldKey(baseField.getTargetDirectionFieldKey());
        }
        BigDecimal focusValue = TypeConvertor.toBigDecimal(dataTable.getObject(columnKey));
        // With a direction column, the value is multiplied by its integer; for example, 5 with
        // direction -1 becomes -5.
        if (!StringUtil.isBlankOrNull(directionKey)) {
            int i = dataTable.getInt(directionKey);
            focusValue = focusValue.multiply(new BigDecimal(i));//全部按+处理
        }
        Long srcOID = dataTable.getLong("SrcOID");
        Long srcSOID = dataTable.getLong("SrcSOID");
        // Groups rows by SrcSOID, creating the source entry the first time that OID is seen.
        ERPDocPara docPara = this.docPushParas.get(srcSOID);
        if(docPara == null){
        	docPara = new ERPDocPara(srcSOID, eRPMapForm.getSrcDataObjectKey());
        	this.docPushParas.put(srcSOID, docPara);
        }
        // Adds the quantity under the row's SrcOID, and flags whether the row is in state 3.
        docPara.getPushValuePara(eRPMapFormKey).addOID(srcOID, focusValue, dataTable.getState() == 3);
    }
}
