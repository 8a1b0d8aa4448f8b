package com.vellelia.yes.mid.document.io;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.dict.GetParentPathCmd;
import com.vellelia.yes.mid.datamap.calculate.FeedbackProxy;
import com.vellelia.yes.mid.dict.DictMaintainProxy;
import com.vellelia.yes.mid.document.DocumentProcess;
import com.vellelia.yes.mid.io.migration.MigrationProxy;
import com.vellelia.yes.mid.saveable.SaveableDocument;
import com.vellelia.yes.mid.service.MidProcessFlowHandler;
import com.vellelia.yes.tools.dic.exception.DictException;
import com.vellelia.yes.tools.dict.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaPostSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaPreSaveProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;
import com.vellelia.yigo.meta.dataobject.MetaStatusTriggerCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.document.OIDAllocator;
import com.vellelia.yigo.mid.util.ContextBuilder;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.SaveFilterMap;

import java.util.Iterator;
import java.util.List;

public class DocumentDBIOSaveImpl {

    private MetaDataSource metaDataSource = null;
    private MetaDataObject metaDataObject = null;
    /**
     * Stays null when the two-argument constructor is used; it is handed as is to
     * SaveableDocument.
     */
    private SaveFilterMap saveFilterMap = null;

    public DocumentDBIOSaveImpl(MetaDataSource metaDataSource, MetaDataObject metaDataObject) {
        this.metaDataSource = metaDataSource;
        this.metaDataObject = metaDataObject;
    }

    public DocumentDBIOSaveImpl(MetaDataSource metaDataSource, MetaDataObject metaDataObject, SaveFilterMap saveFilterMap) {
        this(metaDataSource, metaDataObject);
        this.saveFilterMap = saveFilterMap;
    }

    /**
     * Runs each pre-save script in order, rewinding the document to its first row before each; a
     * null process does nothing.
     */
    private void doPreProcess(IEval<BaseContext> midParser, Document doc, MetaPreSaveProcess process) throws Throwable {
        if (process != null) {
            MetaProcess metaProcess = null;
            Iterator<MetaProcess> iterator = process.iterator();
            while (iterator.hasNext()) {
                metaProcess = iterator.next();
                if (doc != null) {
                    doc.moveFirst();
                }
                midParser.eval(metaProcess.getType(), metaProcess.getContent(), (BaseContext) null, (List<Object>) null);
            }
        }
    }

    /**
     * Logs the OID and object key, using -1 and "" when there is no document, then runs each
     * post-save script after rewinding the document to its first row.
     */
    private void doPostProcess(IEval<BaseContext> midParser, Document doc, MetaPostSaveProcess process) throws Throwable {
        long oid = doc == null ? -1L : doc.getOID();
        String objectKey = doc == null ? "" : doc.getObjectKey();
        LogSvr.getInstance().debug("doPostProcess oid is:" + oid + " object_key:" + objectKey);
        if (process != null) {
            MetaProcess metaProcess = null;
            Iterator<MetaProcess> iterator = process.iterator();
            while (iterator.hasNext()) {
                metaProcess = iterator.next();
                if (doc != null) {
                    doc.moveFirst();
                }
                LogSvr.getInstance().debug("doPostProcess content is :" + metaProcess.getContent());
                midParser.eval(metaProcess.getType(), metaProcess.getContent(), (BaseContext) null, (List<Object>) null);
            }
        }
    }

