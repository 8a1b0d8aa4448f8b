/*
 * Moves source rows into the migration target table with one insert statement that carries an on
 * duplicate key update clause. getInsterMegreSQL builds that clause once on top of insertSQL. It
 * caches the text together with the ordered column list that binds its parameters. batchUpdateData
 * gets both, prepares the statement and runs executeUpdate for each source row, passing the row
 * and the column list.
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
	 * Column order cached with insterMegreSQL. Each cached call copies it into the caller's list,
	 * so every caller binds in the same order.
	 */
	private ArrayList<MetaColumn> insterMegreColumns;

	@Override
	public void batchUpdateData(DefaultContext context, DataTable srcTable) throws Throwable {
		ArrayList<MetaColumn>columns=new ArrayList<>();
		IDBManager dbm=context.getDBManager();
		// columns has to start empty, because getInsterMegreSQL appends to the list it is given.
		String sql=this.getInsterMegreSQL(dbm, columns);
		PsPara pspara=null;
		try {
			pspara=new PsPara(dbm.preparedUpdateStatement(sql),sql);
			BatchPsPara bppara=new BatchPsPara(sql);
			srcTable.beforeFirst();
			while (srcTable.next()) {
				TableArgs args=new TableArgs(srcTable, columns);
				dbm.executeUpdate(pspara, args);
			}
			dbm.executeUpdate(bppara);
		}finally {
			// pspara is still null if preparing the statement threw, so there is nothing to close
			// in that case.
			if(pspara!=null) {
				pspara.close();
			}
		}
	}

	@Override
	public String getInsterMegreSQL(IDBManager dbm, ArrayList<MetaColumn> coms) {
		if(insterMegreSQL!=null&&insterMegreColumns!=null) {
			coms.addAll(insterMegreColumns);
			return insterMegreSQL;
		}else {
			MetaTable table=this.migrationParas.getTgtDataObject().getErpMigrationNewTable();
			// Insert-side columns are every persisted target column except SOID and MapCount. A
			// period-end column is recorded as its data field, so both are bound from the same
			// source value.
			for(MetaColumn mc:table) {
				if(!mc.isPersist()) {
					continue;
				}
				if(mc.getKey().equals("SOID")) {
					continue;
				}
				if(mc.getKey().equals("MapCount")) {
					continue;
				}
				if(!mc.isPersist()) {
					continue;
				}
				MetaColumn dataField=mc;
				if(this.migrationParas.getDataFieldByPeriodEndField(mc)!=null) {
					dataField=this.migrationParas.getDataFieldByPeriodEndField(mc);
				}
				coms.add(dataField);
			}
			
			StringBuilder sql=new StringBuilder(insertSQL);
			sql.append(" on duplicate key update ");
			for(MetaColumn mc:migrationParas.getDataColumnList()) {
				if(!mc.isPersist()||mc.isSystemControlField()) {
					continue;
				}
				MetaDMSourceField smf=migrationParas.getFieldMap().get(mc.getKey());
				if(smf==null) {
					continue;
				}
				String col=dbm.keyWordEscape(mc.getBindingDBColumnName());
				sql.append(col);
				// Op sign 2 overwrites the stored value with col=?. Any other sign adds to it, so
				// sign 1 on Amount gives Amount=Amount+?.
				switch(smf.getOpSign().intValue()) {
				case 2:{
					sql.append("=?,");
					break;
				}
				default:{
					sql.append("=");
					sql.append(col);
					sql.append("+?,");
				}
				}
				coms.add(mc);
				// The extra period-end assignment has its own placeholder, so the same data column
				// is added to coms a second time to bind it.
				if(mc.getSplitType()==0) {//它的分期截止时期字段也要更新
					String endCol=migrationParas.getPeriodEndColumn(mc);
					endCol=dbm.keyWordEscape(endCol);
					sql.append(endCol);
					sql.append("=");
					sql.append(endCol);
					sql.append("+?,");
					coms.add(mc);
				}
			}
			// Removes the comma left after the last assignment.
			sql.deleteCharAt(sql.length()-1);
			insterMegreColumns=new ArrayList<>(coms);
			insterMegreSQL=sql.toString();
			return insterMegreSQL;

		}
	}
}
