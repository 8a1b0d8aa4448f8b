/*
 * Moves source rows into the migration target table with one merge statement, matched on GroupId
 * and, when there is one, the period column. Matched rows have each data column overwritten or
 * added to, together with its period-end column. Unmatched rows are inserted. getInsterMegreSQL
 * builds the text once and caches it, filling the caller's list with the columns that feed its
 * placeholders. batchUpdateData queues every source row against that list and runs them as a
 * single batch.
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

/**
 * merge into 表名  tt using (select ? name ,?  age,? salary from dual ) ts on (
    tt.GroupId=ts.GroupId 
) when matched then update set 
    tt.salary=tt.salary+ts.salary 
    when not matched then insert( name , age , salary )
    values(ts.name,ts.age,ts.salary)
 *
 */
public class InsertFastNormalStrategy extends AbstractRemigrateStrategy {

	@Override
	public void batchUpdateData(DefaultContext context, DataTable srcTable) throws Throwable {
		IDBManager dbm=context.getDBManager();
		Boolean isPS=null;
		ArrayList<MetaColumn>coms=new ArrayList<>();
		// coms has to start empty, because getInsterMegreSQL appends the placeholder columns to it
		// in order.
		String sql=this.getInsterMegreSQL(dbm, coms);
		PsPara pspara=null;
		try {
			pspara=new PsPara(dbm.preparedUpdateStatement(sql),sql);
			BatchPsPara bppara=new BatchPsPara(sql);
			srcTable.beforeFirst();
			while (srcTable.next()) {
				TableArgs args=new TableArgs(srcTable,coms );
				// Rows are only queued here; nothing reaches the database until the single
				// executeUpdate after the loop.
				bppara.putArgs(args);
			}
			dbm.executeUpdate(bppara);
		}finally {
			// Closes the prepared statement even when the batch fails. pspara is null only if
			// preparing threw.
			if(pspara!=null) {
				pspara.close();
			}
		}
	}

	
	@Override
	public String getInsterMegreSQL(IDBManager dbm, ArrayList<MetaColumn> coms) {
		if(insterMegreSQL!=null) {
			// A cached call rebuilds only the column list. It uses the same filter and order as
			// the select list below, so the list still matches the cached placeholders.
			for(MetaColumn mcv:this.migrationParas.getTgtDataObject().getErpMigrationNewTable()) {
				if(mcv.isPersist()&&!mcv.getKey().equals("SOID")&&!mcv.getKey().equals("MapCount")) {
					coms.add(mcv);
				}
			}
			return insterMegreSQL;
		}else {
			MetaTable table=this.migrationParas.getTgtDataObject().getErpMigrationNewTable();
			String tgtTable=table.getBindingDBTableName();;
			
			StringBuilder sql=new StringBuilder("merge into ");
			sql.append(tgtTable);
			sql.append("  tt using (select ");
			
			// Source row: one placeholder per persisted column except SOID and MapCount, each
			// aliased to its escaped column name and recorded in coms in the same order.
			for(MetaColumn mcv:table) {
				if(!mcv.isPersist()) {
					continue;
				}
				if(mcv.getKey().equals("SOID")) {
					continue;
				}
				if(mcv.getKey().equals("MapCount")) {
					continue;
				}
				if(!mcv.isPersist()) {
					continue;
				}
				sql.append("?   ");
				sql.append(dbm.keyWordEscape(mcv.getBindingDBColumnName()));
				sql.append(",");
				coms.add(mcv);
			}
			// setLength drops the trailing comma; each list below is closed the same way.
			sql.setLength(sql.length()-1);
			sql.append(" from dual ");
			sql.append(") ts on (");
			String tPre="tt";
			sql.append(tPre);
			sql.append('.');
			String keyCol="GroupId";
			sql.append(keyCol);
			sql.append('=');
			sql.append("ts.");
			sql.append(keyCol);
			MetaColumn periodCol=migrationParas.getPeriodColumn();
			// Without a period column, rows match on GroupId alone.
			if(periodCol!=null) {//它可以没有分期字段
				sql.append(" and ");
				sql.append(tPre);
				sql.append('.');
				sql.append(periodCol.getBindingDBColumnName());
				sql.append('=');
				sql.append("ts.");
				sql.append(periodCol.getBindingDBColumnName());
			}
			sql.append(") when matched then update set ");
			for(MetaColumn mc:migrationParas.getDataColumnList()) {
				if(!mc.isPersist()||mc.isSystemControlField()) {
					continue;
				}
				MetaDMSourceField smf=migrationParas.getFieldMap().get(mc.getKey());
				if(smf==null) {
					continue;
				}
				String col=dbm.keyWordEscape(mc.getBindingDBColumnName());
				sql.append(tPre);
				sql.append('.');
				sql.append(col);
				// Op sign 2 replaces the target value with the source value. Any other sign adds
				// them, for example tt.Amount=tt.Amount+ts.Amount.
				switch(smf.getOpSign().intValue()) {
					case 2:{
						sql.append("=");
						sql.append("ts.");
						sql.append(col);
						break;
					}
					default:{
						sql.append("=");
						sql.append(tPre);
						sql.append('.');
						sql.append(col);
						sql.append("+");
						sql.append("ts.");
						sql.append(col);
					}
				}
				sql.append(",");//tt.age=tt.age+ts.age,tt.name = ts.name,
				// The period-end column receives the data column's source value added to its own
				// current value, tt.End=ts.col+tt.End.
				if(mc.getSplitType()==0) {//它的分期截止时期字段也要更新
					String endCol=migrationParas.getPeriodEndColumn(mc);
					endCol=dbm.keyWordEscape(endCol);
					sql.append(tPre);
					sql.append('.');
					sql.append(endCol);
					sql.append("=");
					
					sql.append("ts.");
					sql.append(col);
					sql.append("+");
					sql.append(tPre);
					sql.append('.');
					sql.append(endCol);
					sql.append(",");

				}
			}
			sql.setLength(sql.length()-1);//把最后的,号去掉
			// The insert list uses the same filter and order as the source select, so each
			// inserted column lines up with one ts alias.
			sql.append(" when not matched then insert (");
			//插入新的资
			for(MetaColumn mcv:table) {
				if(!mcv.isPersist()) {
					continue;
				}
				if(mcv.getKey().equals("SOID")) {
					continue;
				}
				if(mcv.getKey().equals("MapCount")) {
					continue;
				}
				if(!mcv.isPersist()) {
					continue;
				}
				sql.append(dbm.keyWordEscape(mcv.getBindingDBColumnName()));
				sql.append(",");
			}
			sql.setLength(sql.length()-1);
			sql.append(")values( ");
			for(MetaColumn mcv:table) {
				if(!mcv.isPersist()) {
					continue;
				}
				if(mcv.getKey().equals("SOID")) {
					continue;
				}
				if(mcv.getKey().equals("MapCount")) {
					continue;
				}
				if(!mcv.isPersist()) {
					continue;
				}
				String col=dbm.keyWordEscape(mcv.getBindingDBColumnName());;
				// A period-end column is inserted with its data field's source value rather than
				// its own alias, so a new row starts with both equal.
				MetaColumn dataField=migrationParas.getDataFieldByPeriodEndField(mcv);
				if(dataField!=null) {
					col=dbm.keyWordEscape(dataField.getBindingDBColumnName());
				}
				sql.append("ts.");
				sql.append(col);
				sql.append(",");
			}
			sql.setLength(sql.length()-1);
			sql.append(")");
			insterMegreSQL=sql.toString();
			return insterMegreSQL;
		}
	}

}
