/*
 * Tracks dictionary records whose displayed fields changed and, as a scheduled job, copies their
 * current code into the tables that reference them. isNeedUpdate compares the first primary row's
 * original and new values on display columns that are not I18n. It records the row's OID in the
 * shared static map under the form key. doJob snapshots that map and, for each form, finds the
 * referencing table columns in InitDictReferenceRelation.RelationMap. It then reads code or
 * usecode per OID, runs one update per referencing column that has a code column key, and commits
 * once per form. Afterwards it removes the handled OIDs from the map; after a failure it removes
 * none, so the entries are tried again.
 */
package com.vellelia.erp.quartz;

import com.vellelia.yes.erp.config.InitDictReferenceRelation;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.erp.message.BackgroudSupport;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.DSNItemCollection;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yes.struct.datatable.Row;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.schedule.DefaultScheduleJob;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateDictCode extends DefaultScheduleJob {

    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateDictCode.class);
    /**
     * Form key to the set of OIDs whose code still has to be copied; isNeedUpdate adds entries and
     * removeProcessed removes them after a successful run.
     */
    public static final ConcurrentHashMap<String, Set<Long>> result = new ConcurrentHashMap<>();

    public static void isNeedUpdate(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        MetaDataSource metaDataSource = metaForm.getDataSource();

        if (metaDataSource == null) {
            return;
        }

        MetaDataObject metaDataObject = metaDataSource.getDataObject();
        if (metaDataObject == null) {
            return;
        }

        MetaTable primaryTable = metaDataObject.getMainTable();
        if (primaryTable == null) {
            return;
        }
        DataTable primaryDt = doc.getDataTable(primaryTable.getKey());

        if (primaryDt == null || primaryDt.size() == 0) {
            return;
        }

        // Only row 0 is examined, so any further primary rows are never recorded.
        primaryDt.first();
        Row row = primaryDt.getRowByIndex(0);

        // Only a modified row is compared; in any other state nothing is recorded.
        if (row.isModified()) {
            Object[] originDataList = row.getOriginalDataList();
            Object[] newDataList = row.getDataList();
            DataTableMetaData metaData = primaryDt.getMetaData();
            List<MetaColumn> columns = (List<MetaColumn>) (List) metaDataObject.getDisplayColumns();
            for (MetaColumn column : columns) {
                // Edits to I18n display columns never trigger an update.
                if (column.isSupportI18n()) continue;
                int index = metaData.findColumnIndexByKey(column.getKey());
                // Objects.equals also copes with null values; the first differing column, for
                // example Name "Bolt" changed to "Bolt M8", records the OID and ends the check.
                if (!Objects.equals(originDataList[index], newDataList[index])) {
                    // Gets the existing set or a new one and stores it back, so later calls add to
                    // the same set.
                    Set<Long> oids = result.getOrDefault(metaForm.getKey(), new HashSet<>());
                    oids.add(primaryDt.getLong(0, "OID"));
                    result.put(metaForm.getKey(), oids);
                    return;
                }
            }
        }
    }

    @Override
    public void doJob(DefaultContext context, Map<String, Object> paraMap) throws Throwable {

        // This is a copy of the static map taken at the start. It is passed to removeProcessed so
        // that only the handled entries are removed.
        ConcurrentHashMap<String, Set<Long>> repeat = new ConcurrentHashMap<>();
        // Each set is copied, so OIDs that isNeedUpdate adds during the run do not change the
        // snapshot.
        for (Map.Entry<String, Set<Long>> pending : result.entrySet()) {
            repeat.put(pending.getKey(), new HashSet<>(pending.getValue()));
        }

        if (repeat.size() == 0) {
            return;
        }

        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        IDBManager dbManager = context.getDBManager();
        RichDocumentContext richDocumentContext = null;
        // An existing RichDocumentContext is reused; any other context is wrapped in a new one.
        if (context instanceof RichDocumentContext) {
            richDocumentContext = (RichDocumentContext) context;
        } else {
            richDocumentContext = new RichDocumentContext(context);
        }

        BackgroudSupport.startContext(richDocumentContext);
        try {

            Map<String, List<InitDictReferenceRelation.Relation>> relationMap = InitDictReferenceRelation.RelationMap;

            for (Map.Entry<String, Set<Long>> entry : repeat.entrySet()) {

                String key = entry.getKey();
                Set<Long> oids = entry.getValue();

                MetaForm form = metaFactory.getMetaForm(key);
                MetaDataSource dataSource = form.getDataSource();
                
                if(dataSource != null)
                {
                    // Relations are looked up by the data source's ref object key when the form
                    // has a data source, otherwise by the form key.
                    key = dataSource.getRefObjectKey();
                }

                List<InitDictReferenceRelation.Relation> relations = relationMap.get(key);
                
                
                if (relations == null || relations.size() == 0) {
                    continue;
                }

                // Groups the referencing columns by table, so each table's columns are visited
                // together for every code row.
                Map<String, Set<String>> table2Columns = groupColumnsByTable(relations);

                MetaDataObject dataObject = dataSource.getDataObject();
                
                String cols = dataObject.getDisplayColumnsStr();
                String tableKey = dataObject.getMainTable().getKey();
                
                StringBuilder cmd = new StringBuilder();
                List<Object> params = new ArrayList<>();
                
                // A substring test on the display columns string; in both branches the result
                // column is named code, so the loop below reads "code" either way.
                if(cols.contains("UseCode"))
                {
                    cmd.append("select usecode as code,oid from ").append(tableKey);
                }else
                {
                    cmd.append("select code,oid from ").append(tableKey);
                }
                // One placeholder per OID: OIDs {11, 12} give "where oid in ( ?,? )" with params
                // [11, 12]; the set needs at least one OID for the SQL to be valid.
                cmd.append(" where oid in ( ");
                for (Long oid : oids) {
                    cmd.append("?").append(",");
                    params.add(oid);
                }
                // Removes the trailing comma left by the loop.
                cmd.deleteCharAt(cmd.length() - 1);
                cmd.append(" )");

                DataTable codesAndOid = dbManager.execPrepareQuery(cmd.toString(), params);
                int rowCount = codesAndOid.size();

                for (int i = 0; i < rowCount; i++) {
                    String code = codesAndOid.getString(i, "code");
                    Long oid = codesAndOid.getLong(i, "OID");

                    for (Map.Entry<String, Set<String>> e : table2Columns.entrySet()) {
                        String tn = e.getKey();
                        Set<String> columnsName = e.getValue();

                        MetaTable mt = MetaTableCache.getFullMetaTable(tn);

                        for (String columnName : columnsName) {
                            MetaColumn column = mt.get(columnName);
                            // The column in the referencing table that holds the copied code;
                            // columns without one are skipped.
                            String codeColumnKey = column.getCodeColumnKey();

                            if (ERPStringUtil.isNotBlankOrNull(codeColumnKey)) {
                                StringBuilder cb = new StringBuilder(128);
                                cb.append("update ").append(tn).append(" set ");
                                cb.append(codeColumnKey).append(" = ?");
                                // For example, "update T set C = ? where B = ?" with (code, oid)
                                // writes the new code into every row of T whose reference column B
                                // holds this oid.
                                cb.append(" where ").append(column.getBindingDBColumnName()).append(" = ? ");

                                LOGGER.debug("正在执行SQL：{}", cb);

                                dbManager.execPrepareUpdate(cb.toString(), code, oid);
                            }
                        }
                    }
                }
                
                // Commits once per form key, so forms handled earlier stay committed if a later
                // one fails.
                dbManager.commit();
            }
        }catch (Throwable e)
        {
            // Rolls back only the current form's uncommitted updates.
            dbManager.rollback();
            // With repeat null, removeProcessed removes nothing, so every snapshot entry,
            // including ones already committed, is processed again on the next run.
            repeat = null;
            
            throw new Exception("更新字典code失败", e);
        } finally {
            // The connection is closed whether the run succeeds or fails.
            dbManager.close();

            removeProcessed(repeat);
        }
    }

    /**
     * 根据存储表对应的列，分组
     * <p>此方法用于拼接update语句前的预处理</p>
     */
    private Map<String, Set<String>> groupColumnsByTable(List<InitDictReferenceRelation.Relation> relations) {
        // This local map hides the static result field for the rest of the method.
        Map<String, Set<String>> result = new HashMap<>();
        for (InitDictReferenceRelation.Relation relation : relations) {
            String columnName = relation.getColumnName();
            String tableName = relation.getTable();

            // Relations (T1,A), (T1,B), (T2,A) give {T1: [A, B], T2: [A]}; a duplicate column
            // collapses into one entry.
            Set<String> columnNames = result.getOrDefault(tableName, new HashSet<>());
            columnNames.add(columnName);

            result.put(tableName, columnNames);
        }
        return result;
    }

    @Deprecated
    private IDBManager createDBManager() throws Throwable {
        // Builds a connection manager from the default DSN in CoreSetting; doJob uses
        // context.getDBManager() instead.
        CoreSetting coreSetting = CoreSetting.getInstance();
        DSNItemCollection dsnCollection = coreSetting.getDSNCollection();
        DSNItem dSNItem = dsnCollection.getDefaultDSN();
        if (dsnCollection == null) {
            throw new Exception("获取数据库连接失败，请检查数据库配置。");
        }

        IDSNFactory dsnFactory = DSNFactory.getInstance();

        return (IDBManager) dsnFactory.createDSN(null, dSNItem, null);
    }

    /**
     * Removes only the snapshot's OIDs: with snapshot {1, 2} and live set {1, 2, 3}, the sizes
     * differ and removeAll leaves {3}; when the sizes match, the whole key is dropped.
     */
    private void removeProcessed(ConcurrentHashMap<String, Set<Long>> repeat) {
        if (repeat == null) {
            return;
        }

        for (Map.Entry<String, Set<Long>> entry : repeat.entrySet()) {
            String formKey = entry.getKey();
            Set<Long> oids = entry.getValue();
            Set<Long> value = result.get(formKey);

            if (oids.size() == value.size()) {
                result.remove(formKey);
            } else {
                value.removeAll(oids);

                result.put(formKey, value);
            }
        }
    }
}
