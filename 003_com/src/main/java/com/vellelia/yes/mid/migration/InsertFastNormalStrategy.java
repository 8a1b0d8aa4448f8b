/*
 * Builds, caches and runs a MERGE statement that folds a table of changed rows into the migration
 * target table. batchUpdateData gets the statement from getInsterMegreSQL along with a column list
 * ordered like its placeholders. It then queues one argument set per row of changeData and
 * executes them as one batch. Rows match on GroupId plus the period column when one is configured;
 * matched rows have their data columns overwritten or accumulated, and unmatched rows are
 * inserted. The SQL text is kept in the inherited insterMegreSQL field and reused by later calls.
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

public class InsertFastNormalStrategy extends AbstractRemigrateStrategy {

	@Override
	public void batchUpdateData(DefaultContext context, DataTable changeData) throws Throwable {
		IDBManager dbm = context.getDBManager();
		String megreSQL = null;
		ArrayList<MetaColumn> megreColumnList = new ArrayList<MetaColumn>();
		// The list starts empty and this call fills it in placeholder order, which the TableArgs
		// built below rely on.
		megreSQL = this.getInsterMegreSQL(dbm, megreColumnList);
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
			if(insertOrUpdatePP != null)
				insertOrUpdatePP.close();
		}
	}

	@Override
	public String getInsterMegreSQL(IDBManager dbm, ArrayList<MetaColumn> megreColumnList) {
		// On a cache hit the SQL is not rebuilt, but the caller's list is still empty. Iterating
		// the same table with the same filter reproduces the order of the cached placeholders.
		if(insterMegreSQL != null) {
			for(MetaColumn column : this.migrationParas.getTgtDataObject().getErpMigrationNewTable()) {
				if(column.isPersist() && !column.getKey().equals("SOID") && !column.getKey().equals("MapCount"))
					megreColumnList.add(column);
			}
			return insterMegreSQL;
		}
		MetaTable targetMetaTable = this.migrationParas.getTgtDataObject().getErpMigrationNewTable();
		String DBTableName = targetMetaTable.getBindingDBTableName();
		StringBuilder megreSb = new StringBuilder("merge into ");
		megreSb.append(DBTableName);
		megreSb.append("  tt using (select ");
		// One "? col" pair per persisted column other than SOID and MapCount forms the source row,
		// and each such column joins megreColumnList in the same order.
		for(MetaColumn column : targetMetaTable) {
			if(!column.isPersist())
				continue;
			if(column.getKey().equals("SOID") || column.getKey().equals("MapCount"))
				continue;
			if(!column.isPersist())
				continue;
			megreSb.append("?   ");
			megreSb.append(dbm.keyWordEscape(column.getBindingDBColumnName()));
			megreSb.append(",");
			megreColumnList.add(column);
		}
		// Drops the trailing comma, which assumes at least one column passed the filter.
		megreSb.setLength(megreSb.length() - 1);
		// Selecting from dual turns the placeholders into the one-row source ts.
		megreSb.append(" from dual ");
		megreSb.append(") ts on (");
		megreSb.append("tt.");
		megreSb.append("GroupId");
		megreSb.append("=ts.");
		megreSb.append("GroupId");
		MetaColumn periodColumn = this.migrationParas.getPeriodColumn();
		if(periodColumn != null) {
			megreSb.append(" and ");
			megreSb.append("tt.");
			megreSb.append(periodColumn.getBindingDBColumnName());
			megreSb.append("=ts.");
			megreSb.append(periodColumn.getBindingDBColumnName());
		}
		megreSb.append(") when matched then update set ");
		// Only persisted, non-system-control data columns with a source field in the field map are
		// updated. With opSign 2, "tt.Q=ts.Q" replaces the stored value; any other opSign gives
		// "tt.Q=tt.Q+ts.Q", so a stored 5 and an incoming 3 become 8.
		for(MetaColumn column : this.migrationParas.getDataColumnList()) {
			if(!column.isPersist())
				continue;
			if(column.isSystemControlField())
				continue;
			MetaDMSourceField sourceField = (MetaDMSourceField) this.migrationParas.getFieldMap().get(column.getKey());
			if(sourceField == null)
				continue;
			String fieldKey = dbm.keyWordEscape(column.getBindingDBColumnName());
			megreSb.append("tt.");
			megreSb.append(fieldKey);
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
			// Split type 0 also raises the column's period-end column by the incoming amount, so
			// an end value of 10 with an incoming 3 becomes 13.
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
		// The insert covers every persisted column except SOID and MapCount.
		megreSb.append(" when not matched then insert (");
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
			// A period-end column is inserted with the value of its data column, so a new row gets
			// E = ts.Q when E belongs to Q.
			MetaColumn dataField = this.migrationParas.getDataFieldByPeriodEndField(column);
			if(dataField != null)
				DBColumnName = dbm.keyWordEscape(dataField.getBindingDBColumnName());
			megreSb.append("ts.");
			megreSb.append(DBColumnName);
			megreSb.append(",");
		}
		megreSb.setLength(megreSb.length() - 1);
		megreSb.append(")");
		insterMegreSQL = megreSb.toString();
		return insterMegreSQL;
	}
}
