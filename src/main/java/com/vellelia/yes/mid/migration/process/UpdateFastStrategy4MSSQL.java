/*
 * Posts grouped migration rows into a target table and keeps a last-point table in step with them.
 * batchUpdateData builds its SQL from the target metadata at run time. For each master row it
 * first runs an update guarded by an EXISTS on the group columns. When nothing is updated, it
 * locks, finds or inserts the group's row on a second connection, commits, and updates that row by
 * OID. updateLastPointTable inserts missing group rows in the same lock-and-recheck way, then
 * batch-updates the period column for every master row.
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

/**
 * 定位更新 Update的Source的字段，并获取Target的字段数据。
 */
public class UpdateFastStrategy4MSSQL extends AbstractStrategy{

	@Override
	public void batchUpdateData(DefaultContext ctx, DataTable masterTable) throws Throwable {
		// The context's own manager runs the main updates and read-backs; commits for the lock and
		// insert steps go through a second manager created later.
		IDBManager dbManager = ctx.getDBManager();
		
		MetaTable targetTable = this.migrationParas.getTargetMetaTable();
		String oidColumnDBName = targetTable.getOIDColumn().getBindingDBColumnName();//oid字段名字
		String tableName = targetTable.getBindingDBTableName();//表名
		ArrayList<MetaColumn> addColumnList = new ArrayList<MetaColumn>();
		ArrayList<String> addColumnArgs = new ArrayList<String>();
		// Every persisted target column, in table order, so the insert SQL's placeholders and the
		// TableArgs built from addColumnList bind in the same order.
		for(MetaColumn metaColumn : targetTable){
			if(metaColumn.isPersist()){
				addColumnList.add(metaColumn);
				addColumnArgs.add(metaColumn.getBindingDBColumnName());
			}
		}
		String addSQL = DBUtil.getInsertSQL(dbManager, tableName, addColumnArgs);//新增SQL
		
		StringBuilder updateSQLSB = new StringBuilder("update ");//更新SQL
		StringBuilder selectSQLSB = new StringBuilder("select ");//获取SQL
		
		updateSQLSB.append(dbManager.keyWordEscape(tableName));
		updateSQLSB.append(" set ");
		ArrayList<MetaColumn> dataColumnList = this.migrationParas.getDataColumnList();
		ArrayList<MetaColumn> updateColumnList = new ArrayList<MetaColumn>();
		ArrayList<MetaColumn> updateByOIDColumnList = new ArrayList<MetaColumn>();
		ArrayList<MetaColumn> loadColumnList = new ArrayList<MetaColumn>();
		String dbColumnName;
		HashMapIgnoreCase jdbcTypes = null;
		// Every persisted, non-system data column is read back by selectSQL, but only columns with
		// a source field get a SET clause. A column is added to updateColumnList once per
		// placeholder it feeds, so the parameter count always matches the "?" count.
		for(MetaColumn metaColumn : dataColumnList){
			if(!metaColumn.isPersist() || metaColumn.isSystemControlField()){
				continue;
			}
			
			loadColumnList.add(metaColumn);
			selectSQLSB.append(dbManager.keyWordEscape(metaColumn.getBindingDBColumnName()));
			selectSQLSB.append(",");
			MetaDMSourceField sourceField = this.migrationParas.getFieldMap().get(metaColumn.getKey());
			if(sourceField == null){
				//如果没有指定 SourceField 则不处理
				continue;
			}
			dbColumnName = dbManager.keyWordEscape(metaColumn.getBindingDBColumnName());
			updateSQLSB.append(dbColumnName);
			//opSign 为 2 时直接赋值，否则累加
			if(sourceField.getOpSign() == 2){
				updateSQLSB.append("=?,");
			}else{
				updateSQLSB.append("=");
				updateSQLSB.append(dbColumnName);
				updateSQLSB.append("+?,");
			}
			updateColumnList.add(metaColumn);
			updateByOIDColumnList.add(metaColumn);
			// Split type 0 adds a second clause that adds the same value to the period-end column,
			// e.g. opSign 1 on AMT gives "AMT=AMT+?,END=END+?," with AMT bound twice.
			if(metaColumn.getSplitType() == 0){
				//期初、期末
				dbColumnName = dbManager.keyWordEscape(this.migrationParas.getPeriodEndColumn(metaColumn));//期末字段名
				updateSQLSB.append(dbColumnName);
				updateSQLSB.append("=");
				updateSQLSB.append(dbColumnName);
				updateSQLSB.append("+?,");
				updateColumnList.add(metaColumn);
				updateByOIDColumnList.add(metaColumn);
			}
		}
		
		// Drops the trailing comma left by the last clause in each builder.
		updateSQLSB.deleteCharAt(updateSQLSB.length()-1);
		selectSQLSB.deleteCharAt(selectSQLSB.length()-1);
		selectSQLSB.append(" from ");
		selectSQLSB.append(tableName);
		// The OID column appended next is the last parameter, matching the final "=?" of this
		// statement.
		String updateByOIDSQL = updateSQLSB.toString() + " where " + dbManager.keyWordEscape(oidColumnDBName) + "=?";//更新数据SQL，是根据第一次获取的唯一的OID来确定数据。
		updateByOIDColumnList.add(targetTable.getOIDColumn());
		
		//filter规则是组成分组的字段
		ArrayList<MetaColumn> filterColumns = this.migrationParas.getGroupColumnList();
		// Each group column adds "col=? and "; cutting four characters removes the last "and " and
		// leaves a trailing space. Group columns are appended to updateColumnList after the SET
		// parameters, in the same order as their placeholders inside the EXISTS.
		StringBuilder filterSB = new StringBuilder(" where ");
		for(MetaColumn metaColumn : filterColumns){
			filterSB.append(dbManager.keyWordEscape(metaColumn.getBindingDBColumnName()));
			filterSB.append("=? and ");//TODO:null的可能性问题？
			updateColumnList.add(metaColumn);
		}
		filterSB.setLength(filterSB.length()-4);
		
		//先updateIfExist
		StringBuilder updateIfExistSB = new StringBuilder();
		updateIfExistSB.append(updateSQLSB);
		updateIfExistSB.append(" where exists ( select ");
		updateIfExistSB.append(oidColumnDBName);
		updateIfExistSB.append(" from ");
		updateIfExistSB.append(dbManager.keyWordEscape(tableName));
		updateIfExistSB.append(" as r ");
		updateIfExistSB.append(filterSB);
		updateIfExistSB.append(" and ");
		updateIfExistSB.append(oidColumnDBName);
		updateIfExistSB.append(" = ");
		updateIfExistSB.append(dbManager.keyWordEscape(tableName));
		updateIfExistSB.append(".");
		updateIfExistSB.append(oidColumnDBName);
		updateIfExistSB.append(")");
		
		// selectSQL reads the loaded columns of one group and is bound with filterColumns only.
		selectSQLSB.append(filterSB);
		String selectSQL = selectSQLSB.toString();
		
		// Run on the second connection after the row lock, to find the OID of an existing group
		// row.
		StringBuilder selectOIDSQL = new StringBuilder();
		selectOIDSQL.append("select ");
		selectOIDSQL.append(dbManager.keyWordEscape(oidColumnDBName));
		selectOIDSQL.append(" from ");
		selectOIDSQL.append(dbManager.keyWordEscape(tableName));
		selectOIDSQL.append(filterSB);
		String selectOIDByGroupSQL = selectOIDSQL.toString();
		
		IDBManager dbUpdateManager = null;
		PsPara selectPara = null;
		PsPara iAddPaa = null;
		PsPara selectPara2 = null;
		PsPara updatePsPara = null;
		PsPara updatePsPara2 = null;
		ResultSet rs = null;
		try{
			// The read-back statement is only prepared when values must be loaded back into the
			// master table.
			if(this.needLoadData){
				selectPara = new PsPara(dbManager.preparedQueryStatement(selectSQL), selectSQL);
			}
			updatePsPara = new PsPara(dbManager.preparedUpdateStatement(updateIfExistSB.toString()), updateIfExistSB.toString());
			masterTable.beforeFirst();
			boolean needAdd = false;
			// needAdd is set when the guarded update touched no row and is reset at the end of
			// each iteration.
			while(masterTable.next()){
				TableArgs filterTableArgs = new TableArgs(masterTable, updateColumnList);
				int updatedCount = dbManager.executeUpdate(updatePsPara, filterTableArgs);
				if(updatedCount <= 0){
					//表示没有更新成功
					needAdd = true;
				}
				if(needAdd){
					// The second manager and its statements are created once, the first time a
					// group is missing, and reused for later rows.
					if(dbUpdateManager == null){
						dbUpdateManager = ctx.newDBManager();
						iAddPaa = new PsPara(dbUpdateManager.preparedUpdateStatement(addSQL), addSQL);
						selectPara2 = new PsPara(dbUpdateManager.preparedUpdateStatement(selectOIDByGroupSQL), selectOIDByGroupSQL);
						updatePsPara2 = new PsPara(dbManager.preparedUpdateStatement(updateByOIDSQL), updateIfExistSB.toString());
					}
					
					// setRowLock is called with OID -1 before the group is re-read, so a row added
					// after the failed update is found rather than inserted twice.
					dbUpdateManager.setRowLock(tableName, oidColumnDBName, -1l);//加锁
					TableArgs tableArgs = new TableArgs(masterTable, filterColumns);
					rs = dbUpdateManager.executeQuery(selectPara2, tableArgs);
					
					boolean hasData = rs.next();
					Long oid = -1L;
					if(hasData){
						// The found OID is written into the master row's OID field, which the
						// by-OID update binds as its last parameter.
						oid = rs.getLong("OID");
						masterTable.setLong("OID", oid);
					}
					rs.close();
					if(!hasData){
						oid = ctx.applyNewOID();
						masterTable.setLong("OID", oid);
						// Passing true with addColumnList fills every persisted column, including
						// the OID just assigned. The new row starts with zero data values, and the
						// by-OID update below then applies the source values once.
						dbUpdateManager.executeUpdate(iAddPaa, new TableArgs(masterTable, addColumnList, true));
					}
					
					// Committing the lock and any insert on the second connection before the main
					// connection updates the row by OID.
					dbUpdateManager.commit();
					//更新
					dbManager.executeUpdate(updatePsPara2, new TableArgs(masterTable, updateByOIDColumnList));
				}

					// Reads the group's row after the update and copies each loaded column into
					// the master row by key, converting through dbManager.convert with the
					// column's JDBC type.
					if(this.needLoadData){
						rs = dbManager.executeQuery(selectPara, new TableArgs(masterTable, filterColumns));
						rs.next();
						Object ojb;
						// JDBC types are read once from the first result's metadata and kept in a
						// case-insensitive map keyed by column name.
						if(jdbcTypes == null){
							jdbcTypes = new HashMapIgnoreCase();
							ResultSetMetaData rsmd = rs.getMetaData();
							int columnCount = rsmd.getColumnCount();
							for(int i=0; i<columnCount; i++){
								jdbcTypes.put(rsmd.getColumnName(i+1), rsmd.getColumnType(i+1));
							}
						}
						for(MetaColumn metaColumn : loadColumnList){
							dbColumnName = metaColumn.getBindingDBColumnName();
							ojb = rs.getObject(dbColumnName);
							ojb = dbManager.convert(ojb, metaColumn.getDataType(), (Integer) jdbcTypes.get(dbColumnName));
							masterTable.setObject(metaColumn.getKey(), ojb);
						}
						rs.close();
					}
				
				needAdd = false;
			}
		}catch(Throwable e){
			// On any failure the statements, result set and second manager opened so far are
			// closed and the error is rethrown; the normal path below closes the same objects.
			if(iAddPaa != null){
				iAddPaa.close();
			}
			if(selectPara != null){
				selectPara.close();
			}
			if(updatePsPara != null){
				updatePsPara.close();
			}
			if(selectPara2 != null){
				selectPara2.close();
			}
			if(rs != null){
				rs.close();
			}
			if(dbUpdateManager != null){
				dbUpdateManager.close();
			}
			throw e;
		}
		if(iAddPaa != null){
			iAddPaa.close();
		}
		if(selectPara != null){
			selectPara.close();
		}
		// No null check is needed here because the try block only completes after creating
		// updatePsPara.
		updatePsPara.close();
		if(selectPara2 != null){
			selectPara2.close();
		}
		if(rs != null){
			rs.close();
		}
		if(dbUpdateManager != null){
			dbUpdateManager.close();
		}
	}

