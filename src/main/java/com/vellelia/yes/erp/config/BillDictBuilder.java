/*
 * Builds a non-persisted dictionary data object on demand from a form's metadata, for keys ending
 * in "__Dic" or "__LineItems". build takes the form key from the text before the first "__" and
 * fetches the form through the given factory. buildDictObject then lays a fixed set of generated
 * columns over the form's main table or a named table, and build registers a profile for the
 * result in that factory's data object list.
 */
package com.vellelia.yes.erp.config;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import org.apache.commons.lang3.StringUtils;

public class BillDictBuilder {

	private BillDictBuilder() {
	}

	/**
	 * Single shared instance; the class holds no state.
	 */
	public static final BillDictBuilder instance = new BillDictBuilder();

	public MetaDataObject build(IMetaFactory metaFactory, String objectKey) throws Throwable {
		if (!isDictKey(objectKey)) {
			return null;
		}

		String formKey = objectKey.substring(0, objectKey.indexOf("__"));
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataObject billDict = buildDictObject(metaForm, objectKey, "");
		if (billDict != null) {
			MetaDataObjectProfile profile = new MetaDataObjectProfile();
			profile.setProject(metaForm.getProject());
			profile.setDataObject(billDict);
			profile.setKey(objectKey);
			metaFactory.getDataObjectList().add(profile);
		}
		return billDict;
	}

	private MetaDataObject buildDictObject(MetaForm metaForm, String keyName, String enable)
			throws Throwable {
		// Key layouts traced through split("__"): "SO__Dic" uses the main table with no Name
		// column; "SO__Title__Dic" also maps Name to Title; "SO__Detail__LineItems" uses table
		// Detail; "SO__Detail__Title__LineItems" also maps Name to Title.
		boolean isBillDict = keyName.endsWith("__Dic");

		MetaDataObject headObject = metaForm.getDataSource().getDataObject();

		MetaTable refTable = null;
		String nameColumnKey = null;
		String[] tempArray = keyName.split("__");

		if (isBillDict) {
			refTable = headObject.getMainTable();
			if (tempArray.length > 2) {
				nameColumnKey = tempArray[1];
			}
		} else {
			refTable = headObject.getMetaTable(tempArray[1]);
			if (tempArray.length > 3) {
				nameColumnKey = tempArray[2];
			}
		}

		// An unknown table name gives null, and build then registers no profile.
		if (refTable == null) {
			return null;
		}

		MetaTable metaTable = new MetaTable();
		addColumn(metaTable, "OID", "", 1010);
		addColumn(metaTable, "SOID", "", 1010);
		addColumn(metaTable, "POID", "", 1010);
		addColumn(metaTable, "VERID", "", 1001);
		addColumn(metaTable, "DVERID", "", 1001);
		addColumn(metaTable, "Code", "", 1002);
		addColumn(metaTable, "Status", "", 1001);
		if (!StringUtils.isBlank(nameColumnKey)) {
			addColumn(metaTable, "Name", "", 1002);
		}
		String refColumns = "Code";
		if (!StringUtils.isBlank(nameColumnKey)) {
			refColumns += ";Name";
		}

		// SOID reads the same database column as OID and is left out of queries; Code reads
		// DocumentNumber for "__Dic" keys and Sequence for line items; Status is left out of
		// queries and defaults to "1".
		MetaColumn mc = metaTable.get("SOID");
		mc.setIgnoreQuery(true);
		mc.setDBColumnName("OID");

		mc = metaTable.get("Code");
		mc.setDBColumnName(isBillDict ? "DocumentNumber" : "Sequence");

		if (!StringUtils.isBlank(nameColumnKey)) {
			mc = metaTable.get("Name");
			mc.setDBColumnName(nameColumnKey);
		}

		mc = metaTable.get("Status");
		mc.setIgnoreQuery(true);
		mc.setDefaultValue("1");

		// The table takes the source table's database table name as its key and is not persisted.
		metaTable.setKey(refTable.getBindingDBTableName());
		metaTable.setPersist(false);
		metaTable.setLoadInMidUse(true);

		MetaTableCollection tableCollection = new MetaTableCollection();
		tableCollection.add(metaTable);

		MetaDataObject dataObject = new MetaDataObject();

		dataObject.setKey(keyName);
		dataObject.setMainTableKey(metaTable.getKey());
		// Secondary type 5 passes ERPMetaFormUtil.isDict and isChainDict, and keeps the object out
		// of the type-3 adjustments in ERPMetaFactory.getDataObject.
		dataObject.setSecondaryType(5);
		dataObject.setPrimaryType(0);
		dataObject.setDisplayColumns(refColumns);
		dataObject.setQueryColumns(refColumns);
		dataObject.setTableCollection(tableCollection);
		dataObject.setAutoGen(true);
		dataObject.setProject(metaForm.getProject());

		MetaDataSource ds = new MetaDataSource();
		ds.setDataObject(dataObject);

		dataObject.doPostProcess(0, null);

		return dataObject;
	}

	private MetaColumn addColumn(MetaTable metaTable, String key, String caption, int datatype) {
		MetaColumn metaColumn = new MetaColumn();
		metaColumn.setKey(key);
		metaColumn.setCaption(caption);
		metaColumn.setDataType(datatype);
		metaColumn.setCache(true);
		metaColumn.setAutoGen(true);
		metaTable.add(metaColumn);
		return metaColumn;
	}

	private boolean isDictKey(String objectKey) {
		if (StringUtils.isBlank(objectKey)) {
			return false;
		}
		if (objectKey.endsWith("__Dic") || objectKey.endsWith("__LineItems")) {
			return true;
		}
		return false;
	}
}
