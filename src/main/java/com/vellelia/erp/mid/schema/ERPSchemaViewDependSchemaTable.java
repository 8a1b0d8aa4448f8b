/*
 * Builds the SQL for three stacked views over a data object's main table. The first unions the
 * _NEW and _INCR tables, the second joins that union to the _keys table on GroupId = OID, and the
 * last, named after the table itself, groups by GroupId and the group columns. generateViewSqls
 * returns the three create statements in dependency order, matching getViewNames. isDepend tells
 * whether any schema table derived from the same data object appears in a given set.
 */
package com.vellelia.erp.mid.schema;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.meta.dataobject.SchemaCreator;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ERPSchemaViewDependSchemaTable {
	private final MetaDataObject dataObject;
	public final MetaTable metaTable;
	public final List<MetaSchemaTable> dependSchemaTables;
	/**
	 * Both helper view names are derived once, on first use, and then cached.
	 */
	private String unionAllViewName;
	private String joinKeysViewName;

	
	private String getUnionAllViewName() {
		if (this.unionAllViewName == null) {
			this.unionAllViewName = this.metaTable.getBindingDBTableName();
			// The last character of the bound table name is dropped before the suffix is added, so
			// "ABC_T" becomes "ABC__1viewUnionAll".
			this.unionAllViewName = this.unionAllViewName.substring(0, this.unionAllViewName.length() - 1) + "_1viewUnionAll";
		}
		return this.unionAllViewName;
	} 
	
	private String getJoinKeysViewName() {
		if (this.joinKeysViewName == null) {
			this.joinKeysViewName = this.metaTable.getBindingDBTableName();
			this.joinKeysViewName = this.joinKeysViewName.substring(0, this.joinKeysViewName.length() - 1) + "_2viewJoinKeysTable";
		}
		return this.joinKeysViewName;
	}	
	
	
	public ERPSchemaViewDependSchemaTable(MetaDataObject dataObject) {
		this.dataObject = dataObject;
		this.metaTable = dataObject.getMainTable();
		// dependSchemaTables holds the schema tables that SchemaCreator produces for the data
		// object; isDepend looks up their keys in the map it is given.
		this.dependSchemaTables = new SchemaCreator(dataObject).getSchemeTableList();
	}
	
	public boolean isDepend(HashMapIgnoreCase<String> tables) {
		for(MetaSchemaTable schemaTable : this.dependSchemaTables) {
			if (tables.containsKey(schemaTable.getKey())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The order is union view, join view, final view, so each view comes after the view it reads
	 * from, the same order generateViewSqls uses.
	 */
	public List<String> getViewNames() {
		String viewName = this.metaTable.getBindingDBTableName();
		List<String> result = new ArrayList<>();
		result.add(this.getUnionAllViewName());
		result.add(this.getJoinKeysViewName());
		result.add(viewName);
		return result;
	}
	
	/**
	 * LinkedHashMap keeps insertion order, so iterating the result creates each view after the
	 * view it selects from.
	 */
	public LinkedHashMap<String, String> generateViewSqls(IDBManager dbManager) throws Throwable {
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
		String viewName = this.metaTable.getBindingDBTableName();

		// 生成Union All视图
		{
			StringBuilder sb = new StringBuilder(1024);
			sb.append("create view ").append(this.getUnionAllViewName()).append(" as ");
			sb.append(" select ");
			// Both halves of the union list the same columns in the same order, those with a
			// non-zero group type followed by GroupId, as UNION ALL requires.
			for (MetaColumn column : this.metaTable) {
				if (column.isPersist() && (column.getGroupType() != 0)) {
					String col = column.getBindingDBColumnName();
					dbManager.appendKeyWordEscape(sb, col).append(", ");
				}
			}
			dbManager.appendKeyWordEscape(sb, "GroupId");
			sb.append(" from ");
			dbManager.appendKeyWordEscape(sb, viewName + "_NEW");
            sb.append(" union all ");

			sb.append("select ");
			for (MetaColumn column : this.metaTable) {
				if (column.isPersist() && (column.getGroupType() != 0)) {
					String col = column.getBindingDBColumnName();
					dbManager.appendKeyWordEscape(sb, col).append(", ");
				}
			}
			dbManager.appendKeyWordEscape(sb, "GroupId");
			sb.append(" from ");
			dbManager.appendKeyWordEscape(sb, viewName + "_INCR");

			result.put(this.getUnionAllViewName(), sb.toString());
		}
		
		// 生成JoinKeys视图
		{
			// create view xxx_2viewJoinKeysTable as select x.a1, ..., x.GroupId, y.b1, ... from xxx_1viewUnionAll x join
			// xxx_keys y on x.GroupId = y.OID
			StringBuilder sb = new StringBuilder(1024);
			sb.append("create view ");
			dbManager.appendKeyWordEscape(sb, this.getJoinKeysViewName()).append(" as select ");
			// Columns with a non-zero group type come from the union side x, and columns with
			// group type zero come from the keys side y.
			for (MetaColumn column : this.metaTable) {
				if (column.isPersist() && (column.getGroupType() != 0)) {
					String col = column.getBindingDBColumnName();
					sb.append("x.");
					dbManager.appendKeyWordEscape(sb, col).append(", ");
				}
			}
			sb.append("x.");			 
			dbManager.appendKeyWordEscape(sb, "GroupId").append(", ");

			for (MetaColumn column : this.metaTable) {
				if (column.isPersist() && (column.getGroupType() == 0)) {
					String col = column.getBindingDBColumnName();
					sb.append("y.");
					dbManager.appendKeyWordEscape(sb, col).append(", ");
				}
			}
			// Removes the trailing ", " left by the last column, which is GroupId's own when no
			// column has group type zero.
			sb.delete(sb.length() - 2, sb.length());			
			
			sb.append(" from ");
			dbManager.appendKeyWordEscape(sb, this.getUnionAllViewName()).append(" x join ");
			dbManager.appendKeyWordEscape(sb, viewName  + "_keys").append(" y on x.");
			dbManager.appendKeyWordEscape(sb, "GroupId").append(" = y.");
			dbManager.appendKeyWordEscape(sb, "OID");
			
			result.put(this.getJoinKeysViewName(), sb.toString());
		}
		
		// 生成最终的结果视图
		{
			// columns collects the upper-case names already selected, so that the padding step
			// below adds only the others.
			Set<String> columns = new HashSet<String>();

			StringBuilder sb = new StringBuilder(5000);
			sb.append("create view ");
			dbManager.appendKeyWordEscape(sb, viewName).append(" as select ");
			for (MetaColumn column : this.metaTable) {
				// Group columns are selected as they are and become GROUP BY keys; system control
				// fields are wrapped in max() so they are valid alongside the grouping.
				if (column.isPersist() && (column.isGroup() || column.isSystemControlField())) {
					String col = column.getBindingDBColumnName();
					if (column.isGroup()) {
						sb.append("t.");
						dbManager.appendKeyWordEscape(sb, col).append(" ");
					} else {
						sb.append("max(t.");
						dbManager.appendKeyWordEscape(sb, col).append(") ");
					}
					dbManager.appendKeyWordEscape(sb, col);
					sb.append(",");
					columns.add(col.toUpperCase());
				}
			}
			for (MetaColumn column : this.metaTable) {
				if (column.isPersist() && !(column.isGroup() || column.isSystemControlField())) {
					String col = column.getBindingDBColumnName();
					Integer dataType = column.getDataType();
					// Data types other than 1005, 1001 and 1010, and the MapCount column, take
					// max(), except GroupId, which is selected plain because it is also grouped
					// on; columns of the three listed types are summed.
					if (dataType != 1005 && dataType != 1001 && dataType != 1010 || "MapCount".equalsIgnoreCase(col)) {
						if (col.equals("GroupId")) {
							sb.append("t.");
							dbManager.appendKeyWordEscape(sb, col).append(" ");
						} else {
							sb.append("max(t.");
							dbManager.appendKeyWordEscape(sb, col).append(") ");
						}
					} else if(dbManager.getDBType() == 4 && dataType == 1005) {
						sb.append("cast(sum(t.");
						dbManager.appendKeyWordEscape(sb, col).append(") as DECIMAL(").append(column.getPrecision()).append(",").append(column.getScale()).append(")) ");
					} else {
						sb.append("sum(t.");
						dbManager.appendKeyWordEscape(sb, col).append(") ");
					}
					dbManager.appendKeyWordEscape(sb, col);
					sb.append(",");
					columns.add(col.toUpperCase());
				}
			}
			// This entry is mixed case while every other entry is upper case, which is why the
			// loop below also skips GroupId with a case-insensitive test.
			columns.add("GroupId");

			//迁移新表中有而视图中尚未包含的字段以0补齐（OID、SOID、POID、VERID、DVERID、GroupId除外）
			Set<String> needAddColumns = new HashSet<>();
			Iterator<MetaColumn> iterator = dataObject.getErpMigrationNewTable().iterator();
			while(iterator.hasNext()){
				MetaColumn column = iterator.next();
				if(column.isPersist() && !column.isHidden()){
					needAddColumns.add(column.getBindingDBColumnName().toUpperCase());
				}
			}

			// collect is a HashSet, so the order of the zero-padded columns is not fixed from one
			// run to the next.
			Set<String> collect = needAddColumns.stream().filter((name) -> !columns.contains(name)).collect(Collectors.toSet());
			for(String columnName : collect){
				if(columnName.equalsIgnoreCase("GroupId")){
					continue;
				}
				switch (columnName){
					case "OID":
					case "SOID":
					case "POID":
                    case "VERID":
                    case "DVERID":
						continue;
					default:
						break;
				}
				sb.append("0 ");
				sb.append(columnName);
				sb.append(",");
			}

			
			// GroupId closes the select list, which is why every earlier column is followed by a
			// comma.
			sb.append("t.");
			dbManager.appendKeyWordEscape(sb, "GroupId").append(" ");
			sb.append(" from ");
			dbManager.appendKeyWordEscape(sb, this.getJoinKeysViewName()).append(" t");
			sb.append(" group by ");
			// The grouping keys are exactly the group columns selected plain above, plus GroupId.
			for (MetaColumn column : this.metaTable) {
				if (column.isPersist() && column.isGroup()) {
					String col = column.getBindingDBColumnName();
					sb.append("t.");
					dbManager.appendKeyWordEscape(sb, col).append(",");
				}
			}			
			sb.append(" t.");
			dbManager.appendKeyWordEscape(sb, "GroupId");

			result.put(viewName, sb.toString());
		}

		return result;
	}
	

}
