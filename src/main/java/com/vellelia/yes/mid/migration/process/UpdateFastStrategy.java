/*
 * Writes a batch of migrated rows into the target table by trying an update first and inserting
 * only when it changes nothing, then moves the last-point period back for each group.
 * batchUpdateData builds one update that overwrites or adds to the data columns by group key. On a
 * miss, it uses a separate DB manager to lock, recheck, insert a row and commit, and then repeats
 * the update on the main manager. There is no pass over the rows before the writes, and a lock is
 * taken only for rows whose update missed. When needLoadData is set, stored values are read back
 * into the DataTable after each row, and updateLastPointTable then creates missing last-point rows
 * and batch-updates their period.
 */
package com.vellelia.yes.mid.migration.process;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.connection.DBUtil;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yes.mid.migration.TableArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

public class UpdateFastStrategy extends AbstractStrategy {
	
	public UpdateFastStrategy() {
		
	}
	
	/**
	 * Rows are processed in a single pass of the DataTable cursor. A row's OID column is set only
	 * when the row is inserted here.
	 */
	@Override
	public void batchUpdateData(DefaultContext context, DataTable dataTable) throws Throwable {
		String key;
		MetaDMSourceField sourceField;
		// args binds the update: each data column once, or twice when its period-end column is
		// also incremented, then the group columns. sqlArgs holds only the group columns, for the
		// OID check and the read-back.
		ArrayList<MetaColumn> args = new ArrayList<MetaColumn>();
		ArrayList<MetaColumn> sqlArgs = new ArrayList<MetaColumn>();
		// queryFields takes every persistent non-system data column, even those without a source
		// field, so the read-back refreshes all of them.
		ArrayList<MetaColumn> queryFields = new ArrayList<MetaColumn>();
		
		HashMapIgnoreCase jdbcTypes = null;
		
		IDBManager dbManager = context.getDBManager();
		MetaTable table = this.migrationParas.getTargetMetaTable();
		String oidField = table.getOIDColumn().getBindingDBColumnName();
		String tableName = table.getBindingDBTableName();
		
		ArrayList<MetaColumn> insertFields = new ArrayList<MetaColumn>();
		ArrayList<String> dbFields = new ArrayList<String>();
		
		// Each persistent column is inserted under its own name and supplies its own value. No
		// period-end substitution is made here.
		for(MetaColumn col : table) {
			if(col.isPersist()) {
				insertFields.add(col);
				dbFields.add(col.getBindingDBColumnName());
			}
		}
		
		String insertSQL = DBUtil.getInsertSQL(dbManager, tableName, dbFields);
		
		StringBuilder sql = new StringBuilder("update ");
		StringBuilder selectSql = new StringBuilder("select ");
		
		sql.append(dbManager.keyWordEscape(tableName));
		sql.append(" set ");
		
		for(MetaColumn column : this.migrationParas.getDataColumnList() ) {
			if( column.isPersist() && !column.isSystemControlField() ) {
				//查询也需要该数据
				queryFields.add(column);
				selectSql.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
				selectSql.append(",");
				
				sourceField = this.migrationParas.getFieldMap().get(column.getKey());
				if(sourceField == null) {
					//数据源没有提供该列数据，直接跳过
					continue;
				}
				
				key = dbManager.keyWordEscape(column.getBindingDBColumnName());
				sql.append(key);
				// opSign 2 writes col=?, and any other value writes col=col+?. A stored 100 with
				// an incoming 30 becomes 30 or 130.
				if(sourceField.getOpSign() == 2) {
					//原值覆盖
					sql.append("=?,");
				}else{
					//原值累加
					sql.append("=");
					sql.append(key);
					sql.append("+?,");
				}
				args.add(column);
				
				// For split type 0, the period-end column is also incremented by the same value,
				// so the column is bound a second time in args.
				if(column.getSplitType() == 0) {
					String periodEndColumn = this.migrationParas.getPeriodEndColumn(column);
					key = dbManager.keyWordEscape(periodEndColumn);
					sql.append(key);
					sql.append("=");
					sql.append(key);
					sql.append("+?,");
					args.add(column);
					
				}
			}
		}
		
		// Removes the trailing comma after the last set item and the last select item.
		sql.deleteCharAt(sql.length()-1);
		selectSql.deleteCharAt(selectSql.length() - 1);
		
		selectSql.append(" from ");
		selectSql.append(tableName);
		
		StringBuilder whereSql = new StringBuilder(" where ");
		// Group columns key the target row. They follow the set values in args to match the
		// update's placeholder order.
		for(MetaColumn column : this.migrationParas.getGroupColumnList()) {
			whereSql.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
			whereSql.append("=? and ");
			args.add(column);
			sqlArgs.add(column);
		}
		// Cuts the final "and ": " where A=? and B=? and " becomes " where A=? and B=? ". The
		// update, read-back and OID queries all share this clause.
		whereSql.setLength(whereSql.length()-4);
		String where = whereSql.toString();
		
		String dataSQL = sql.toString();
		dataSQL += where;
		
		String querySql = selectSql.toString();
		querySql += where;
		
		sql = new StringBuilder("select ");
		sql.append(dbManager.keyWordEscape(oidField));
		sql.append(" from ");
		sql.append(dbManager.keyWordEscape(tableName));
		sql.append(where);
		
		String oidSql = sql.toString();
		
		IDBManager pureDBManager = null;
		PsPara psPara2 = null;
		PsPara psPara1 = null;
		
		PsPara psPara3 = null;
		PsPara psPara4 = null;
		
		ResultSet rs = null;
		try {
			// The read-back statement exists only when needLoadData is set. psPara3 stays null
			// otherwise, and the closing code checks for that.
			psPara3 = this.needLoadData ? new PsPara(dbManager.preparedQueryStatement(querySql), querySql) : null;
			psPara4 = new PsPara(dbManager.preparedUpdateStatement(dataSQL), dataSQL);
			
			boolean hasRowData;
			dataTable.beforeFirst();
			while(dataTable.next()) {
				// One TableArgs is kept so the retry after an insert binds exactly the arguments
				// of the first attempt.
				TableArgs tableArgs = new TableArgs(dataTable, args);
				int effect = dbManager.executeUpdate(psPara4, tableArgs);
				// Zero affected rows means no row had this group key when the update ran.
				if (effect <= 0) {
					// The separate manager and its insert and OID statements are made on the first
					// miss and reused for later misses.
					if (pureDBManager == null) {
						pureDBManager = context.newDBManager();
						psPara1 = new PsPara(pureDBManager.preparedUpdateStatement(insertSQL), insertSQL);
						psPara2 = new PsPara(pureDBManager.preparedUpdateStatement(oidSql), oidSql);
					}
					
					// lock and check again before inserting the missing row
					pureDBManager.setRowLock(tableName, oidField, Long.valueOf(-1L));
					hasRowData = false;
					// The check is repeated after the lock to catch a row inserted by another
					// session since the failed update.
					rs = pureDBManager.executeQuery(psPara2, new TableArgs(dataTable, sqlArgs));
					if (rs.next()) {
						hasRowData = true;
					}
					rs.close();
					
					if (!hasRowData) {
						// A fresh OID is stored in the row's OID column before the insert.
						Long OID = context.applyNewOID();
						dataTable.setLong("OID", OID);
						
						// The row is inserted with zero data values (storage arguments); the update
						// below then applies the incoming values once.
						TableArgs insertTableArgs = new TableArgs(dataTable, insertFields, true);
						pureDBManager.executeUpdate(psPara1, insertTableArgs);
					}
					// The commit runs whether or not this session inserted, so the new row is
					// committed before the main manager retries the update.
					pureDBManager.commit();
					
					// The retry applies the incoming values to the row that now exists, whether it
					// was inserted here (with zero data values) or by another session.
					dbManager.executeUpdate(psPara4, tableArgs);
				}
					
					// Values are read back for every row, whether it was updated on the first try
					// or took the insert path.
					if (this.needLoadData) {
						// Re-reads the stored values by group key so the DataTable holds the
						// result after accumulation, for example 130 for an incoming 30 on a
						// stored 100.
						rs = dbManager.executeQuery(psPara3, new TableArgs(dataTable, sqlArgs));
						rs.next();
						
						// JDBC types are cached from the first result's metadata for the whole
						// batch. The map ignores case, so metadata names match the bound column
						// names.
						if (jdbcTypes == null) {
							jdbcTypes = new HashMapIgnoreCase();
							
							ResultSetMetaData rsMeta = rs.getMetaData();
							int columnCount = rsMeta.getColumnCount();
							for (int i = 0; i < columnCount; ++i) {
								jdbcTypes.put(rsMeta.getColumnName(i + 1), rsMeta.getColumnType(i + 1));
							}
						}
						
						for (MetaColumn col : queryFields) {
							String columnName = col.getBindingDBColumnName();
							
							Object value = rs.getObject(columnName);
							// convert maps the raw JDBC value to the column's data type, using the
							// cached JDBC type.
							value = dbManager.convert(value, col.getDataType(), (Integer)jdbcTypes.get(columnName));
							dataTable.setObject(col.getKey(), value);
						}
						
						rs.close();
					}
			}
		} catch (Throwable t) {
			// On failure, each opened statement, the last result set and the separate manager are
			// closed before the throwable is rethrown.
			if (psPara1 != null) {
				psPara1.close();
			}
			if (psPara3 != null) {
				psPara3.close();
			}
			if (psPara4 != null) {
				psPara4.close();
			}
			if (psPara2 != null) {
				psPara2.close();
			}
			if (rs != null) {
				rs.close();
			}
			if (pureDBManager != null) {
				pureDBManager.close();
			}
			throw t;
		}
		// Only psPara4 is sure to exist here. The insert and OID statements and the separate
		// manager exist only if some update missed.
		if (psPara1 != null) {
			psPara1.close();
		}
		if( psPara3 != null ) {
			psPara3.close();
		}
		psPara4.close();
		if (psPara2 != null) {
			psPara2.close();
		}
		if (rs != null) {
			rs.close();
		}
		if (pureDBManager != null) {
			pureDBManager.close();
		}
	}
	