	/**
	 * Ensures every group (without its period) has a row in the last-point table, then sets each
	 * row's period through one batch update.
	 */
	@Override
	public void updateLastPointTable(DefaultContext ctx, DataTable masterTable) throws Throwable {
		IDBManager dbManager = ctx.getDBManager();
		
		MetaTable targetTable = this.migrationParas.getTargetMetaTable();
		String oidColumnDBName = targetTable.getOIDColumn().getBindingDBColumnName();//oid字段名字
		// Rows go to the target data object's last-point table, while OID still takes its column
		// name from the target table.
		String tableName = migrationParas.getTgtDataObject().getMigrationLastPointTable().getBindingDBTableName();
		
		// The batch statement sets the period only where the stored period is greater, binding
		// period, group columns, period in that order. For example, a stored 5 with a row period
		// of 3 becomes 3, while a stored 2 stays 2.
		StringBuilder updateSQLSB = new StringBuilder("update ");
		updateSQLSB.append(dbManager.keyWordEscape(tableName));
		updateSQLSB.append(" set ");
		updateSQLSB.append(dbManager.keyWordEscape(this.migrationParas.getPeriodColumn().getBindingDBColumnName()));
		updateSQLSB.append("=?");
		
		StringBuilder whereSB = new StringBuilder(" where ");
		for(MetaColumn metaColumn : this.migrationParas.getGroupColumnWithNoPeriodList()){
			whereSB.append(dbManager.keyWordEscape(metaColumn.getBindingDBColumnName()));
			whereSB.append(" =? and ");
		}
		whereSB.setLength(whereSB.length()-4);
		String groupSQLWherePart = whereSB.toString();
		StringBuilder periodSB = new StringBuilder(" and ");
		periodSB.append(dbManager.keyWordEscape(this.migrationParas.getPeriodColumn().getBindingDBColumnName()));
		periodSB.append(" >? "); 
		String whereSQLWherePart = periodSB.toString();
		
		String updateSQL = updateSQLSB.toString() + groupSQLWherePart;
		String batchUpdateSQL = updateSQL + whereSQLWherePart;
		
		ArrayList<MetaColumn> batchUpdateColumnList = new ArrayList<MetaColumn>();
		batchUpdateColumnList.add(this.migrationParas.getPeriodColumn());
		batchUpdateColumnList.addAll(this.migrationParas.getGroupColumnWithNoPeriodList());
		batchUpdateColumnList.add(this.migrationParas.getPeriodColumn());
		
		StringBuilder selectOIDSQL = new StringBuilder();
		selectOIDSQL.append("select ");
		selectOIDSQL.append(dbManager.keyWordEscape(oidColumnDBName));
		selectOIDSQL.append(" from ");
		selectOIDSQL.append(dbManager.keyWordEscape(tableName));
		selectOIDSQL.append(groupSQLWherePart);
		String selectOIDByGroupSQL = selectOIDSQL.toString();
		
		StringBuilder addSQLSB;
		ArrayList<MetaColumn> addColumnList = new ArrayList<MetaColumn>();
		ArrayList<String> addColumnArgs = new ArrayList<String>();
		// Insert columns are the group columns plus OID. The arguments bound later are the
		// non-period group columns, then the period, then the OID, so they line up only when
		// getGroupColumnList ends with the period column.
		for(MetaColumn metaColumn : this.migrationParas.getGroupColumnList()){
			addColumnList.add(metaColumn);
			addColumnArgs.add(metaColumn.getBindingDBColumnName());
		}
		addColumnList.add(targetTable.getOIDColumn());
		addColumnArgs.add(oidColumnDBName);
		addSQLSB = new StringBuilder(DBUtil.getInsertSQL(dbManager, tableName, addColumnArgs));//新增SQL
		int periodDataType = this.migrationParas.getPeriodColumn().getDataType();
		
		IDBManager dbUpdateManager = null;
		PsPara selectPara = null;
		PsPara iAddPaa = null;
		ResultSet rs = null;
		try{
			// The first existence check runs without a lock, so groups that already have a row
			// skip the locking path.
			selectPara = new PsPara(dbManager.preparedQueryStatement(selectOIDByGroupSQL), selectOIDByGroupSQL);
			
			masterTable.beforeFirst();
			while(masterTable.next()){
				rs = dbManager.executeQuery(selectPara, new TableArgs(masterTable, this.migrationParas.getGroupColumnWithNoPeriodList()));
				boolean hasData = rs.next();
				rs.close();
				if(hasData){
					continue;
				}
				// Created only when the first missing group is found.
				if(dbUpdateManager == null){
					dbUpdateManager = ctx.newDBManager();
					iAddPaa = new PsPara(dbUpdateManager.preparedUpdateStatement(addSQLSB.toString()), addSQLSB.toString());
					selectPara = new PsPara(dbUpdateManager.preparedQueryStatement(selectOIDByGroupSQL), selectOIDByGroupSQL);
				}
				// Locks, then checks the group again; the row is only inserted if it is still
				// missing.
				dbUpdateManager.setRowLock(tableName, oidColumnDBName, -1l);//加锁
				rs = dbUpdateManager.executeQuery(selectPara, new TableArgs(masterTable, this.migrationParas.getGroupColumnWithNoPeriodList()));
				hasData = rs.next();
				rs.close();
				if(!hasData){
					//加锁后仍不存在才新增
					Long oid;
					oid = ctx.applyNewOID();
					masterTable.setLong("OID", oid);
					TableArgs insartArgs = new TableArgs(masterTable, this.migrationParas.getGroupColumnWithNoPeriodList());
					// A new row starts with a zero period, converted to the period column's data
					// type.
					insartArgs.addArg(periodDataType, TypeConvertor.toDataType(periodDataType, BigDecimal.ZERO));
					insartArgs.addLongArg(oid);
					dbUpdateManager.executeUpdate(iAddPaa, insartArgs);
				}
				// Commits each row's lock and insert on the second connection before the next
				// master row.
				dbUpdateManager.commit();
			}
			// Runs only after every group has a row: one argument set is queued per master row and
			// all are sent in a single executeUpdate.
			BatchPsPara updatePsPara = new BatchPsPara(batchUpdateSQL);
			masterTable.beforeFirst();
			while(masterTable.next()){
				updatePsPara.putArgs(new TableArgs(masterTable, batchUpdateColumnList));
			}
			dbManager.executeUpdate(updatePsPara);
		}catch(Throwable e){
			// Closes whatever was opened and rethrows the failure.
			if(selectPara != null){
				selectPara.close();
			}
			if(iAddPaa != null){
				iAddPaa.close();
			}
			if(dbUpdateManager != null){
				dbUpdateManager.close();
			}
			if(rs != null){
				rs.close();
			}
			throw e;
		}
		// selectPara is always set once the try block has completed, so it is closed here without
		// a check.
		selectPara.close();
		if(iAddPaa != null){
			iAddPaa.close();
		}
		if(dbUpdateManager != null){
			dbUpdateManager.close();
		}
		if(rs != null){
			rs.close();
		}
	}

}
