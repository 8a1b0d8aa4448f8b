/*
 * Folds rows from a data object's incremental table into its balance table, one GroupId at a time.
 * merge keeps loading batches of incremental rows until none come back. For each group,
 * handleMerge copies the rows, runs mergeData, updates or inserts the balance rows in batchUpdate,
 * and then deletes the merged incremental rows by OID in batchDelete. When the object has a period
 * column, updateBeginAndEndPeriodValue carries period-end values forward into the next period's
 * begin and end columns. Column opSigns, which choose between overwriting and adding, are cached
 * on the data object by getFieldOpSign.
 */
package com.vellelia.yes.mid.migration.process.merge;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.meta.datamigration.calculate.MigrationDatabjectParas;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.io.migration.process.merge.ErpMigrationDataProcess;
import com.vellelia.yes.mid.migration.TableArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationSourceTree;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ErpMigrationMerge implements IMigrationMerge {

    /**
     * One loader and merger, created per instance and used for both loading incremental rows and
     * merging each group's rows.
     */
    ErpMigrationDataProcess dataProcess = null;
    
    public ErpMigrationMerge() {
        dataProcess = new ErpMigrationDataProcess();
    }

    @Override
    public void merge(DefaultContext context, String key) throws Throwable {
        long startTime = System.currentTimeMillis();
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaDataObject metaDataObject = metaFactory.getDataObject(key);
        MetaTable orgTable = metaDataObject.getErpMigrationIncrTable();// 增量表
        MetaColumn oidCol = orgTable.get("OID");
        DataTable dataTable = dataProcess.loadData(context, orgTable);// 增量表数据
        // The loop ends only when loadData returns null or an empty table. Each pass deletes the
        // incremental rows it merged.
        while (dataTable != null && !dataTable.isEmpty()) {
            // 进行合并操作
            this.handleMerge(context, metaDataObject, orgTable, oidCol, dataTable);
            dataTable = dataProcess.loadData(context, orgTable);// 增量表数据
        }
        long endTime = System.currentTimeMillis();
        // Whole seconds by integer division, so 2500 ms is logged as 2.
        long costTime = (endTime - startTime) / 1000;
        LogSvr.getInstance().debug(String.format("增量表%s合并到余额表%s耗时:%s", orgTable.getBindingDBTableName(),
		metaDataObject.getErpMigrationNewTable().getBindingDBTableName(), costTime + "秒"));
    }

    private void handleMerge(DefaultContext context, MetaDataObject dataObj, MetaTable orgTable, MetaColumn oidCol,
	    DataTable dataTable) throws Throwable {
        // 获取增量数据中sgmgroupid
        Set<Long> allSgmGroupIds = new HashSet<Long>();
        // The set drops duplicate GroupIds, so each group is merged once per batch, however many
        // incremental rows it has.
        int size = dataTable.size();
        for (int i = 0; i < size; i++) {
            allSgmGroupIds.add(dataTable.getLong(i, "GroupId"));
        }
        ArrayList<MetaColumn> cols = new ArrayList<MetaColumn>();
        // Only persisted columns are copied into the per-group table.
        for (MetaColumn col : orgTable) {
            if (col.isPersist()) {
                cols.add(col);
            }
        }
        ArrayList<MetaColumn> sumCols = new ArrayList<MetaColumn>();
        for (MetaColumn col : orgTable) {
            if (col.getSplitType() == 0) {
                sumCols.add(col);
            }
        }
        IDBManager dbManager = context.getDBManager();
	// Each group's rows are scanned out of the full batch again, so the cost grows with groups
	// times rows.
	for (Long sgmGId : allSgmGroupIds) {
	    // 找到增量中所有需要merge的数据行
	    DataTable dt = DataTableUtil.newEmptyDataTable(orgTable);
	    int rows = dataTable.size();
	    for (int i = 0; i < rows; i++) {
		if (dataTable.getLong(i, "GroupId").equals(sgmGId)) {
		    dt.append();
		    for (MetaColumn orgCol : cols) {
			Object value = dataTable.getObject(i, orgCol.getBindingDBColumnName());
			// 非分组、非系统字段的空值按0处理
			if (!orgCol.isGroup() && !orgCol.isSystemControlField() && value == null) {
			    value = 0;
			}
			dt.setObject(orgCol.getKey(), value);
		    }
		}
	    }
	    // OIDs are captured before mergeData and used only after the update, so the same
	    // incremental rows that were merged are the ones deleted.
	    ArrayList<Long> oids = new ArrayList<Long>();
	    dt.first();
	    while (!dt.isAfterLast()) {
		oids.add(TypeConvertor.toLong(dt.getObject(oidCol.getKey())));
		dt.next();
	    }

	    // 执行Merge
	    dataProcess.mergeData(context, dt, dataObj);
	    // 执行更新操作
	    batchUpdate(context, dataObj, dt, dbManager);
	    // 执行删除操作
	    batchDelete(context, oids, orgTable, dbManager);
	}
    }

    /**
     * Returns how a data column is written in batchUpdate: 2 means overwrite with the new value,
     * -1 means the column is left out, and any other value means add to the stored value.
     */
    private int getFieldOpSign(DefaultContext context, String dataObjectKey, String key) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaDataObject dataObj = metaFactory.getDataObject(dataObjectKey);
        Map<String, Integer> fieldOpSignMap = dataObj.getMigrationDataColumnOpSignMap();
        // The map is built once and stored on the data object. Later calls, including one per
        // column in every batchUpdate, reuse it. If no target tree exists, an empty map is cached
        // and every key gets -1.
        if (fieldOpSignMap == null) {
            fieldOpSignMap = new HashMap<String, Integer>();
            MetaDataMigrationSourceTree tree = metaFactory.getDataMigrationList().getTgtTree(dataObjectKey);
            if (tree != null) {
                MigrationDatabjectParas migrationDatabjectParas = dataObj.getMigrationDatabjectParas(metaFactory);
                List<MetaColumn> dataColumnList = migrationDatabjectParas.getDataColumnList();
                for (MetaColumn migrationDataColumn : dataColumnList) {
                    // 只取持久化字段
                    if (!migrationDataColumn.isPersist() || migrationDataColumn.isSystemControlField()) {
                        continue;
                    }
                    // When several profiles map the same column, the last profile in the tree sets
                    // its opSign.
                    for (MetaDataMigrationProfile profile : tree) {
                        MetaDMSourceField sourceField = profile.getDataMigration()
                                .getMigrationParas(metaFactory).getFieldMap().get(migrationDataColumn.getKey());
                        if (sourceField == null) {
                            continue;
                        }
                        int opSign = sourceField.getOpSign();
                        fieldOpSignMap.put(migrationDataColumn.getKey(), opSign);
                    }
                }
            }
            dataObj.setMigrationDataColumnOpSignMap(fieldOpSignMap);
        }
        if (fieldOpSignMap.get(key) == null) {
            return -1;
        }
        // The map is keyed by column key, and batchUpdate looks it up by column key as well.
        return fieldOpSignMap.get(key);
    }

    /**
     * Writes one group's merged rows into the balance table, named as the first table's binding
     * name plus "_NEW". It tries an UPDATE keyed by GroupId and, if present, the period, and falls
     * back to an INSERT with a fresh OID when no row matches.
     */
    private void batchUpdate(DefaultContext context, MetaDataObject dataObj, DataTable dt, IDBManager dbManager)
	    throws Throwable {
	MetaTable newTable = dataObj.getTableCollection().get(0);
	String tableName_New = StringUtil.strcat(newTable.getBindingDBTableName(), "_NEW");

	MigrationDatabjectParas paras = dataObj.getMigrationDatabjectParas(context.getVE().getMetaFactory());
	ArrayList<MetaColumn> setCols = new ArrayList<MetaColumn>();
	ArrayList<String> insertCols = new ArrayList<String>();
	ArrayList<MetaColumn> whereCols = new ArrayList<MetaColumn>();

	// 获取插入数据表中存在的字段
	for (MetaColumn col : newTable) {
	    if (!col.isPersist())
		continue;
	    // For a period-end column, the value inserted comes from its matching data field in the
	    // merged row.
	    MetaColumn tempCol = col;
	    if (paras.getDataFieldByPeriodEndField(col.getKey()) != null) {
		tempCol = paras.getDataFieldByPeriodEndField(col.getKey());
	    }
	    // Columns with group type 0 are not inserted.
	    if (col.getGroupType() == 0) {
		continue;
	    }
	    setCols.add(tempCol);
	    insertCols.add(col.getBindingDBColumnName());
	}
	String sqlInsert = DBUtil.getInsertSQL(dbManager, tableName_New, insertCols);
	StringBuilder sqlUpdate = new StringBuilder(" update ");
	sqlUpdate.append(dbManager.keyWordEscape(tableName_New));
	sqlUpdate.append(" set ");
	// One SET term is added per data column with a known opSign, in list order. whereCols is
	// filled in exactly the same order as the placeholders, because TableArgs binds them by
	// position.
	for (MetaColumn col : paras.getDataColumnList()) {
	    if (!col.isPersist()) {
		continue;
	    }

	    if (col.isSystemControlField()) {
		continue;
	    }

	    int opSign = this.getFieldOpSign(context, dataObj.getKey(), col.getKey());

	    if (opSign == -1) {
		continue;
	    }

	    String colName = dbManager.keyWordEscape(col.getBindingDBColumnName());
	    sqlUpdate.append(colName);
	    // With opSign 2 on Amount the term is "Amount=?". With any other sign it is
	    // "Amount=Amount+?".
	    if (opSign == 2) {
		sqlUpdate.append("=?,");
	    } else {
		sqlUpdate.append("=");
		sqlUpdate.append(colName);
		sqlUpdate.append("+?,");
	    }
	    whereCols.add(col);

	    // A column with split type 0 also adds its value to the period-end column, so the same
	    // source column is bound a second time for that placeholder.
	    if (col.getSplitType() == 0) {
		MetaColumn endCol = paras.getPeriodEndColumn(col.getBindingDBColumnName());
		String endColName = dbManager.keyWordEscape(endCol.getBindingDBColumnName());
		sqlUpdate.append(endColName);
		sqlUpdate.append("=");
		sqlUpdate.append(endColName);
		sqlUpdate.append("+?,");
		whereCols.add(col);
	    }
	}

	StringBuilder sqlWhere = new StringBuilder(" where ");
	sqlWhere.append(dbManager.keyWordEscape("GroupId"));
	sqlWhere.append(" =? ");

	// GroupId is not taken from the metadata, so a column is built here to bind the first WHERE
	// placeholder.
	MetaColumn dmtemp = new MetaColumn();
	dmtemp.setKey("GroupId");
	dmtemp.setDataType(1010);
	dmtemp.setDBColumnName("GroupId");
	dmtemp.setPersist(Boolean.TRUE);
	whereCols.add(dmtemp);

	MetaColumn periodCol = paras.getPeriodColumn();
	if (periodCol != null) {
	    sqlWhere.append(" and ");
	    sqlWhere.append(periodCol.getBindingDBColumnName());
	    sqlWhere.append(" =? ");
	    whereCols.add(periodCol);
	}

	// Removes the trailing comma left by the last SET term. If no data column qualified, this
	// removes the space after "set" instead.
	sqlUpdate.deleteCharAt(sqlUpdate.length() - 1);
	sqlUpdate.append(sqlWhere.toString());

	PsPara insertPsPara = null;
	PsPara updatePsPara = null;
	try {
	    insertPsPara = new PsPara(dbManager.preparedUpdateStatement(sqlInsert), sqlInsert);
	    updatePsPara = new PsPara(dbManager.preparedUpdateStatement(sqlUpdate.toString()), sqlUpdate.toString());
	    dt.beforeFirst();
	    // An update count of 0 means that group and period has no balance row yet, so the row is
	    // inserted under a newly applied OID.
	    while (dt.next()) {
		int updateRes = dbManager.executeUpdate(updatePsPara, new TableArgs(dt, whereCols));
		boolean success = updateRes > 0;
		// 如果更新不到，则采用插入
		if (!success) {
		    long mainOID = context.applyNewOID();
		    dt.setLong("OID", mainOID);
		    dbManager.executeUpdate(insertPsPara, new TableArgs(dt, setCols));
		}
	    }
	    // Begin and end values are fixed only after every row of the group has been written.
	    if (periodCol != null) {
		this.updateBeginAndEndPeriodValue(dt, dbManager, dataObj, paras, periodCol);
	    }
	} catch (Throwable e) {
	    throw e;
	} finally {
	    if (updatePsPara != null)
		updatePsPara.close();
	    if (insertPsPara != null)
		insertPsPara.close();
	}
    }

    /**
     * 维护期间开始与期间结束字段
     * 
     * @param dt
     * @param dbManager
     * @param dataObj
     * @param paras
     * @param periodCol
     * @throws Throwable
     */
    private void updateBeginAndEndPeriodValue(DataTable dt, IDBManager dbManager, MetaDataObject dataObj,
	    MigrationDatabjectParas paras, MetaColumn periodCol) throws Throwable {
	// The balance table is updated here by its binding name, while getQueryLpSql reads group
	// columns from the main table.
	MetaTable newTab = dataObj.getErpMigrationNewTable();// 余额表
	MetaTable lpTab = dataObj.getMigrationLastPointTable();
	List<MetaColumn> gtCols = new ArrayList<MetaColumn>(); // 余额表上分组字段
	List<MetaColumn> psCols = new ArrayList<MetaColumn>(); // 余额表上期间汇总字段
	for (MetaColumn col : dataObj.getMainTable()) {
	    if (col.getGroupType() == 2) {
		gtCols.add(col);
	    }
	    if (col.getSplitType() == 0) {
		psCols.add(col);
	    }
	}
	// 查询断点
	StringBuilder sql = this.getQueryLpSql(dataObj, gtCols, lpTab);
	// Values come from row 0 only; dt holds the rows of a single GroupId, as built in handleMerge.
	List<Object> params = new ArrayList<Object>();
	for (MetaColumn gtCol : gtCols) {
	    params.add(dt.getObject(0, gtCol.getBindingDBColumnName()));
	}
	DataTable lpDt = dbManager.execPrepareQuery(sql.toString(), params);
	if (lpDt.isEmpty()) {
	    return;
	}
	int minPeriodValue = lpDt.getInt(0, periodCol.getBindingDBColumnName());
	int curPeriodValue = dt.getInt(0, periodCol.getBindingDBColumnName());
	// Carry-forward runs only when the first merged period is earlier than the period stored in
	// the last-point row, or when no such row exists.
	if (curPeriodValue >= minPeriodValue) {
	    return;
	}
	StringBuilder sql_Batch = new StringBuilder(2000);

	// Database types 1 and 2 use a correlated subquery per column, and type 4 uses a two-table
	// update. Other types build no batch SQL and run only the single-table update below.
	switch (dbManager.getDBType()) {
	case 1:
	case 2:
	    // 用子查询取同组上一期间的期末值作为本期期初
	    sql_Batch.append("update ").append(newTab.getBindingDBTableName());
	    sql_Batch.append(" set ");
	    for (MetaColumn col : psCols) {
		String a = dbManager.keyWordEscape(paras.getPeriodBeginColumn(col.getBindingDBColumnName())
			.getBindingDBColumnName());
		String b = dbManager.keyWordEscape(
			paras.getPeriodEndColumn(col.getBindingDBColumnName()).getBindingDBColumnName());
		sql_Batch.append(newTab.getBindingDBTableName()).append(".").append(a).append(" = ");
		sql_Batch.append(" (select s.").append(b);
		sql_Batch.append(" from ").append(newTab.getBindingDBTableName()).append(" s ");
		sql_Batch.append(" where ").append(newTab.getBindingDBTableName()).append(".");
		sql_Batch.append("GroupId").append(" = ");
		sql_Batch.append(" s.").append("GroupId");
		sql_Batch.append(" and s.").append(periodCol.getBindingDBColumnName()).append(" = ?) ");
		sql_Batch.append(",");
	    }
	    sql_Batch.deleteCharAt(sql_Batch.length() - 1);
	    sql_Batch.append(" where ");
	    sql_Batch.append(newTab.getBindingDBTableName()).append(".");
	    sql_Batch.append("GroupId").append(" = ? and ");
	    sql_Batch.append(newTab.getBindingDBTableName()).append(".");
	    sql_Batch.append(periodCol.getBindingDBColumnName()).append(" = ? ");
	    break;
	case 4:
	    // 多表关联更新：t为当前期间，s为上一期间
	    sql_Batch.append("update ").append(newTab.getBindingDBTableName()).append(" t, ");
	    sql_Batch.append(newTab.getBindingDBTableName()).append(" s ");
	    sql_Batch.append(" set ");
	    for (MetaColumn col : psCols) {
		String a = dbManager.keyWordEscape(paras.getPeriodBeginColumn(col.getBindingDBColumnName())
			.getBindingDBColumnName());
		String b = dbManager.keyWordEscape(
			paras.getPeriodEndColumn(col.getBindingDBColumnName()).getBindingDBColumnName());
		sql_Batch.append(" t.").append(a).append(" = ");
		sql_Batch.append(" s.").append(b);
		sql_Batch.append(",");
	    }
	    sql_Batch.deleteCharAt(sql_Batch.length() - 1);
	    sql_Batch.append(" where 1 = 1 ");
	    sql_Batch.append(" and t.").append("GroupId").append(" = ? ");
	    sql_Batch.append(" and t.").append(periodCol.getBindingDBColumnName()).append(" = ? ");
	    sql_Batch.append(" and s.").append(periodCol.getBindingDBColumnName()).append(" = ? ");
	    sql_Batch.append(" and t.").append("GroupId");
	    sql_Batch.append(" = ").append(" s.").append("GroupId");
	    break;
	default:
	    break;
	}

	// After the begin value is set, the period end is recomputed as begin plus that period's
	// amount for each split-type-0 column.
	StringBuilder sql_Single = new StringBuilder(1000);

	sql_Single.append("update ");
	sql_Single.append(newTab.getBindingDBTableName());
	sql_Single.append(" set ");
	for (MetaColumn col : psCols) {
	    String a = dbManager
		    .keyWordEscape(paras.getPeriodBeginColumn(col.getBindingDBColumnName()).getBindingDBColumnName());
	    String b = dbManager
		    .keyWordEscape(paras.getPeriodEndColumn(col.getBindingDBColumnName()).getBindingDBColumnName());
	    sql_Single.append(b).append(" = ");
	    sql_Single.append(a).append(" + ");
	    sql_Single.append(col.getBindingDBColumnName());
	    sql_Single.append(",");
	}
	sql_Single.deleteCharAt(sql_Single.length() - 1);
	sql_Single.append(" where ");
	sql_Single.append("GroupId").append(" = ? ");
	sql_Single.append(" and ").append(periodCol.getBindingDBColumnName()).append(" = ? ");

	Object[] preObjs;
	int size = dt.size();
	// Row i is treated as the period before row i+1, so a table with n rows makes n-1 passes and
	// row 0 is never updated. With periods 3 and 4, period 4's begin is set from period 3's end,
	// then period 4's end becomes begin plus amount.
	for (int i = 0; i < size - 1; i++) {
	    long sgmGroupId = dt.getLong(i, "GroupId");
	    int curPeriod = dt.getInt(i + 1, periodCol.getBindingDBColumnName());
	    int prePeriod = dt.getInt(i, periodCol.getBindingDBColumnName());
	    switch (dbManager.getDBType()) {
	    case 1:
	    case 2:
		// Bind order follows the SQL text: first one subquery period per column, then the outer
		// GroupId and period.
		List<Object> batchArgs = new ArrayList<Object>();
		for (int j = 0; j < psCols.size(); j++) {
		    batchArgs.add(prePeriod);
		}
		batchArgs.add(sgmGroupId);
		batchArgs.add(curPeriod);
		preObjs = batchArgs.toArray();
		break;
	    case 4:
		preObjs = new Object[]{sgmGroupId, curPeriod, prePeriod};
		break;
	    default:
		preObjs = null;
		break;
	    }
	    if (preObjs != null) {
		dbManager.execPrepareUpdate(sql_Batch.toString(), preObjs);
	    }
	    // The single-table update always runs, whatever the database type.
	    preObjs = new Object[]{sgmGroupId, curPeriod};
	    dbManager.execPrepareUpdate(sql_Single.toString(), preObjs);
	}
    }

    /**
     * Selects columns with group type 1 or 2 from the last-point table, filtered on OID > 0 and on
     * one placeholder per group-type-2 column, in gtCols order.
     */
    private StringBuilder getQueryLpSql(MetaDataObject dataObj, List<MetaColumn> gtCols, MetaTable lpTab) {
	MetaTable newTab = dataObj.getMainTable();// 余额表
	StringBuilder sql = new StringBuilder();
	sql.append("select ");
	for (MetaColumn col : newTab) {
	    if (col.getGroupType() != 1
		    && col.getGroupType() != 2) {
		continue;
	    }
	    sql.append(col.getBindingDBColumnName()).append(",");
	}
	sql.deleteCharAt(sql.length() - 1);
	sql.append(" from ").append(lpTab.getBindingDBTableName());
	sql.append(" where 1 = 1 and OID > 0 ");
	for (MetaColumn mcol : gtCols) {
	    sql.append(" and ").append(mcol.getBindingDBColumnName()).append(" = ? ");
	}
	return sql;
    }

    /**
     * Deletes the merged incremental rows in one batch, with one OID argument per row. An empty
     * list still sends an empty batch.
     */
    private void batchDelete(DefaultContext context, ArrayList<Long> oidLongs, MetaTable orgTable, IDBManager dbManager)
	    throws Throwable {
	MetaColumn oidCol = orgTable.get("OID");
	String sqlDel = DBUtil.getDeleteSQL(dbManager, orgTable.getBindingDBTableName(), oidCol.getBindingDBColumnName());

	BatchPsPara psPara = new BatchPsPara(sqlDel);

	for (Long oid : oidLongs) {
	    PSArgs args = new PSArgs();
	    args.addLongArg(oid);
	    psPara.putArgs(args);
	}
	dbManager.executeUpdate(psPara);
    }
}