	/**
	 * Keeps one last-point row per group of non-period group columns, lowering its stored period
	 * to each incoming row's period when the stored one is greater.
	 */
	@Override
	public void updateLastPointTable(DefaultContext _context, DataTable dt) throws Throwable {
		IDBManager dbManager = _context.getDBManager();
		MetaTable table = this.migrationParas.getTargetMetaTable();
		String oidField = table.getOIDColumn().getBindingDBColumnName();
		String tableName = this.migrationParas.getTgtDataObject().getMigrationLastPointTable().getBindingDBTableName();
		
		// The where clause uses only the non-period group columns, and the trailing "and " is cut
		// as in batchUpdateData.
		StringBuilder sql = new StringBuilder(" where ");
		for(MetaColumn column : this.migrationParas.getGroupColumnWithNoPeriodList()) {
			sql.append(dbManager.keyWordEscape(column.getBindingDBColumnName()));
			sql.append(" =? and ");
		}
		sql.setLength(sql.length() - 4);
		String where = sql.toString();
		
		sql = new StringBuilder("update ");
		sql.append(dbManager.keyWordEscape(tableName));
		sql.append(" set ");
		sql.append(dbManager.keyWordEscape(this.migrationParas.getPeriodColumn().getBindingDBColumnName()));
		sql.append("=?");
		sql.append(where);
		
		// "period > ?" restricts the update to moving the period backward. A stored 202405 with an
		// incoming 202403 becomes 202403, while an incoming 202406 changes nothing.
		sql.append(" and ");
		sql.append(dbManager.keyWordEscape(this.migrationParas.getPeriodColumn().getBindingDBColumnName()));
		sql.append(" >? ");
		
		String lastPointSql = sql.toString();
		
		// Placeholder order: the new period, then the group values, then the period again for the
		// comparison.
		ArrayList<MetaColumn> lastPointPara = new ArrayList<MetaColumn>();
		lastPointPara.add(this.migrationParas.getPeriodColumn());
		lastPointPara.addAll(this.migrationParas.getGroupColumnWithNoPeriodList());
		lastPointPara.add(this.migrationParas.getPeriodColumn());
		
		sql = new StringBuilder("select ");
		sql.append(dbManager.keyWordEscape(oidField));
		sql.append(" from ");
		sql.append(dbManager.keyWordEscape(tableName));
		sql.append(where);
		
		String oidSql = sql.toString();
		
		ArrayList<MetaColumn> args = new ArrayList<MetaColumn>();
		ArrayList<String> dbFields = new ArrayList<String>();
		// Insert columns are the full group column list followed by the OID column.
		for(MetaColumn column : this.migrationParas.getGroupColumnList() ) {
			args.add(column);
			dbFields.add(column.getBindingDBColumnName());
		}
		
		args.add(table.getOIDColumn());
		dbFields.add(oidField);
		
		String insertSQL = DBUtil.getInsertSQL(dbManager, tableName, dbFields);
		
		Integer dataType = this.migrationParas.getPeriodColumn().getDataType();
		
		IDBManager pureDBManager = null;
		PsPara psPara1 = null;
		PsPara psPara2 = null;
		
		ResultSet rs = null;
		try {
			// psPara2 begins on the main manager and is replaced by a statement on the separate
			// manager once that manager is created.
			psPara2 = new PsPara(dbManager.preparedQueryStatement(oidSql), oidSql);
			
			boolean hasRowData;
			dt.beforeFirst();
			while(dt.next()) {
				hasRowData = false;
				rs = dbManager.executeQuery(psPara2, new TableArgs(dt, this.migrationParas.getGroupColumnWithNoPeriodList()));
				if (rs.next()) {
					hasRowData = true;
				}
				rs.close();
				
				// A missing last-point row is created through a separate manager made on first
				// need, so its insert commits apart from the main transaction.
				if (!hasRowData) {
					if (pureDBManager == null) {
						pureDBManager = _context.newDBManager();
						psPara1 = new PsPara(pureDBManager.preparedUpdateStatement(insertSQL), insertSQL);
						psPara2 = new PsPara(pureDBManager.preparedQueryStatement(oidSql), oidSql);
					}
					
					// lock and check again before inserting the missing row
					pureDBManager.setRowLock(tableName, oidField, Long.valueOf(-1L));
					// The recheck after locking catches a row another session inserted after the
					// first check.
					rs = pureDBManager.executeQuery(psPara2, new TableArgs(dt, this.migrationParas.getGroupColumnWithNoPeriodList()));
					if (rs.next()) {
						hasRowData = true;
					}
					rs.close();
					
					if (!hasRowData) {
						Long OID = _context.applyNewOID();
						dt.setLong("OID", OID);
						
						TableArgs tableArgs = new TableArgs(dt, this.migrationParas.getGroupColumnWithNoPeriodList());
						// Group values are bound first, then the period as zero converted to the
						// period column's data type, then the new OID.
						tableArgs.addArg(dataType, TypeConvertor.toDataType(dataType, BigDecimal.ZERO));
						tableArgs.addLongArg(OID);
						pureDBManager.executeUpdate(psPara1, tableArgs);
					}
					// The commit runs whether or not a row was inserted, ending the separate
					// manager's transaction after each lock.
					pureDBManager.commit();
				}
			}
			
			// Every period update runs in one batch on the main manager once all groups have a
			// row.
			BatchPsPara batchPara = new BatchPsPara(lastPointSql);
			dt.beforeFirst();
			while(dt.next()) {
				batchPara.putArgs(new TableArgs(dt, lastPointPara));
			}
			dbManager.executeUpdate(batchPara);
		} catch (Throwable t) {
			// On failure, statements, the separate manager and the last result set are closed
			// before rethrowing.
			if (psPara2 != null) {
				psPara2.close();
			}
			if (psPara1 != null) {
				psPara1.close();
			}
			if (pureDBManager != null) {
				pureDBManager.close();
			}
			if (rs != null) {
				rs.close();
			}
			throw t;
		}
		// psPara2 was set at the start of the try, so it is non-null here. psPara1 and
		// pureDBManager exist only if some row was missing.
		psPara2.close();
		if (psPara1 != null) {
			psPara1.close();
		}
		if (pureDBManager != null) {
			pureDBManager.close();
		}
		if (rs != null) {
			rs.close();
		}
	}
}
