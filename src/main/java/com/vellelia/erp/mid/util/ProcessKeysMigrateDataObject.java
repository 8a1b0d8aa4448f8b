/*
 * Copies the grouping columns of a data object's main table into its migration tables. The main
 * table's group comes from TableGroupProps, and the column names come from that group's table in
 * GroupConfig; data objects whose main table has no group property are skipped.
 * getMDGroupColumnKeys adds the columns both to the meta tables and to their schema tables from
 * getSchemaTableMap(false), then puts the changed schema tables into schemaList in place of
 * entries with the same key. updateMDGroupColumnKeys changes the meta tables only.
 */
package com.vellelia.erp.mid.util;

import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProcessKeysMigrateDataObject {

	/**
	 * 把主表的分组字段补充到迁移表中，并用更新后的表结构替换schemaList中的同名表
	 * @param schemaList
	 * @param dataObjects
	 * @throws Throwable
	 */
	static public void getMDGroupColumnKeys(List<MetaSchemaTable> schemaList, List<MetaDataObject> dataObjects) throws Throwable {
		
		if (dataObjects == null) {
			return;
		}
		//变化过的表
		List<MetaSchemaTable> changeOldSchemaList = new ArrayList<>();
		
		for (MetaDataObject dataObject : dataObjects) {
			String tablekey = dataObject.getMainTableKey();
			TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tablekey);
			if(tableGroupProp==null) {
				continue;
			}
			MetaTable mainTable = dataObject.getMainTable();
			
			//处理生成迁移表的表格分组中的字段
			String groupKey = tableGroupProp.getGroup().getKey();

			// This chain expects the group and its table entry for the main table to exist
			// whenever a group property was found.
			String[] groudNames = GroupConfig.instance.getGroups().getGroup(groupKey).getGroupTable(tablekey).getGroupColumnNames();
			
			//处理dataObject的字段, 获取dataObject.getSchemaTableMap()的对应表结构
			Map<String, MetaSchemaTable> tables = dataObject.getSchemaTableMap(false);

			// This variable holds the incremental migration table, not the table returned by
			// getMigrationLastPointTable.
			MetaTable migrationLastPointTable = dataObject.getErpMigrationIncrTable();
			MetaTable strategyTablePre = dataObject.getErpMigrationNewPreTable();
			MetaTable migrationNewTable = dataObject.getErpMigrationNewTable();
	
			for (int i=0; i<groudNames.length; i++ ) {
				String groudName = groudNames[i];
				if(groudName==null) {
					continue;
				}
				
				//不存在，则添加
				if (!migrationLastPointTable.containsKey(groudName) && !migrationNewTable.containsKey(groudName)) {
					
					// A column is added only when it is missing from both the incremental and the
					// new table. If it is already in either one, nothing is added anywhere, not
					// even to the pre table.
					MetaSchemaColumn schemaColumn = new MetaSchemaColumn();
					// The schema column takes its key from the bound database column name, while
					// the meta tables receive a clone of the main table's column.
					schemaColumn.setKey(mainTable.get(groudName).getBindingDBColumnName());
					schemaColumn.setCaption(mainTable.get(groudName).getCaption());
					schemaColumn.setDataType(mainTable.get(groudName).getDataType());
					schemaColumn.setPrecision(mainTable.get(groudName).getPrecision());
					schemaColumn.setScale(mainTable.get(groudName).getScale());
					schemaColumn.setLength(mainTable.get(groudName).getLength());
					schemaColumn.setPK(mainTable.get(groudName).isPrimaryKey());
					schemaColumn.setAutoGen(mainTable.get(groudName).isAutoGen());							
					schemaColumn.setDefaultValue(mainTable.get(groudName).getDefaultValue());
					
					
					migrationLastPointTable.add( (MetaColumn)mainTable.get(groudName).clone() );
					//并且更新，真正的表结构
					MetaSchemaTable metaSchemaTable = tables.get(migrationLastPointTable.getKey() );
					metaSchemaTable.getColumnCollection().add(schemaColumn);
					// A schema table is added to the list once for every column added to it, so
					// two added columns put the same table in the list twice.
					changeOldSchemaList.add(metaSchemaTable);
					
					migrationNewTable.add( (MetaColumn)mainTable.get(groudName).clone() );
					//并且更新，真正的表结构
					MetaSchemaTable newSchemaTable = tables.get(migrationNewTable.getKey());
					// The new and pre schema tables get clones of the schema column, while the
					// incremental schema table gets the original instance.
					newSchemaTable.getColumnCollection().add( (MetaSchemaColumn)schemaColumn.clone() );
					changeOldSchemaList.add(newSchemaTable);
					
					//中间表
					strategyTablePre.add(   (MetaColumn)mainTable.get(groudName).clone() );
					//并且更新，真正的表结构
					MetaSchemaTable preSchemaTable = tables.get(strategyTablePre.getKey());
					preSchemaTable.getColumnCollection().add( (MetaSchemaColumn)schemaColumn.clone() );
					changeOldSchemaList.add(preSchemaTable);
				}
			}//end for i					
		}
		
		//更新原先的表结构
		for (int i=0; i<schemaList.size(); i++) {
			MetaSchemaTable oldTable = schemaList.get(i);
			//如果都被删完（为了减少循环），则跳出
			if(changeOldSchemaList.size()==0) {
				break;
			}
			int indexRemove = 0;
			//同样的表
			boolean remove = false;
			//修改表格
			for(int j=0; j<changeOldSchemaList.size(); j++) {
				MetaSchemaTable newTable = changeOldSchemaList.get(j);
				if(oldTable.getKey().equalsIgnoreCase(newTable.getKey()) ) {
					indexRemove = j;
					remove = true;							
					schemaList.set(i, newTable);
					break;
				}
			}
			//移除表
			if( remove ) {									
				
				// The match is removed after the inner loop ends, so that loop never iterates over
				// a list that is changing. The early stop above fires once every changed table has
				// been placed.
				changeOldSchemaList.remove(indexRemove);
			}			
		}	

	}
	
	//把主表的分组字段补充到数据对象的迁移表中
	public static void updateMDGroupColumnKeys(MetaDataObject dataObject) throws Throwable {
		// Applies the same rule as above, adding a group column only when it is missing from both
		// the incremental and new tables, but leaves schema tables unchanged.
		String tablekey = dataObject.getMainTableKey();
		TableGroupProp tableGroupProp = TableGroupProps.getInstance().getTableGroupProp(tablekey);
		if(tableGroupProp==null) {
			return;
		}
		MetaTable mainTable = dataObject.getMainTable();
		
		//处理生成迁移表的表格分组中的字段
		String groupKey = tableGroupProp.getGroup().getKey();

		String[] groudNames = GroupConfig.instance.getGroups().getGroup(groupKey).getGroupTable(tablekey).getGroupColumnNames();

		MetaTable migrationLastPointTable = dataObject.getErpMigrationIncrTable();
		MetaTable strategyTablePre = dataObject.getErpMigrationNewPreTable();
		MetaTable migrationNewTable = dataObject.getErpMigrationNewTable();

		for (int i=0; i<groudNames.length; i++ ) {
			String groudName = groudNames[i];
			if(groudName==null) {
				continue;
			}

			//不存在，就添加
			if (!migrationLastPointTable.containsKey(groudName) && !migrationNewTable.containsKey(groudName)) {
				migrationLastPointTable.add( (MetaColumn)mainTable.get(groudName).clone() );
				migrationNewTable.add( (MetaColumn)mainTable.get(groudName).clone() );
				//中间表
				strategyTablePre.add(   (MetaColumn)mainTable.get(groudName).clone() );
			}
		}
	}
}