    /**
     * Returns null only when no data object is set; otherwise it returns the same document
     * instance it was given.
     */
    public Document save(DefaultContext context, Document doc) throws Throwable {
        if (metaDataObject == null)
            return null;
        // 预处理单据数据，包括单据、表头表体、明细行的增、删、改
        DocumentProcess documentProcess = new DocumentProcess(metaDataObject, doc);
        // 准备单据数据中各种ID,包括OID、ParentID、明细行的OID等
        OIDAllocator idAllocator = new OIDAllocator(context);
        // Runs before internalCheck and before any script, so scripts and rule checks already see
        // the allocated OIDs and the processed rows.
        documentProcess.process(context, idAllocator, context.getVE());
        ContextBuilder.internalCheck(context, doc);
        IEval midParser = context.getMidParser();
        if (metaDataSource != null) {
            doPreProcess(midParser, doc, metaDataSource.getPreSaveProcess());
        }
        doPreProcess(midParser, doc, metaDataObject.getPreSaveProcess());
        // 执行预处理流程
        MidProcessFlowHandler preMidProcessFlowHandler = new MidProcessFlowHandler("SaveData", "Pre");
        preMidProcessFlowHandler.doProcess(context);
        // 一致性检查
        doRuleCheck(context, metaDataObject, doc);

        // 1: 新增, 2: 修改
        doc.getDocumentTrack().addTrack(doc.isNew() ? 1 : 2, "");

        new SaveableDocument(context, metaDataObject, saveFilterMap, doc).save();
        // 数据迁移
        MigrationProxy migrationProxy = new MigrationProxy(context, false);
        migrationProxy.doMigration(context);

        // 判断字典是否需要重建
        if (metaDataObject.getSecondaryType() == 3 || metaDataObject.getSecondaryType() == 5) {
            DictMaintainProxy dictMaintainProxy = new DictMaintainProxy();
            dictMaintainProxy.checkNeedRebuild(context, doc);
        }
        // 点对点数据反馈
        FeedbackProxy feedbackProxy = new FeedbackProxy(metaDataObject, doc);
        feedbackProxy.doDataFeedback(context);
        // Evaluated here, before batchUpdate and setNormal, rather than just before the triggers
        // fire at the end.
        boolean needDoStatusTrigger = needDoStatusTrigger(context, metaDataObject, doc);
        doc.batchUpdate(); // 集中收集更新所有数据库的语句，包括正常处理、数据迁移、点对点反馈的语句，一起执行。
        doPostProcess(midParser, doc, metaDataObject.getPostSaveProcess());
        if (metaDataSource != null) {
            doPostProcess(midParser, doc, metaDataSource.getPostSaveProcess());
        }
        // 执行后处理流程
        MidProcessFlowHandler postMidProcessFlowHandler = new MidProcessFlowHandler("SaveData", "Post");
        postMidProcessFlowHandler.doProcess(context);
        // Called only after the post-save scripts and flow, so those still see the document in its
        // pre-normal state.
        doc.setNormal();
        if (needDoStatusTrigger) {
        	doStatusTrigger(context, metaDataObject, doc);
        }
        return doc;
    }
    
    /**
     * Returns false when the main table is missing or no trigger collection exists. Otherwise it
     * compares the first row's current and original Status. Original 10 and current 20 give true,
     * and so does any new document; an existing document at 10 both times gives false.
     */
    private boolean needDoStatusTrigger(DefaultContext context, MetaDataObject metaDataObject, Document doc) throws Throwable{
        DataTable dataTable = doc.get(metaDataObject.getMainTableKey());
        if (dataTable == null) {
            return false;
        }
        if (metaDataObject.getStatusTriggerCollection() == null) {
        	return false;
        }

        dataTable.first();
        int statusInt = (Integer) dataTable.getObject("Status");
    	int statusOld = (Integer) dataTable.getOriginalObject("Status");
    	
    	if (doc.isNew() || statusOld != statusInt) {
    		return true;
    	}
        return false;
	}

