/*
 * Describes one physical table and the data objects whose rows it can hold, as RefDataObject
 * entries parsed from config. getQuerySql builds a SELECT over all of the table's columns,
 * matching any ref's SOID column against a bound parameter. Before building it, isQueryable
 * decides whether the table can hold rows for a given key. maybeHasDataObject is a cheaper
 * pre-check that reads no metadata.
 */
package com.vellelia.yes.mid.mysqls.group;

import com.vellelia.yes.mid.mysqls.execute.ExecuteUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据对象及其多张分库分表实现表之间的关系，格式形如 <br/>
 * <pre><code> 
 * &lt;DataObjectRelationTables&gt;
 * 	&lt;DataObjectRelationTable name="a_MatItemNew"&gt;
 * 		&lt;RefDataObject RefKey="EE_FundAcct" RefKeyColumnName="FundAcctKey" RefSOIDColumnName="FundAcctID" /&gt;
 * 		&lt;RefDataObject RefKey="EE_Initialization" RefKeyColumnName="InitializationKey" RefSOIDColumnName="InitializationID" /&gt;
 * 	&lt;/DataObjectRelationTable&gt;
 * &lt;/DataObjectRelationTables&gt;
 * </code></pre>
 */
public class DataObjectRelationTable {
	public final String name;

	private List<RefDataObject> refDataObjects = new ArrayList<RefDataObject>();
	
	String[] columnNames;

	public DataObjectRelationTable(String name) {
		this.name = name;
	}

	public void addRefDataObject(RefDataObject refDataObject) {
		refDataObjects.add(refDataObject);
	}

	public List<RefDataObject> getRefDataObjects() {
		return refDataObjects;
	}
	
	/**
	 * Returns null when isQueryable rejects the key. Otherwise, with refs whose SOID columns are
	 * FundAcctID and InitializationID, it yields "SELECT <all columns> FROM <escaped name> WHERE
	 * FundAcctID=? OR InitializationID=?", so the caller must bind one value per ref, in list
	 * order. isQueryable returns false for an empty list, so get(0) is reached only when at least
	 * one ref exists.
	 */
	public String getQuerySql(IDBManager dbManager, String dataObjectKey) throws Throwable {
		if (!isQueryable(dataObjectKey)) {
			return null;
		}
		StringBuilder builder = new StringBuilder(1024);
		builder.append("SELECT ").append(ExecuteUtil.getAllColumnName(dbManager, name)).append(" FROM ");
		
		dbManager.appendKeyWordEscape(builder, name);
		
		builder.append(" WHERE ");
		
		builder.append(refDataObjects.get(0).refSOIDColumnName).append("=?");
		for (int i = 1, size = refDataObjects.size(); i < size; i++) {
			builder.append(" OR ").append(refDataObjects.get(i).refSOIDColumnName).append("=?");
		}
		
		return builder.toString();
	}

	/**
	 * A single ref with a non-empty key column name makes the table queryable for any key, without
	 * any metadata lookup. Otherwise it loads each ref's data object and compares the key of its
	 * first table with objectKey, ignoring case. The comparison is against a table key, not the
	 * data object key.
	 */
	private boolean isQueryable(String objectKey) throws Throwable {
		boolean refColExsits = false;
		
		for (RefDataObject refDO : refDataObjects) {
			if (refDO.refKeyColumnName != null && refDO.refKeyColumnName.length() > 0) {
				return true;
			}
		}
		
		for (RefDataObject refDO : refDataObjects) {
			String refKey = refDO.refKey;
			MetaDataObject refDataObject = MetaFactory.getGlobalInstance().getDataObject(refKey);
			MetaTable mainTableMeta = refDataObject.getTableCollection().get(0);
			String mainTableKey = mainTableMeta.getKey();
			if (mainTableKey.equalsIgnoreCase(objectKey)) {
				return true;
			}
		}
		
		return refColExsits;
	}

	/**
	 * Unlike isQueryable, this compares dataObjectKey with refKey itself, case-sensitively, and
	 * never loads metadata. Any ref with a non-empty key column name still answers true.
	 */
	public boolean maybeHasDataObject(String dataObjectKey) {
		for (RefDataObject refDO : refDataObjects) {
			if (refDO.refKeyColumnName != null && refDO.refKeyColumnName.length() > 0 || dataObjectKey.equals(refDO.refKey)) {
				return true;
			}
		}
		
		return false;
	}
}
