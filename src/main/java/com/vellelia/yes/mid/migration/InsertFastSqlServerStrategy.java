/*
 * Same merge flow written in SQL Server syntax. The source row is a parameterized select aliased
 * ts. It is matched on [GroupId] and, when set, the bracketed period column. Matched rows are
 * updated and unmatched rows are inserted. The statement and its ordered placeholder column list
 * are built once; later calls reuse the cached text and rebuild only the list. batchUpdateData
 * queues each source row against that list and executes the batch once.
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
 * merge into 表名 as tt  using (select ? as name ,? as age ) as ts
    on tt.[GroupId]=ts.[GroupId]
  when matched then update set 
    tt.age=ts.age, tt.name=ts.name  when not matched then insert( name , age )
    values(ts.name,ts.age);
 *
 */
public class InsertFastSqlServerStrategy extends AbstractRemigrateStrategy {

	

	@Override
	public void batchUpdateData(DefaultContext context, DataTable srcTable) throws Throwable {
		// Filled by getInsterMegreSQL with one column per placeholder, in placeholder order.
		ArrayList<MetaColumn>columns=new ArrayList<>();
		IDBManager dbm=context.getDBManager();
		String sql=this.getInsterMegreSQL(dbm, columns);
		PsPara pspara=null;
		try {
			pspara=new PsPara(dbm.preparedUpdateStatement(sql),sql);
			BatchPsPara bppara=new BatchPsPara(sql);
			srcTable.beforeFirst();
			while (srcTable.next()) {
				TableArgs args=new TableArgs(srcTable, columns);
				// Only queues the row; the whole table runs in the single executeUpdate below.
				bppara.putArgs(args);
			}
			dbm.executeUpdate(bppara);
		}finally {
			if(pspara!=null) {
				pspara.close();
			}
		}
		
	}

	@Override
	public String getInsterMegreSQL(IDBManager dbm, ArrayList<MetaColumn> coms) {
		// The cached path repeats the select-list filter, so the list matches the cached
		// placeholders.
		if(insterMegreSQL!=null) {
			for(MetaColumn mcv:this.migrationParas.getTgtDataObject().getErpMigrationNewTable()) {
				if(mcv.isPersist()&&!mcv.getKey().equals("SOID")&&!mcv.getKey().equals("MapCount")) {
					coms.add(mcv);
				}
			}
			return insterMegreSQL;
		}else {
			MetaTable table=this.migrationParas.getTgtDataObject().getErpMigrationNewTable();
			// The target table is named by the table's key, not by a binding database name.
			String tgtTable=table.getKey();
			StringBuilder sql=new StringBuilder("merge into ");
			sql.append(tgtTable);
			sql.append(" as tt using (select ");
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
				//sql这列有排除了非数据库中的字段
				sql.append("? as ");
				sql.append(dbm.keyWordEscape(mcv.getBindingDBColumnName()));
				sql.append(",");
				coms.add(mcv);
			}
			sql.setLength(sql.length()-1);
			// GroupId is written as a bracketed literal. The period column's binding name is
			// bracketed directly instead of going through keyWordEscape.
			sql.append(") as ts on ");
			sql.append("tt.[");
			String keyCol="GroupId";
			sql.append(keyCol);
			sql.append("]");
			sql.append('=');
			sql.append("ts.[");
			sql.append(keyCol);
			sql.append("]");
			MetaColumn periodCol=migrationParas.getPeriodColumn();
			if(periodCol!=null) {//它可以没有分期字段
				sql.append(" and ");
				sql.append("tt.[");
				sql.append(periodCol.getBindingDBColumnName());
				sql.append("]");
				sql.append('=');
				sql.append("ts.[");
				sql.append(periodCol.getBindingDBColumnName());
				sql.append("]");
			}
			sql.append(" when matched then update set ");
			for(MetaColumn mc:migrationParas.getDataColumnList()) {
				if(!mc.isPersist()||mc.isSystemControlField()) {
					continue;
				}
				// MapCount is left out of the update clauses as well as the source row.
				if(mc.getKey().equals("MapCount")) {
					continue;
				}
				MetaDMSourceField smf=migrationParas.getFieldMap().get(mc.getKey());
				if(smf==null) {
					continue;
				}
				String col=dbm.keyWordEscape(mc.getBindingDBColumnName());
				sql.append("tt.");
				sql.append(col);
				// Op sign 2 assigns the source value. Any other sign adds it to the stored value,
				// for example tt.Qty=tt.Qty+ts.Qty.
				switch(smf.getOpSign().intValue()) {
					case 2:{
						sql.append("=");
						sql.append("ts.");
						sql.append(col);
						break;
					}
					default:{
						sql.append("=");
						sql.append("tt.");
						sql.append(col);
						sql.append("+");
						sql.append("ts.");
						sql.append(col);
					}
				}
				sql.append(",");//tt.age=tt.age+ts.age,tt.name = ts.name,
				// The period-end column gets the data column's source value added to its current
				// value, so it accumulates alongside its data field.
				if(mc.getSplitType()==0) {//它的分期截止时期字段也要更新
					String endCol=migrationParas.getPeriodEndColumn(mc);
					endCol=dbm.keyWordEscape(endCol);
					sql.append("tt.");
					sql.append(endCol);
					sql.append("=");
					sql.append("ts.");
					sql.append(col);
					sql.append("+");
					sql.append("tt.");
					sql.append(endCol);
					sql.append(",");

				}
			}
			sql.setLength(sql.length()-1);//把最后的,号去掉
			sql.append(" when not matched then insert( ");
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
			// Values follow the insert-list order, and a period-end column takes its data field's
			// ts value.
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
				MetaColumn dataField=migrationParas.getDataFieldByPeriodEndField(mcv);
				if(dataField!=null) {
					col=dbm.keyWordEscape(dataField.getBindingDBColumnName());
				}
				sql.append("ts.");
				sql.append(col);
				sql.append(",");
			}
			sql.setLength(sql.length()-1);
			// The closing semicolon is part of the text, since SQL Server requires a MERGE
			// statement to end with one.
			sql.append(");");
			insterMegreSQL=sql.toString();
			return insterMegreSQL;
		}
	}

}
