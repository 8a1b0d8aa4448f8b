/*
 * Builds, caches and runs a SQL Server MERGE that folds changed rows into the migration target
 * table as one batch. getInsterMegreSQL returns the statement and fills a column list ordered like
 * its placeholders. batchUpdateData then queues one argument set per row of changeData and
 * executes them together. The source is a FROM-less "select ? as col, ..." row, GroupId and the
 * period column are bracket-quoted, MapCount is kept out of the update, and the statement ends in
 * the semicolon SQL Server requires after a MERGE.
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

public class InsertFastSqlServerStrategy extends AbstractRemigrateStrategy {
	
	@Override
	public void batchUpdateData(DefaultContext context, DataTable changeData) throws Throwable {
		ArrayList<MetaColumn> megreColumnList = new ArrayList<MetaColumn>();
		IDBManager dbm = context.getDBManager();
		// Fills megreColumnList in the order of the "? as col" placeholders, and each queued row
		// is paired with that list.
		String megreSQL = this.getInsterMegreSQL(dbm, megreColumnList);
		PsPara insertOrUpdatePP = null;
		try {
			insertOrUpdatePP = new PsPara(dbm.preparedUpdateStatement(megreSQL), megreSQL);
			BatchPsPara bpp = new BatchPsPara(megreSQL);
			changeData.beforeFirst();
			while(changeData.next()) {
				TableArgs insertOrUpdateArgs = new TableArgs(changeData, megreColumnList);
				bpp.putArgs(insertOrUpdateArgs);
			}
			dbm.executeUpdate(bpp);
		}finally {
			// The prepared statement is closed whether or not the batch succeeds.
			if(insertOrUpdatePP != null)
				insertOrUpdatePP.close();
		}
	}

	@Override
	public String getInsterMegreSQL(IDBManager dbm, ArrayList<MetaColumn> megreColumnList) {
		// A cached statement skips the build, yet the caller's fresh list must still be filled.
		// The same iteration and filter give the placeholder order again.
		if(insterMegreSQL != null) {
			for(MetaColumn column : this.migrationParas.getTgtDataObject().getErpMigrationNewTable()) {
				if(column.isPersist() && !column.getKey().equals("SOID") && !column.getKey().equals("MapCount"))
					megreColumnList.add(column);
			}
			return insterMegreSQL;
		}

		MetaTable targetMetaTable = this.migrationParas.getTgtDataObject().getErpMigrationNewTable();
		// The table's key names the MERGE target here.
		String DBTableName = targetMetaTable.getKey();
		StringBuilder megreSb = new StringBuilder("merge into ");
		megreSb.append(DBTableName);
		megreSb.append(" as tt using (select ");
		for(MetaColumn column : targetMetaTable) {
			if(!column.isPersist())
				continue;
			if(column.getKey().equals("SOID") || column.getKey().equals("MapCount"))
				continue;
			if(!column.isPersist())
				continue;
			// Each persisted column other than SOID and MapCount becomes one aliased placeholder
			// and is added to megreColumnList in the same position.
			megreSb.append("? as ");
			megreSb.append(dbm.keyWordEscape(column.getBindingDBColumnName()));
			megreSb.append(",");
			megreColumnList.add(column);
		}
		// Drops the trailing comma, which assumes at least one column qualified.
		megreSb.setLength(megreSb.length() - 1);
		megreSb.append(") as ts on ");
		// GroupId and the period column name are wrapped in brackets directly instead of going
		// through keyWordEscape.
		megreSb.append("tt.[");
		megreSb.append("GroupId");
		megreSb.append("]=ts.[");
		megreSb.append("GroupId");
		megreSb.append("]");
		MetaColumn periodColumn = this.migrationParas.getPeriodColumn();
		if(periodColumn != null) {
			megreSb.append(" and ");
			megreSb.append("tt.[");
			megreSb.append(periodColumn.getBindingDBColumnName());
			megreSb.append("]=ts.[");
			megreSb.append(periodColumn.getBindingDBColumnName());
			megreSb.append("]");
		}
		megreSb.append(" when matched then update set ");
		for(MetaColumn column : this.migrationParas.getDataColumnList()) {
			if(!column.isPersist())
				continue;
			if(column.isSystemControlField())
				continue;
			// MapCount stays out of the update set even when it is a data column with a source
			// field.
			if(column.getKey().equals("MapCount"))
				continue;
			MetaDMSourceField sourceField = (MetaDMSourceField) this.migrationParas.getFieldMap().get(column.getKey());
			if(sourceField == null)
				continue;
			String fieldKey = dbm.keyWordEscape(column.getBindingDBColumnName());
			megreSb.append("tt.");
			megreSb.append(fieldKey);
			// With opSign 2 the stored value is replaced by the incoming one; otherwise they are
			// added, so a stored 7 and an incoming 2 give 9.
			if(sourceField.getOpSign() == 2) {
				megreSb.append("=ts.");
				megreSb.append(fieldKey);
			}else {
				megreSb.append("=tt.");
				megreSb.append(fieldKey);
				megreSb.append("+ts.");
				megreSb.append(fieldKey);
			}
			megreSb.append(",");
			// Split type 0 adds the incoming amount to the period-end column too, so an end value
			// of 20 with an incoming 2 becomes 22.
			if(column.getSplitType() == 0) {
				String endFiledKey = dbm.keyWordEscape(this.migrationParas.getPeriodEndColumn(column));
				megreSb.append("tt.");
				megreSb.append(endFiledKey);
				megreSb.append("=ts.");
				megreSb.append(fieldKey);
				megreSb.append("+tt.");
				megreSb.append(endFiledKey);
				megreSb.append(",");
			}
		}
		megreSb.setLength(megreSb.length() - 1);
		megreSb.append(" when not matched then insert( ");
		for(MetaColumn column : targetMetaTable) {
			if(!column.isPersist())
				continue;
			if(column.getKey().equals("SOID") || column.getKey().equals("MapCount"))
				continue;
			if(!column.isPersist())
				continue;
			megreSb.append(dbm.keyWordEscape(column.getBindingDBColumnName()));
			megreSb.append(",");
		}
		megreSb.setLength(megreSb.length() - 1);
		megreSb.append(")values( ");
		for(MetaColumn column : targetMetaTable) {
			if(!column.isPersist())
				continue;
			if(column.getKey().equals("SOID") || column.getKey().equals("MapCount"))
				continue;
			if(!column.isPersist())
				continue;
			String DBColumnName = dbm.keyWordEscape(column.getBindingDBColumnName());
			// For a period-end column the inserted value comes from its data column, so it starts
			// equal to the incoming amount.
			MetaColumn dataField = this.migrationParas.getDataFieldByPeriodEndField(column);
			if(dataField != null)
				DBColumnName = dbm.keyWordEscape(dataField.getBindingDBColumnName());
			megreSb.append("ts.");
			megreSb.append(DBColumnName);
			megreSb.append(",");
		}
		megreSb.setLength(megreSb.length() - 1);
		megreSb.append(");");
		insterMegreSQL = megreSb.toString();
		return insterMegreSQL;
	}
}
