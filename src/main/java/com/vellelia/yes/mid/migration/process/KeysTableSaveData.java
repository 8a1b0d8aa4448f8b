/*
 * Saves a batch of migrated rows in two stages: it first makes sure each row's group-key
 * combination has a group id in a keys table, then writes incremental rows carrying those ids to
 * an incr table. Group ids are looked up first in a cache named after the keys table, then in the
 * database by hash code, and only rows still unmatched are inserted, with the cache refreshed
 * after each step. When the context uses a MultiDBManager and the new table has table-group
 * properties, the keys stage is delegated to MDBKeysTableSaveData.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.erp.performance.Performance;
import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBManager;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.mid.migration.groupkeys.RowData;
import com.vellelia.yes.mid.migration.period.DataTableBatchPsPara;
import com.vellelia.yes.mid.migration.period.MigrationStruct;
import com.vellelia.yes.mid.migration.period.PeriodUtil;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.cache.ICache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.migration.IPeriodProcess;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class KeysTableSaveData {

    /**
     * The keys stage must run first because buildIncrData reads each RowData's group id by the
     * same row position as data. The whole call is timed by Performance under the data object's
     * key.
     */
    public void batchUpdateData(DefaultContext context, MetaDataObject dataObject, DataTable data) throws Throwable {
        int ctx = Performance.startAction("batchUpdateData:", dataObject.getKey());
        MigrationStruct migrationStruct = MigrationStruct.get(dataObject.getKey());
        RowData[] rowDatas = saveKeysTable(context, data, migrationStruct);
        // buildIncrTable
        buildIncrData(context, data, migrationStruct, rowDatas);
        Performance.endActive(ctx, "batchUpdateData:", dataObject.getKey());
    }

    public static ICache<Object> getCache(MigrationStruct migrationStruct) throws Throwable {
        // Passing null means the cache name is the keys table name alone.
        return getCache(migrationStruct, null);
    }

    /**
     * The cache name is the keys table name with key appended when key is non-null, e.g. keys
     * table "K" and key "1" give cache "K1".
     */
    public static ICache<Object> getCache(MigrationStruct migrationStruct, String key) throws Throwable {
        String cacheKey = migrationStruct.getKeysTableName();
        if (key != null) {
            cacheKey += key;
        }
        return CacheFactory.getInstance().createCache(cacheKey);
    }

    public RowData[] saveKeysTable(DefaultContext context, DataTable data, MigrationStruct migrationStruct) throws Throwable {
        // Multi-database connections with table-group properties for the new table go through
        // MDBKeysTableSaveData; every other case takes the single-database path below.
        if (context.getDBManager() instanceof MultiDBManager && TableGroupProps.getInstance().getTableGroupProp(migrationStruct.getNewTableName()) != null) {
            return (new MDBKeysTableSaveData()).saveKeysTable(context, data, migrationStruct);
        }

        int rowCount = data.size();
        RowData[] rowDatas = new RowData[rowCount];
        // One array of group-key values per input row, as wide as the group-id column list;
        // loadData fills rowDatas and rowGroupKeys together in the input row order.
        Object[][] rowGroupKeys = new Object[rowCount][migrationStruct.getMetaGroupColumnsForGroupID().size()];
        MDBKeysTableSaveData.loadData(data, migrationStruct, rowDatas, rowGroupKeys);
        // 单库保存
        saveGroupKeys(context, rowDatas, rowGroupKeys, migrationStruct);
        return rowDatas;
    }

    /**
     * The lock is a field of this instance, so it serializes the lookup-and-insert of uncached
     * keys only among calls made on the same KeysTableSaveData object.
     */
    private final Lock saveLock = new ReentrantLock();

    private void saveGroupKeys(DefaultContext context, RowData[] rowDatas, Object[][] rowGroupKeys, MigrationStruct migrationStruct) throws Throwable {
        // An empty batch returns here, which also keeps the rowGroupKeys[0] access below from
        // failing on an empty array.
        if (rowGroupKeys.length == 0)
            return;

        // pkglen, the number of group-key columns, is what insertCacheGroupIds uses to read key
        // values when filling the cache.
        int pkglen = rowGroupKeys[0].length;
        ICache<Object> cache = getCache(migrationStruct);

        // assignExistingGroupIds returns how many rows still have no cached group id. The filterNewRows
        // calls below take that many leading entries, so the uncached rows are expected to be
        // gathered at the front of rowDatas.
        int unSavedRowCount = MDBKeysTableSaveData.assignExistingGroupIds(cache, rowDatas, rowGroupKeys);
        if (unSavedRowCount > 0) {
            saveLock.lock();
            try {
                RowData[] unSavedRowDatas = MDBKeysTableSaveData.filterNewRows(rowDatas, unSavedRowCount);
                // get group id
                DataTable unSavedRowGroupIdDt = loadGroupIdsByHashCode(context, unSavedRowDatas, migrationStruct, rowGroupKeys);
                // 填充组ID，返回未匹配上的数量
                int unSavedCount = MDBKeysTableSaveData.matchExistingRows(migrationStruct, unSavedRowGroupIdDt, unSavedRowDatas, rowGroupKeys);
                // Ids found in the database are cached even when some rows remain unmatched, so
                // later batches with those keys are resolved from the cache alone.
                MDBKeysTableSaveData.insertCacheGroupIds(unSavedRowGroupIdDt, cache, pkglen);

                // save keys table
                if (unSavedCount > 0) {
                    // As with the first filter, only the leading unSavedCount rows are taken,
                    // relying on matchExistingRows having moved the unmatched rows to the front.
                    RowData[] unSavedRDS = MDBKeysTableSaveData.filterNewRows(unSavedRowDatas, unSavedCount);
                    DataTable insertKeysDataTable = MDBKeysTableSaveData.buildKeysTable(context, unSavedRDS, rowGroupKeys, migrationStruct);
                    insertKeys(context, insertKeysDataTable, migrationStruct);
                    // The inserted keys table is cached after the insert has committed, so cached
                    // ids refer to rows already stored.
                    MDBKeysTableSaveData.insertCacheGroupIds(insertKeysDataTable, cache, pkglen);
                }
            } finally {
                saveLock.unlock();
            }
        }
    }

    /**
     * The hash-code list sets both the parameter count of the generated SQL and the bound values;
     * the query runs on the context's own DB manager.
     */
    private DataTable loadGroupIdsByHashCode(DefaultContext context, RowData[] rowDatas, MigrationStruct migrationStruct, Object[][] rowGroupKeys) throws Throwable {
        List pkList = MDBKeysTableSaveData.buildHashCodes(migrationStruct, rowDatas, rowGroupKeys);
        String querySql = migrationStruct.getLoadGroupIDFromKeysByHashCodeSql(pkList.size());
        return context.getDBManager().execPrepareQuery(querySql, pkList);
    }

    /**
     * Keys are written through a fresh DB manager that is committed and closed here, so the insert
     * is committed apart from the caller's connection. An empty table returns before any
     * connection is opened.
     */
    private void insertKeys(DefaultContext context, DataTable dt, MigrationStruct migrationStruct) throws Throwable {
        if (dt.size() == 0)
            return;
        RefObject refLength = new RefObject(0);
        // getInsertKeysSql stores the statement's parameter count in refLength, which
        // DataTableBatchPsPara needs to bind each row.
        String sql = migrationStruct.getInsertKeysSql(refLength);
        DataTableBatchPsPara batchPara = new DataTableBatchPsPara(sql, dt, ((Integer) refLength.getValue()).intValue());
        IDBManager dbMng = null;
        try {
            dbMng = context.newDBManager();
            dbMng.executeUpdate(batchPara);
            dbMng.commit();
        } finally {
            if (dbMng != null)
                dbMng.close();
        }
    }


    /**
     * The index pairs used here hold the incr-table column in slot [0] and the matching inData
     * column in slot [1]; a periodCIdx[0] below zero means the table has no period column.
     */
    private void buildIncrData(DefaultContext context, DataTable inData, MigrationStruct migrationStruct, RowData[] rowDatas) throws Throwable {
        DataTable incrTable = new DataTable(migrationStruct.getIncrDataTableMetaData());
        int oidIndex = migrationStruct.getIncrOIDColumnIndex();
        int[][] splitDataCIdxes = migrationStruct.getIncrSplitDataColumnIndexes();
        int[] incrBeginCIdxes = migrationStruct.getIncrBeginColumnIndexes();
        int[] incrEndCIdxes = migrationStruct.getIncrEndColumnIndexes();
        int[][] noSplitDataCIdxes = migrationStruct.getIncrDataNoSplitColumnIndexes();
        int[] periodCIdx = migrationStruct.getIncrPeriodColumnIndex();
        int groupCIdx = migrationStruct.getIncrGroupIDColumnIndex();
        int[][] periodGroupCIdxes = migrationStruct.getIncrPeriodGroupColumnIndexes();
        int incrLen = incrBeginCIdxes.length;

        // 组合缓存的其他字段索引列表
        int[][] otherCIdxes = mapColumnIndexes(migrationStruct.getIncrDataTableMetaData(), migrationStruct.getMetaGroupColumns(), inData.getMetaData());

        int rowCount = inData.size();
        for (int i = 0; i < rowCount; i++) {
            // Exactly one incr row is appended per input row, in the same order, so rowDatas[i]
            // supplies the group id for input row i.
            Object[] row = incrTable.getRowByIndex(incrTable.append()).getDataList();
            row[oidIndex] = context.applyNewOID();
            Object[] srcRow = inData.getRowByIndex(i).getDataList();
            if (periodCIdx[0] >= 0) {
                row[periodCIdx[0]] = srcRow[periodCIdx[1]];
                int len = periodGroupCIdxes[0].length;
                for (int j = 0; j < len; j++) {
                    row[periodGroupCIdxes[0][j]] = srcRow[periodGroupCIdxes[1][j]];
                }
            }
            row[groupCIdx] = rowDatas[i].getGroupId();
            int noSplitLen = noSplitDataCIdxes[0].length;
            for (int j = 0; j < noSplitLen; j++) {
                Object obj = srcRow[noSplitDataCIdxes[1][j]];
                // Null values in non-split data columns are stored as 0.
                row[noSplitDataCIdxes[0][j]] = obj == null ? 0 : obj;
            }
            // Each split column stores the source value as both its data and end value with begin
            // 0, e.g. a source value of 5 gives data 5, begin 0, end 5.
            for (int j = 0; j < incrLen; j++) {
                Object end = srcRow[splitDataCIdxes[1][j]];
                row[splitDataCIdxes[0][j]] = end == null ? 0 : end;
                row[incrEndCIdxes[j]] = end == null ? 0 : end;
                row[incrBeginCIdxes[j]] = 0;
            }
            int bindCount = otherCIdxes[0].length;
            for (int j = 0; j < bindCount; j++) {
                // A source index below zero means inData lacks that group column, so the incr
                // column is left unset.
                if (otherCIdxes[1][j] >= 0) {
                    Object obj = srcRow[otherCIdxes[1][j]];
                    row[otherCIdxes[0][j]] = obj == null ? 0 : obj;
                }
            }
        }

        // When there is a period column, rows dated before the last stored point for their period
        // group get extra carry-forward rows so later periods include their effect.
        MetaColumn periodCol = migrationStruct.getMetaPeriodColumn();
        if (periodCol != null) {
            IPeriodProcess periodProcess = createPeriodProcess(context, periodCol);
            List<MetaColumn> mpgCols = migrationStruct.getMetaPeriodGroupColumns();
            int mpgColSize = mpgCols.size();
            String[] groupCols = new String[mpgColSize];
            for (int i = 0; i < mpgColSize; i++) {
                MetaColumn mc = mpgCols.get(i);
                groupCols[i] = mc.getBindingDBColumnName();
            }
            String sql = migrationStruct.getLoadLastPointSql();
            // One last-point query runs per distinct combination of period-group values in the
            // input.
            Object[][] gv = inData.fastDistinctValues(groupCols);
            for (int i = 0, len = gv.length; i < len; i++) {
                DataTable ldt = context.getDBManager().execPrepareQuery(sql, Arrays.asList(gv[i]));
                if (ldt != null && ldt.first()) {
                    // The last point is the first column of the first result row; groups with no
                    // result get no carry-forward rows.
                    int lastPoint = ldt.getInt(0, 0);
                    int[] rows = inData.fastFilter(groupCols, gv[i]);
                    // The earliest input period in the group is the lower bound for the periods
                    // fetched next.
                    int minPoint = DataTableExUtil.getMinIntValue(inData, rows, periodCIdx[1]);
                    HashMap<String, Object> groupKeys = new HashMap<>();
                    for (int j = 0; j < mpgColSize; j++) {
                        groupKeys.put(groupCols[j], gv[i][j]);
                    }
                    ArrayList<Object> periods = new ArrayList<Object>();
                    periodProcess.getBetweenPeriod(context, minPoint, lastPoint, periodCol.getPeriodGranularity(), groupKeys, periods);
                    int rowLen = rows.length;
                    for (int row = 0; row < rowLen; row++) {
                        int period = inData.getInt(rows[row], periodCIdx[1]);
                        // Example: a row at period 3 with lastPoint 6 and fetched periods 4 and 5
                        // yields a carry row at 6 plus copies at 4 and 5; rows at or after
                        // lastPoint get none.
                        if (period < lastPoint) {
                            Object[] row1 = incrTable.getRowByIndex(incrTable.append()).getDataList();
                            row1[oidIndex] = context.applyNewOID();
                            row1[periodCIdx[0]] = lastPoint;
                            Object[] srcRow = inData.getRowByIndex(rows[row]).getDataList();
                            int mpgLen = periodGroupCIdxes[0].length;
                            for (int j = 0; j < mpgLen; j++) {
                                row1[periodGroupCIdxes[0][j]] = srcRow[periodGroupCIdxes[1][j]];
                            }
                            row1[groupCIdx] = rowDatas[rows[row]].getGroupId();

                            int[] noSplitCIdxes = noSplitDataCIdxes[0];
                            for (int inslIndex = 0, inslLen = noSplitCIdxes.length; inslIndex < inslLen; inslIndex++) {
                                // Carry-forward rows add no new movement, so non-split data
                                // columns are 0.
                                row1[noSplitCIdxes[inslIndex]] = 0;
                            }

                            // Split data is 0 while begin and end both take the source value, the
                            // reverse of the direct row built above.
                            for (int inslIndex = 0; inslIndex < incrLen; inslIndex++) {
                                Object end = srcRow[splitDataCIdxes[1][inslIndex]];
                                row1[splitDataCIdxes[0][inslIndex]] = 0;
                                row1[incrBeginCIdxes[inslIndex]] = end == null ? 0 : end;
                                row1[incrEndCIdxes[inslIndex]] = end == null ? 0 : end;
                            }

                            for (Object o : periods) {
                                int p = TypeConvertor.toInteger(o);
                                // Only periods strictly between the row's own period and lastPoint
                                // are added; lastPoint itself is already covered by row1.
                                if ((p > period) && (p < lastPoint)) {
                                    Object[] newRow = incrTable.getRowByIndex(incrTable.append()).getDataList();
                                    // Each copy starts as row1 and then gets its own OID and
                                    // period.
                                    System.arraycopy(row1, 0, newRow, 0, row1.length);
                                    newRow[oidIndex] = context.applyNewOID();
                                    newRow[periodCIdx[0]] = p;
                                }
                            }
                        }
                    }
                }
            }
        }

        IDBManager dbMng = context.getDBManager();
        MetaTable metaTable = migrationStruct.metaDataObject.getErpMigrationIncrTable();
        // Unlike insertKeys, the incr table is saved through the context's own DB manager, so it
        // follows the caller's transaction.
        dbMng.saveDataTable(incrTable, migrationStruct.getIncrTableName(), metaTable, null);
    }

    /**
     * Returns a two-row index map over the group columns present in target: row 0 holds target
     * indexes and row 1 the source indexes, which are -1 where source lacks the column.
     */
    private int[][] mapColumnIndexes(DataTableMetaData target, List<MetaColumn> metaColumnList, DataTableMetaData source) {
        // The length is counted by binding DB column name, the same name the second pass
        // matches by, so the two counts agree.
        int len = 0;
        for (MetaColumn mc : metaColumnList) {
            int cIdx = target.findColumnIndexByKey(mc.getBindingDBColumnName());
            if (cIdx >= 0)
                len++;
        }

        int[][] otherCIdxes = new int[2][len];
        int i = 0;
        DataTableMetaData sourceMD = source;
        DataTableMetaData srcMD = target;

        for (MetaColumn mc : metaColumnList) {
            String key = mc.getBindingDBColumnName();
            int cIdx = srcMD.findColumnIndexByKey(key);
            if (cIdx >= 0) {
                otherCIdxes[0][i] = srcMD.findColumnIndexByKey(key);
                otherCIdxes[1][i++] = sourceMD.findColumnIndexByKey(key);
            }
        }
        return otherCIdxes;
    }

    /**
     * A null or empty period implementation gives the default PeriodUtil; otherwise the named
     * class is created by reflection through the context's VE and must implement IPeriodProcess or
     * the cast fails.
     */
    private IPeriodProcess createPeriodProcess(DefaultContext context, MetaColumn metaColumn) throws Exception {
        IPeriodProcess ret = null;
        String periodImpl = metaColumn.getPeriodImpl();
        if (periodImpl == null || periodImpl.isEmpty()) {
            ret = new PeriodUtil();
        } else {
            ret = (IPeriodProcess) ReflectHelper.newInstance(context.getVE(), periodImpl);
        }
        return ret;
    }

}