	/**
	 * Maps the current Status integer to a status key through the status collection; an unmapped
	 * value runs nothing. Every trigger whose key matches is evaluated, in collection order, so
	 * several triggers can run for one status.
	 */
	private void doStatusTrigger(DefaultContext context, MetaDataObject metaDataObject, Document doc) throws Throwable {
        DataTable dataTable = doc.get(metaDataObject.getMainTableKey());
        MetaStatusTriggerCollection statusTriggers = metaDataObject.getStatusTriggerCollection();
        String statusKey = MetaUtil.getStatusCollection(context.getVE().getMetaFactory(), metaDataObject)
                .getKeyByIntValue((Integer) dataTable.getObject("Status"));
        
        if (statusKey == null) {
        	return;
        }
    	for (Iterator<MetaStatusTrigger> iterator = statusTriggers.iterator(); iterator.hasNext();) {
    		MetaStatusTrigger item = iterator.next();
    		if (item.getStatusKey().equals(statusKey)) {
    			context.getMidParser().eval(item.getRunType(), item.getContent());
    		}
    	}
	}

	/**
     * 主要执行自己的校验和数据字典的校验
     */
    private void doRuleCheck(DefaultContext context, MetaDataObject metaDataObject, Document doc) throws Throwable {
        // Secondary types 3 and 5 get the dictionary checks. Both need a non-empty code that is
        // unique case-insensitively among other rows. Type 3 also validates the parent and the
        // node type. After those, the meta-factory rule collection runs, then the data object's
        // own rules.
        int secondaryType = metaDataObject.getSecondaryType();
        if (secondaryType == 3 || secondaryType == 5) {// 数据字典
            MetaTable metaTable = metaDataObject.getMainTable();
            DataTable dataTable = doc.get(metaTable.getKey());
            String objCode = dataTable.getString(0, "Code");
            if (objCode == null || objCode.isEmpty()) {
                throw new DictException(1, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "CodeIsEmpty"), new Object[0]));
            }
            long docOID = doc.getOID();
            String oidColumn = metaTable.getOIDColumn().getBindingDBColumnName();
            String codeColumn = ((MetaColumn) metaTable.get("Code")).getBindingDBColumnName();
            String nodeTypeColumn = ((MetaColumn) metaTable.get("NodeType")).getBindingDBColumnName();
            String parentOIDColumn = ((MetaColumn) metaTable.get("ParentID")).getBindingDBColumnName();
            StringBuilder sql = new StringBuilder();
            // Table and column names come from metadata; the code and OID are bound as parameters.
            // The code is upper-cased on both sides, so "ab12" and "AB12" count as the same code.
            sql.append("SELECT COUNT(").append(oidColumn).append(") AS COUNT FROM ").append(metaTable.getBindingDBTableName().toUpperCase());
            sql.append(" WHERE UPPER(").append(codeColumn).append(") = ?");
            sql.append(" AND ").append(oidColumn).append(" <> ? ");// 排除当前单据自身
            DataTable sqlResult = context.getDBManager().execPrepareQuery(sql.toString(), new Object[] { objCode.toUpperCase(), docOID });
            // A count above zero means another row already holds this code, since the document's
            // own OID is excluded.
            if (sqlResult.first() && TypeConvertor.toInteger(sqlResult.getObject("COUNT")) > 0) {
                throw new DictException(1, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "CodeDuplication"), objCode));
            }
            // 如果是树型字典，需要进行深度校验
            if (secondaryType == 3) {
                boolean isNew = doc.isNew();
                long pOid = TypeConvertor.toLong(dataTable.getObject(0, "ParentID"));
                // A parent ID of zero or less skips every parent check.
                if (pOid > 0) {
                    sql = new StringBuilder();
                    sql.append("SELECT ").append(oidColumn).append(" FROM ");
                    sql.append(metaTable.getBindingDBTableName().toUpperCase());
                    sql.append(" WHERE ");
                    sql.append(oidColumn).append(" = ?");
                    // The parent must exist with NodeType 1; no row or more than one row is
                    // rejected.
                    sql.append(" AND ").append(nodeTypeColumn).append(" = 1");// 校验父亲节点存在且类型为父节点
                    sqlResult = context.getDBManager().execPrepareQuery(sql.toString(), new Object[] { pOid });
                    int ptcount = sqlResult.size();
                    if (ptcount == 0) {
                        throw new DictException(2, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ParentIDNotExist"), new Object[0]));
                    } else if (ptcount > 1) {
                        throw new DictException(2, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "OnlyOneParentID"), new Object[0]));
                    }
                    if (!isNew) {// 不是新增的，则需要层次校验，并且剪枝,不能以自身为父ID，不能以后代作为父ID
                        if (docOID == pOid) {
                            throw new DictException(2, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ParentIDEqualsOID"), new Object[0]));
                        }
                        GetParentPathCmd parentPathCmd = new GetParentPathCmd();
                        String itemKey = metaDataObject.getKey();
                        parentPathCmd.setItemKey(itemKey);
                        parentPathCmd.setItemData(new ItemData(itemKey, pOid));
                        // If this document's OID appears anywhere in the nested ItemData lists the
                        // command returns for the chosen parent, the save is rejected with the
                        // ParentIDInChildren message.
                        List<?> txList = (List<?>) parentPathCmd.doCmd(context);
                        for (Object o : txList) {
                            @SuppressWarnings("unchecked")
                            List<ItemData> itemDataList = (List<ItemData>) o;
                            for (ItemData itemData : itemDataList) {
                                if (itemData.getOID().longValue() == docOID) {
                                    throw new DictException(2, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "ParentIDInChildren"), new Object[0]));
                                }
                            }
                        }
                    }
                }
                // An existing node saved with NodeType 0 is rejected while any row with a positive
                // OID still has this document's OID as its parent.
                int nodeType = (Integer) dataTable.getObject(0, "NodeType");
                if (nodeType == 0 && !isNew) {// 已有节点改为子节点时，不能还有下级节点
                    sql = new StringBuilder();
                    sql.append("SELECT ").append(oidColumn).append(" FROM ");
                    sql.append(metaTable.getBindingDBTableName());
                    sql.append(" WHERE ").append(parentOIDColumn).append(" = ?");
                    sql.append(" AND ").append(oidColumn).append(" > 0");
                    sqlResult = context.getDBManager().execPrepareQuery(sql.toString(), new Object[] { docOID });
                    if (sqlResult.size() > 0) {
                        throw new DictException(4, SimpleStringFormat.format(StringTable.getString(context.getEnv(), "", "RemoveAllChildren"), new Object[0]));
                    }
                }
            }
        }

        MetaCheckRuleCollection metaCheckRuleCollection = MetaUtil.getMetaCheckRuleCollection(context.getVE().getMetaFactory(), this.metaDataObject);
        if (metaCheckRuleCollection != null) {
            doRuleCheck(context, metaCheckRuleCollection, doc);
        }

        MetaCheckRuleCollection checkRuleCollection = metaDataObject.getCheckRuleCollection();
        if (checkRuleCollection != null) {
            doRuleCheck(context, checkRuleCollection, doc);
        }
    }

    
    /**
     * Only rules with scope 0 are evaluated here; rules with other scopes are skipped. The
     * document is rewound before each rule. The result is converted to a boolean, and false throws
     * MidCoreException code 3 with the rule's error text, so the first failing rule ends the
     * check.
     */
    private void doRuleCheck(DefaultContext context, MetaCheckRuleCollection checkRuleCollection, Document doc) throws Throwable {
        MetaCheckRule metaCheckRule = null;
        IEval midParser = context.getMidParser();
        Iterator<MetaCheckRule> iterator = checkRuleCollection.iterator();
        while (iterator.hasNext()) {
            metaCheckRule = iterator.next();
            if (doc != null) {
                doc.moveFirst();
            }
            int scope = metaCheckRule.getScope();
            if (scope == 0) {
                Object result = midParser.eval(metaCheckRule.getType(), metaCheckRule.getContent(), context, null);
                boolean flag = TypeConvertor.toBoolean(result);
                if (!flag) {
                    throw new MidCoreException(3, metaCheckRule.getErrorInfo());
                }
            }
        }
    }
}
