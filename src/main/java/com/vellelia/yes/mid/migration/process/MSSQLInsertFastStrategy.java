/*
 * Merges migrated rows into the target table with a SQL Server MERGE statement and keeps a
 * last-point table in step. batchUpdateData builds one MERGE whose only placeholders sit in the
 * USING select, one per persisted target column, so each row binds its persisted values once.
 * Matched rows get their data columns assigned or accumulated, and unmatched rows are inserted.
 * When needLoadData is set, each row is merged and read back on its own so the table receives the
 * stored totals; otherwise all rows are batched and run once after the loop. updateLastPointTable
 * batches a MERGE that inserts only missing group keys, then a batched update on the period
 * column.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.migration.TableArgs;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

//MERGE INTO orders AS target 
//using (select 6666 as ORDERID,'1111' as 采购订单号,'10' as 行号,'20200213' as 订单时间) as source(ORDERID,采购订单号,行号,订单时间) 
//on (target.行号 = source.行号) 
//WHEN MATCHED THEN 
//    UPDATE SET target.ORDERID = target.ORDERID+source.ORDERID,
//    target.采购订单号 = target.采购订单号+source.采购订单号,
//    target.订单时间 = target.订单时间+source.订单时间  
//WHEN NOT MATCHED THEN 
//INSERT(ORDERID,采购订单号,行号,订单时间)
//VALUES(source.ORDERID,source.采购订单号,source.行号,source.订单时间);
public class MSSQLInsertFastStrategy extends AbstractStrategy {
	@Override
	public void batchUpdateData(DefaultContext context, DataTable tgtDataTable) throws Throwable {
		// Persisted, non-system data columns that are read back after each merge when needLoadData
		// is set.
		List<MetaColumn> cols = new ArrayList<MetaColumn>();
		// Bound in order to the "?" aliases of the USING select. The same iteration order over the
		// target table is used for the insert column list and the values list, so the three stay
		// aligned.
		List<MetaColumn> insertCols = new ArrayList<MetaColumn>();
		List<String> insertColsQuoteName = new ArrayList<String>();
		// Group columns bound to the read-back select's where clause.
		List<MetaColumn> sourceCols = new ArrayList<MetaColumn>();
		
		
		HashMapIgnoreCase cType = null;

		IDBManager dbManager = context.getDBManager();
		MetaTable tgtMetaTable = this.migrationParas.getTargetMetaTable();
		String dbTableName = tgtMetaTable.getBindingDBTableName();
		StringBuilder selectSql = new StringBuilder("merge into ");
		selectSql.append(dbTableName);
		// For columns A and B this yields "merge into T as tt using (select ? as A,? as B) as ts
		// on ...", where ts is the incoming row and tt the stored one.
		selectSql.append(" as tt using (select ");
		for (MetaColumn meta : tgtMetaTable) {
			if (!meta.isPersist()) {
				continue;
			}
			selectSql.append("? as ");
			selectSql.append(dbManager.keyWordEscape(meta.getBindingDBColumnName()));
			selectSql.append(",");
			insertCols.add(meta);
			insertColsQuoteName.add(meta.getBindingDBColumnName());
		}
		selectSql.setLength(selectSql.length() - 1);//去除","
		selectSql.append(") as ts on ");
		List<MetaColumn> groupColumnList = this.migrationParas.getGroupColumnList();
		// The match condition joins all group columns with "and". Cutting the trailing "and "
		// below leaves a single space before the next keyword.
		for (MetaColumn c : groupColumnList) {
			String ln = dbManager.keyWordEscape(c.getBindingDBColumnName());
			selectSql.append("tt.");
			selectSql.append(ln);
			selectSql.append("=ts.");
			selectSql.append(ln);
			selectSql.append(" and ");
		}
		selectSql.setLength(selectSql.length() - 4);//" and "
		selectSql.append(" when matched then update set ");
		StringBuilder querySql = new StringBuilder("select ");
		List<MetaColumn> dtMetaColumnList = this.migrationParas.getDataColumnList();
		// Only mapped columns get an entry in the SET list, but unmapped ones are still read back.
		for (MetaColumn c : dtMetaColumnList) {
			if (!c.isPersist() || c.isSystemControlField()) {
				continue;
			}
			cols.add(c);
			querySql.append(dbManager.keyWordEscape(c.getBindingDBColumnName()));
			querySql.append(",");

			// 没有被映射的字段无需去进行DB更新操作。
			MetaDMSourceField metaDMSourceField = this.migrationParas.getFieldMap().get(c.getKey());
			if (metaDMSourceField == null) {
				continue;
			}
			String fieldColName = dbManager.keyWordEscape(c.getBindingDBColumnName());
			selectSql.append("tt.");
			selectSql.append(fieldColName);
			// Op sign 2 assigns the incoming value; any other sign adds it to the stored one, e.g.
			// stored 10 and incoming 4 gives 14.
			if (metaDMSourceField.getOpSign().intValue() == 2) {
				selectSql.append("=ts.");
				selectSql.append(fieldColName);
			} else {
				selectSql.append("=tt.");
				selectSql.append(fieldColName);
				selectSql.append("+ts.");
				selectSql.append(fieldColName);	
			}
			selectSql.append(",");
			// Split type 0 also adds the incoming data value to the period-end column. This reuses
			// the ts alias of the data column, so no extra placeholder or argument is needed.
			if (c.getSplitType() == 0) {
				String dbCol = this.migrationParas.getPeriodEndColumn(c);
				dbCol = dbManager.keyWordEscape(dbCol);
				selectSql.append("tt.");
				selectSql.append(dbCol);
				selectSql.append("=ts.");
				selectSql.append(fieldColName);
				selectSql.append("+tt.");
				selectSql.append(dbCol);
				selectSql.append(",");
			}
		}
		// Drops the comma after the last SET assignment.
		selectSql.setLength(selectSql.length() - 1);
		selectSql.append(" when not matched then insert( ");
		for (MetaColumn meta : tgtMetaTable) {
			if (!meta.isPersist()) {
				continue;
			}
			selectSql.append(dbManager.keyWordEscape(meta.getBindingDBColumnName()));
			selectSql.append(",");
		}
		selectSql.setLength(selectSql.length() - 1);//去除","
		selectSql.append(")values( ");
		// A period-end column is inserted from its data field's source value, so a new row starts
		// with the end total equal to the data value.
		for (MetaColumn meta : tgtMetaTable) {
			if (!meta.isPersist()) {
				continue;
			}
			String fieldColName = dbManager.keyWordEscape(meta.getBindingDBColumnName());
			MetaColumn periodFCol = this.migrationParas.getDataFieldByPeriodEndField(meta);
			if (periodFCol != null) {
				fieldColName = dbManager.keyWordEscape(periodFCol.getBindingDBColumnName());
			}
			selectSql.append("ts.");
			selectSql.append(fieldColName);
			selectSql.append(",");
		}
		selectSql.setLength(selectSql.length() - 1);//去除","
		// The statement ends with a semicolon, which SQL Server requires after MERGE.
		selectSql.append(");");

		querySql.deleteCharAt(querySql.length() - 1);
		querySql.append(" from ");
		querySql.append(dbTableName);
		querySql.append(" where ");
		for (MetaColumn c : groupColumnList) {
			querySql.append(dbManager.keyWordEscape(c.getBindingDBColumnName()));
			querySql.append("=? and ");
			sourceCols.add(c);
		}
		// Cuts the last "and " so the select finds the stored row by its group columns.
		querySql.setLength(querySql.length() - 4);
		String selectQuerySql = querySql.toString();
		String updateSql = selectSql.toString();
		
		PsPara updatePs = null;
		PsPara querySsPs = null;
		ResultSet querySsRs = null;
		try {
		    // The separate select is prepared only when values must be read back.
		    querySsPs = this.needLoadData ? new PsPara(dbManager.preparedQueryStatement(selectQuerySql), selectQuerySql) : null;

            updatePs = new PsPara(dbManager.preparedUpdateStatement(updateSql), updateSql);
            BatchPsPara psPara = new BatchPsPara(updateSql);
            tgtDataTable.beforeFirst();
            while (tgtDataTable.next()) {
                // Only OID is replaced per row here; the other system columns keep the values
                // already in the table.
                Long newOid = context.applyNewOID();
                tgtDataTable.setLong(  "OID", newOid);

                TableArgs args = new TableArgs(tgtDataTable, insertCols);
                if (this.needLoadData) {
                    // With read-back, each merge runs immediately so the following select sees its
                    // result.
                    dbManager.executeUpdate(updatePs, args);
                } else {
                    psPara.putArgs(args);
                }

                if (this.needLoadData) {
                    TableArgs selectArgs = new TableArgs(tgtDataTable, sourceCols);
                    querySsRs = dbManager.executeQuery(querySsPs, selectArgs);
                    // Moves to the stored row for this group key, which the merge has just
                    // written.
                    querySsRs.next();

                    // Column types come from the first result's metadata only and are reused for
                    // all later rows, looked up case-insensitively.
                    if (cType == null) {
                        cType = new HashMapIgnoreCase();
                        ResultSetMetaData rsMetaData = querySsRs.getMetaData();
                        int colSize = rsMetaData.getColumnCount();
                        for (int i = 0; i < colSize; i++) {
                            cType.put(rsMetaData.getColumnName(i + 1), rsMetaData.getColumnType(i + 1));
                        }
                    }
                    for (MetaColumn column : cols) {
                        String colname = column.getBindingDBColumnName();
                        Object value = querySsRs.getObject(colname);
                        // convert maps the JDBC value to the column's data type using the recorded
                        // SQL type.
                        value = dbManager.convert(value, column.getDataType(), (Integer) cType.get(colname));
                        tgtDataTable.setObject(column.getKey(), value);
                    }
                    querySsRs.close();
                }

            }
            if (!this.needLoadData) {
                dbManager.executeUpdate(psPara);
            }
		} catch (Throwable e) {
            if (updatePs != null) {
                updatePs.close();
            }
            if (querySsPs != null) {
                querySsPs.close();
            }
            if (querySsRs != null) {
                querySsRs.close();
            }
		    throw e;
		}
		updatePs.close();
        if (querySsPs != null) {
            querySsPs.close();
        }
        if (querySsRs != null) {
            querySsRs.close();
        }
	}

	@Override
	public void updateLastPointTable(DefaultContext context, DataTable dt) throws Throwable {
		// 1.merge
		// 2.update
		IDBManager dbManager = context.getDBManager();
		String dbTableName = this.migrationParas.getTgtDataObject().getMigrationLastPointTable().getBindingDBTableName();
		MetaColumn periodMetaCol = this.migrationParas.getPeriodColumn();

		String periodDBColumnName = dbManager.keyWordEscape(periodMetaCol.getBindingDBColumnName());
		List<MetaColumn> insertCols = new ArrayList<MetaColumn>();
		List<String> updateColNames = new ArrayList<String>();
		List<MetaColumn> updateCols = new ArrayList<MetaColumn>();
		List<String> whereColNames = new ArrayList<String>();
		List<String> whereOps = new ArrayList<String>();
		
		//update table set period = ? where g1 = ? and g2 = ？ and day > ？
		updateCols.add(periodMetaCol);
		updateColNames.add(periodMetaCol.getBindingDBColumnName());

		MetaColumn pkColumn = this.migrationParas.getTargetMetaTable().getOIDColumn();
		// OID leads the insert column list, followed by the persisted group columns. This order
		// fixes the USING aliases, the insert list, the values list and the bound arguments.
		insertCols.add(pkColumn);
		List<MetaColumn> groupColumnList = this.migrationParas.getGroupColumnList();
		for (MetaColumn c : groupColumnList) {
			// Non-persisted group columns are skipped here, so they appear in neither the merge
			// arguments nor the update.
			if (!c.isPersist()) {
				continue;
			}
			insertCols.add(c);
			if (c.getGroupType() == 1) {// 分组类型为 1 时不作为更新条件。
				continue;
			}
			updateCols.add(c);
			whereColNames.add(c.getBindingDBColumnName());
			whereOps.add("=");
		}
		// Period is bound again for the closing "period > ?" condition; with group column g1 the
		// update binds period, g1, period.
		updateCols.add(periodMetaCol);
		whereColNames.add(periodMetaCol.getBindingDBColumnName());
		whereOps.add(">");
		StringBuilder insertSqlSB = new StringBuilder("merge into ");
		insertSqlSB.append(dbTableName);
		insertSqlSB.append(" as tt using (select ");
		for(MetaColumn meta : insertCols) {
			if (!meta.isPersist()) {
				continue;
			}
			insertSqlSB.append("? as ");
			insertSqlSB.append(dbManager.keyWordEscape(meta.getBindingDBColumnName()));
			insertSqlSB.append(",");
		}
		insertSqlSB.setLength(insertSqlSB.length() - 1);//去除","
		insertSqlSB.append(") as ts on ");
		// Matching leaves out the period column and type-1 columns. An existing last-point row for
		// the same key is therefore found whatever period it holds.
		List<MetaColumn> groupColumnWithNoPeriodList = this.migrationParas.getGroupColumnWithNoPeriodList();
		for (MetaColumn c : groupColumnWithNoPeriodList) {
			if (c.getGroupType() == 1) {// 分组类型为 1 时不作为匹配条件。
				continue;
			}
			String ln = dbManager.keyWordEscape(c.getBindingDBColumnName());
			insertSqlSB.append("tt.");
			insertSqlSB.append(ln);
			insertSqlSB.append("=ts.");
			insertSqlSB.append(ln);
			insertSqlSB.append(" and ");
		}
		insertSqlSB.setLength(insertSqlSB.length() - 4);
		// The matched branch sets the period to itself, leaving existing rows unchanged, so only
		// new keys are inserted.
		insertSqlSB.append(" when matched then update set ");
		insertSqlSB.append("tt.");
		insertSqlSB.append(periodDBColumnName);
		insertSqlSB.append("=tt.");
		insertSqlSB.append(periodDBColumnName);
		insertSqlSB.append(" when not matched then insert( ");
		for(MetaColumn meta : insertCols) {
			insertSqlSB.append(dbManager.keyWordEscape(meta.getBindingDBColumnName()));
			insertSqlSB.append(",");
		}
		insertSqlSB.setLength(insertSqlSB.length() - 1);//去除","
		insertSqlSB.append(")values( ");
		for(MetaColumn meta : insertCols) {
			if (!meta.isPersist()) {
				continue;
			}
			insertSqlSB.append("ts.");
			insertSqlSB.append(dbManager.keyWordEscape(meta.getBindingDBColumnName()));
			insertSqlSB.append(",");
		}
		insertSqlSB.setLength(insertSqlSB.length() - 1);//去除","
		insertSqlSB.append(");");
		String insertSql = insertSqlSB.toString();
		BatchPsPara insertPsPara = new BatchPsPara(insertSql);

		// The update binds the row's period both as the new value and in the ">" condition. It
		// therefore lowers a stored period that is later than the row's, matching on group columns
		// whose type is not 1.
		String updateSql = DBUtil.getUpdateSQL(dbManager, dbTableName, updateColNames, null, whereColNames, whereOps);
		BatchPsPara updatePsPara = new BatchPsPara(updateSql);
		dt.beforeFirst();
		while (dt.next()) {
			// A new OID is drawn for every row, even when the merge finds a match and inserts
			// nothing.
			dt.setLong("OID", context.applyNewOID());
			insertPsPara.putArgs(new TableArgs(dt, insertCols));
			updatePsPara.putArgs(new TableArgs(dt, updateCols));
		}
		// Both batches run once after all rows are collected, merge first.
		dbManager.executeUpdate(insertPsPara);
		dbManager.executeUpdate(updatePsPara);
	}
}
