/*
 * Builds, once, an index from database table names (ignoring case) to the data objects that use
 * them. The data objects come from every form's data source and every data object profile of the
 * meta factory. init runs inside the private constructor, and the holder class delays that to the
 * first getInstance call, so the first caller pays for loading all metadata. Column maps per table
 * are worked out on first request and cached in columns. The static helpers answer head-table
 * questions from the index, and report prints summary counts.
 */
package com.vellelia.yes.mid.mysqls.group.meta;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.common.struct.LinkedHashMapIgnoreCase;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DataObjects {

	/**
	 * Only data objects that have a table collection, in discovery order: those from forms first,
	 * then those from data object profiles.
	 */
	List<MetaDataObject> allDataObjects;
	/**
	 * Each list holds distinct data objects in the order init met them.
	 */
	HashMapIgnoreCase<List<MetaDataObject>> tableToDataObject;

	private DataObjects() {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		// The environment's factory is used only when no global factory is set.
		if (metaFactory == null) {
			metaFactory = MidGlobalEnv.getInstance().getMetaFactory();
		}
		try {
			init(metaFactory);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The JVM runs class initialization once, so the instance is built once even when several
	 * threads call getInstance together.
	 */
	private static class DataObjectsHolder {
		private static final DataObjects instance = new DataObjects();
	}

	/**
	 * A failure in the constructor surfaces here as ExceptionInInitializerError on the first call
	 * and as NoClassDefFoundError on later calls.
	 */
	public static DataObjects getInstance()throws Throwable {
		return DataObjectsHolder.instance;
	}

	// 统计所有表在哪些数据对象中存在
	public void report() throws Throwable {
		// Reads the global factory's solution even when init used the fallback factory, so a
		// global instance must be set.
		System.out.println(new StringBuilder(128).append("系统").append(MetaFactory.getGlobalInstance().getSolution().getKey()).append("共有").append(allDataObjects.size()).append("个数据对象，由").append(tableToDataObject.size()).append("张数据库表组成。").toString());

		List<String> tableNames = new ArrayList<String>(tableToDataObject.keySet());
		// Sorts by descending data object count, e.g. a table used by 5 data objects comes before
		// one used by 2.
		tableNames.sort(new Comparator<String>() {
			public int compare(String o1, String o2) {
				return Integer.valueOf(tableToDataObject.get(o2).size()).compareTo(tableToDataObject.get(o1).size());
			}
		});
		
        int top = Math.min(40, tableNames.size());
		System.out.println(new StringBuilder(128).append("其中前").append(top).append("应用最广的表如下：").toString());
        for(int i = 0; i < top; i++){
    		String tableName = tableNames.get(i);
    		List<MetaDataObject> dataObjects = tableToDataObject.get(tableName);
			System.out.println(new StringBuilder(128).append(tableName).append("  ").append(dataObjects.size()).toString());
		}
        
        // Calling getColumnsByTableName for every table also fills the columns cache for all of
        // them.
        int columnCount = 0;
        for(String tableName : tableNames) {
        	columnCount += getColumnsByTableName(tableName).size();
        }
        System.out.println( new StringBuilder(128).append("系统中共有").append(columnCount).append("个字段").toString());
	}

	private void putTable2DataObject(String tableName, MetaDataObject dataObject) {
		if (tableToDataObject == null) {
			tableToDataObject = new HashMapIgnoreCase<List<MetaDataObject>>();
		}
		List<MetaDataObject> dataObjects = tableToDataObject.get(tableName);
		if (dataObjects == null) {
			dataObjects = new ArrayList<MetaDataObject>();
			tableToDataObject.put(tableName, dataObjects);
		}
		// The check keeps a data object listed once per table when it reaches the same table
		// twice, e.g. a migration table that is also in its collection.
		if (dataObjects.contains(dataObject) == false) {
			dataObjects.add(dataObject);
		}
	}

	// 统计出表对应的数据对象
	private void init(IMetaFactory metaFactory)throws Throwable {
		allDataObjects = new ArrayList<MetaDataObject>();
		List<MetaDataObject> dataObjects = getAllMetaDataObject(metaFactory);

		for (MetaDataObject dataObject : dataObjects) {
			// A data object without a table collection is left out of both allDataObjects and the
			// index.
			if (dataObject.getTableCollection() == null) {
				continue;
			}
			allDataObjects.add(dataObject); // 记录一下所有目前可用的数据对象

			for (MetaTable table : dataObject.getTableCollection()) {
				if (table.isPersist() == false) {
					continue;
				}

				String tableName = table.getKey();
				putTable2DataObject(tableName, dataObject);
			}
			// For secondary type 6 the four migration tables are indexed as well, without any
			// persistence check.
			if(dataObject.getSecondaryType() == 6) {
				MetaTable table = dataObject.getErpMigrationNewTable();
				if(table != null) {
					putTable2DataObject(table.getKey(), dataObject);
				}
				table = dataObject.getErpMigrationIncrTable();
				if(table != null) {
					putTable2DataObject(table.getKey(), dataObject);
				}
				table = dataObject.getErpMigrationKeysTable();
				if(table != null) {
					putTable2DataObject(table.getKey(), dataObject);
				}
				table = dataObject.getMigrationLastPointTable();
				if(table != null) {
					putTable2DataObject(table.getKey(), dataObject);
				}
			}
		}
	}

	public List<MetaDataObject> getAllDataObject() {
		return allDataObjects;
	}

	private static List<MetaDataObject> getAllMetaDataObject(IMetaFactory metaFactory) throws Throwable {
		List<MetaDataObject> allMetaDataObjects = new ArrayList<MetaDataObject>();

		// Each form is loaded through getMetaForm; a data object shared by several forms is added
		// once, as the contains check uses equals.
		for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
			MetaForm metaForm = metaFactory.getMetaForm(metaFormProfile.getKey());
			MetaDataSource metaDataSource = metaForm.getDataSource();
			if (metaDataSource != null) {
				MetaDataObject metaDataObject = metaDataSource.getDataObject();
				if (metaDataObject != null && !allMetaDataObjects.contains(metaDataObject)) {
					allMetaDataObjects.add(metaDataObject);
				}
			}
		}

		for (MetaDataObjectProfile dataObjectProfile : metaFactory.getDataObjectList()) {
			MetaDataObject dataObject = metaFactory.getDataObject( dataObjectProfile.getKey());
			if (dataObject != null && !allMetaDataObjects.contains(dataObject)) {
				allMetaDataObjects.add(dataObject);
			}
		}
		return allMetaDataObjects;
	}

	public List<MetaDataObject> getDataObjectsByTableName(String tableName) {
		// Returns null for a table no data object uses, and callers below check the result
		// for null.
		return tableToDataObject.get(tableName);
	}

	/**
	 * A table that no data object uses still gets an empty map cached here.
	 */
	private HashMapIgnoreCase<LinkedHashMapIgnoreCase<MetaColumn>> columns = new HashMapIgnoreCase<LinkedHashMapIgnoreCase<MetaColumn>>();

	public LinkedHashMapIgnoreCase<MetaColumn> getColumnsByTableName(String tableName) {
		LinkedHashMapIgnoreCase<MetaColumn> result = columns.get(tableName);

		if (result == null) {
			result = new LinkedHashMapIgnoreCase<MetaColumn>();
			List<MetaDataObject> dataObjects = this.getDataObjectsByTableName(tableName);
			if (dataObjects != null) {
				for (MetaDataObject dataObject : dataObjects) {
					// Every table in the collection is offered, persisted or not;
					// addColumnIfKeyMatch keeps only the one whose key matches.
					for (MetaTable table : dataObject.getTableCollection()) {
						addColumnIfKeyMatch(tableName, result, table);
					}
					if(dataObject.getSecondaryType() == 6) {
						addColumnIfKeyMatch(tableName, result, dataObject.getMigrationLastPointTable());
						
						// Here the new, incremental and keys migration tables add columns only
						// when the update strategy is 5, although init indexes them for any
						// secondary type 6.
						if(dataObject.getMigrationUpdateStrategy() == 5) {
							addColumnIfKeyMatch(tableName, result, dataObject.getErpMigrationNewTable());
							addColumnIfKeyMatch(tableName, result, dataObject.getErpMigrationIncrTable());
							addColumnIfKeyMatch(tableName, result, dataObject.getErpMigrationKeysTable());
						}
					}
				}
			}
			columns.put(tableName, result);
		}
		return result;
	}

	private static void addColumnIfKeyMatch(String tableName, LinkedHashMapIgnoreCase<MetaColumn> result,
			MetaTable table) {
		// The migration table getters can return null, so a null table adds nothing.
		if(table == null) {return;}
		if (table.getKey().equalsIgnoreCase(tableName)) {
			for (MetaColumn column : table) {
				if (column.isHidden()) {
					continue;
				}
				if (column.isPersist() == false) {
					continue;
				}

				// The first column per binding column name wins, so earlier data objects and
				// tables take precedence over later ones.
				if (result.containsKey(column.getBindingDBColumnName()) == false) {
					result.put(column.getBindingDBColumnName(), column);
				}
			}
		} 
	}

	public static MetaTable getMetaTableByTableNameIgnoreCase (MetaDataObject dataObject, String tableName) {
		// Tries getTable first; only if that returns null does it scan the persisted tables,
		// comparing keys while ignoring case.
		MetaTable result = dataObject.getTable(tableName);
		if(result == null) {
			for(MetaTable metaTable : dataObject.getTableCollection()) {
				if(metaTable.isPersist() == false) {
					continue;
				}
				if(metaTable.getKey().equalsIgnoreCase(tableName)) {
					result = metaTable;
					break;
				}
			}
		}
		return result;
	}
	
	// 返回主表为headTableName且包含tableName的第一个数据对象
	public static MetaDataObject getDataObject(String headTableName, String tableName) throws Throwable {
		MetaDataObject result = null;
		DataObjects dataObjects = DataObjects.getInstance();
		// Only data objects indexed under headTableName are searched.
		List<MetaDataObject> resultList = dataObjects.getDataObjectsByTableName(headTableName);
		if (resultList == null) {
			return null;
		}
		for(MetaDataObject dataObject : resultList) {
			// The first table of the collection is taken as the head table; a data object whose
			// first table has another key is skipped even if it contains tableName.
			MetaTable headTable = dataObject.getTableCollection().get(0); // 主表
			if(headTable.getKey().equalsIgnoreCase(headTableName)) {
				if(getMetaTableByTableNameIgnoreCase(dataObject, tableName) != null) {
					result = dataObject;
					break;
				}
			}
		}
		return result;
	}

	public static List<String> getHeadTableNames(String tableName) throws Throwable {
		DataObjects dataObjects = DataObjects.getInstance();
		List<MetaDataObject> resultList = dataObjects.getDataObjectsByTableName(tableName);

		int size = resultList == null ? 0 : resultList.size();
		List<String> result = new ArrayList<String>(size);
		for(int i = 0; i < size; i++) {
			MetaDataObject dataObject = resultList.get(i);
			MetaTable headTable = dataObject.getTableCollection().get(0); // 主表
			String headTableName = headTable.getKey();
			// The contains check is case-sensitive, so head names that differ only in case are
			// both kept.
			if(result.contains(headTableName) == false) {
				result.add(headTableName);
			}
		}
		return result;
	}
	
	/*
	 * 如果定义了主表而tableName不是主表，返回false
	 * 没有数据对象使用该表时，返回false
	 * 其他情况下，返回true
	 */
	public static boolean isHeadTable(String tableName) throws Throwable {
		DataObjects dataObjects = DataObjects.getInstance();
		List<MetaDataObject> dataObjectList = dataObjects.getDataObjectsByTableName(tableName);
			
		int size = dataObjectList == null ? 0 : dataObjectList.size();
		// Any data object that fails returns false at once, so true needs every data object using
		// the table to pass; a table that is the main table in one and a detail in another yields
		// false.
		for(int i = 0; i < size; i++) {
			MetaDataObject dataObject = dataObjectList.get(i);
			
			// The comparisons use the binding database table name, while the index is keyed by
			// table key.
			MetaTable mainTable = dataObject.getMainTable();
			if(mainTable == null) { // 没有定义主表时，检查第一张非持久化表
				MetaTableCollection metaTables = dataObject.getTableCollection();
				int tableSize = metaTables.size(); 
				for(int j = 0; j < tableSize; j++) {
					MetaTable metaTable = metaTables.get(j);
					
					if(metaTable.isPersist())
						continue;
	
					if(tableName.equalsIgnoreCase(metaTable.getBindingDBTableName())) {
						return false;
					}
					// Only the first non-persisted table is compared, whether it matched or not.
					break;
				}
			} else if(!tableName.equalsIgnoreCase(mainTable.getBindingDBTableName())) {
				return false;
			}
		}
		// Reached only when no data object failed, so the result is true exactly when at least one
		// data object uses the table.
		if(size>0){
			return true;
		}else{
			return false;
		}
	}

	public static void main(String[] args) throws Throwable {
		// Loads a solution from a fixed local path and sets it as the global factory before
		// getInstance, so the constructor and report both use it.
		String solutionPath = "C:/src/erp/sourceV2/solution";
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		DefaultMetaFactory metaFactory = new DefaultMetaFactory(metaResolverFactory);
		metaFactory.getSolution();
		MetaFactory.setGlobalInstance(metaFactory);

		DataObjects dataObjects = getInstance();
		dataObjects.report();
	}
}
