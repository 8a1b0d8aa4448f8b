/*
 * Runs the migration's insert statement with a MySQL "on duplicate key update" clause appended,
 * one row of changeData at a time. getInsterMegreSQL extends the preset insertSQL and fills the
 * caller's list with the columns for every placeholder, insert columns first and update columns
 * after. The SQL and a copy of the list are cached on the instance, so later calls skip the build.
 */
package com.vellelia.yes.mid.migration;

import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PsPara;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class InsertFastMySQLStrategy extends AbstractRemigrateStrategy {

	/**
	 * Column list from the first build; the SQL is reused only when both this and insterMegreSQL
	 * are set.
	 */
	private ArrayList<MetaColumn> insterMegreColumnList;

	@Override
	public void batchUpdateData(DefaultContext context, DataTable changeData) throws Throwable {
		ArrayList<MetaColumn> insertOrUpdateColumnList = new ArrayList<MetaColumn>();
		IDBManager dbm = context.getDBManager(); 
		String insertOrUpdateSQL = this.getInsterMegreSQL(dbm, insertOrUpdateColumnList);
		PsPara insertOrUpdatePP = null;
		try {
			insertOrUpdatePP = new PsPara(dbm.preparedUpdateStatement(insertOrUpdateSQL), insertOrUpdateSQL);
			BatchPsPara bpp = new BatchPsPara(insertOrUpdateSQL);
			changeData.beforeFirst();
			while(changeData.next()) {
				TableArgs insertOrUpdateArgs = new TableArgs(changeData, insertOrUpdateColumnList);
				// Each row is executed on the prepared statement as soon as it is read, paired
				// with the full column list.
				dbm.executeUpdate(insertOrUpdatePP, insertOrUpdateArgs);
			}
			dbm.executeUpdate(bpp);
		}finally {
			if(insertOrUpdatePP != null)
				insertOrUpdatePP.close();
		}
	}

	@Override
	public String getInsterMegreSQL(IDBManager dbm, ArrayList<MetaColumn> insertOrUpdateColumnList) {
		if(insterMegreSQL != null && insterMegreColumnList != null) {
			insertOrUpdateColumnList.addAll(insterMegreColumnList);
			return insterMegreSQL;
		}
		MetaTable targetMetaTable = this.migrationParas.getTgtDataObject().getErpMigrationNewTable();
		// Insert columns follow table order with the persist, SOID and MapCount filter. A
		// period-end column is replaced by its data column, so the insert stores the period amount
		// there. This assumes insertSQL has one placeholder per such column in this order.
		for(MetaColumn column : targetMetaTable) {
			if(!column.isPersist())
				continue;
			if(column.getKey().equals("SOID") || column.getKey().equals("MapCount"))
				continue;
			if(!column.isPersist())
				continue;
			MetaColumn dataColumn = column;
			if(this.migrationParas.getDataFieldByPeriodEndField(column) != null)
				dataColumn = this.migrationParas.getDataFieldByPeriodEndField(column);
			insertOrUpdateColumnList.add(dataColumn);
		}
		
		// setInsertSQL must have been called first, because StringBuilder throws
		// NullPointerException for a null string.
		StringBuilder insertOrUpdateSb = new StringBuilder(this.insertSQL);
		insertOrUpdateSb.append(" on duplicate key update ");
		for(MetaColumn column : this.migrationParas.getDataColumnList()) {
			if(!column.isPersist())
				continue;
			if(column.isSystemControlField())
				continue;
			MetaDMSourceField sourceField = this.migrationParas.getFieldMap().get(column.getKey());
			if(sourceField == null)
				continue;
			String fieldKey = dbm.keyWordEscape(column.getBindingDBColumnName());
			insertOrUpdateSb.append(fieldKey);
			// With opSign 2, "c=?" stores the new value; otherwise "c=c+?" adds it, so a stored 5
			// and an incoming 3 give 8. Split type 0 lists the same column again for its
			// period-end column.
			if(sourceField.getOpSign() == 2) {
				insertOrUpdateSb.append("=?,");
			}else {
				insertOrUpdateSb.append("=");
				insertOrUpdateSb.append(fieldKey);
				insertOrUpdateSb.append("+?,");
			}
			insertOrUpdateColumnList.add(column);
			if(column.getSplitType() == 0) {
				String endFiledKey = dbm.keyWordEscape(this.migrationParas.getPeriodEndColumn(column));
				insertOrUpdateSb.append(endFiledKey);
				insertOrUpdateSb.append("=");
				insertOrUpdateSb.append(endFiledKey);
				insertOrUpdateSb.append("+?,");
				insertOrUpdateColumnList.add(column);
			}
		}
		// Removes the trailing comma, which assumes at least one update column qualified.
		insertOrUpdateSb.deleteCharAt(insertOrUpdateSb.length() - 1);
		insterMegreSQL = insertOrUpdateSb.toString();
		insterMegreColumnList = new ArrayList<MetaColumn>(insertOrUpdateColumnList);
		return insterMegreSQL;
	}

}
