/*
 * Supplies the data object designer with localized option lists for its combo boxes, and builds or
 * adjusts data object metadata. Label text comes from StringTable, and several lists are filled
 * from the data object list held by the shared Cache singleton. The builders create MetaDataObject
 * and MetaTable instances and give them system columns through add helpers, each of which adds a
 * column only when its key is missing. createCacheDataObject copies finished metadata into the
 * Cache types. The DealDefaultSystemColumn overloads and isSystemField share the same key arrays,
 * and the getDataObject overloads load a data object from project resources or from a form's data
 * source.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.meta.ResMetaFactory;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.meta.ResMetaReader;
import com.vellelia.yes.dev.tools.DesignDiffUtil;
import com.vellelia.yes.meta.persist.dom.dataobject.MetaDataObjectLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.process.MetaDataObjectTemplateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaEmbed;

import java.util.ArrayList;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataObjectDesignerUtil {
	/**
	 * Values of the refType switch in getRefObjectTableList: 0 lists every table, and 1 lists only
	 * tables whose mode is 1.
	 */
	public static final int REFTYPE_PRIMARY = 0;
	public static final int REFTYPE_DETAIL = 1;

	/**
	 * Empty, so the isSystemField checks against it never match and the removeDictExpandColumn
	 * overloads remove nothing. TLeft and TRight are listed in DictSystemFields, so they are
	 * removed along with the other dictionary columns.
	 */
	private static String[] DictExpandFields = new String[] {
	};

	/**
	 * Column keys removed from a head table that stops being a dictionary, and reported as system
	 * fields by isSystemField. Status is not in this array, so a remove pass leaves an existing
	 * Status column in place.
	 */
	private static String[] DictSystemFields = new String[] {
		"Code", "Name", "Enable", "ParentID", "NodeType", "TLeft", "TRight"
	};
	/**
	 * Keys that addDefaultSystemColumn adds to every new table, checked by isSystemField for
	 * secondary types 2, 3 and 5.
	 */
	private static String[] SystemFields = new String[] {
		"OID", "SOID", "VERID", "DVERID", "POID"
	};
	
	/**
	 * Every label lookup in this class that is not for forms or data types goes through the
	 * "DataObject" section of StringTable.
	 */
	public static String getString(String key) {
		String value = StringTable.getString("DataObject", key);
		return value;
	}

	/**
	 * tableType 2 or 6 offers only the entity item (0); -1 also adds virtual (1) and template (2);
	 * any other value offers entity and virtual.
	 */
	public static ObservableList<ComboItem> getPrimaryTypeItems(int tableType) {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		switch(tableType) {
		case 2:
		case 6:
			items.add(new ComboItem(0, getString("PrimaryTypeEntity")));
			break;
		case -1:
			items.add(new ComboItem(0, getString("PrimaryTypeEntity")));
			items.add(new ComboItem(1, getString("PrimaryTypeVirtual")));
			items.add(new ComboItem(2, getString("PrimaryTypeTemplate")));
			break;
		default:
			items.add(new ComboItem(0, getString("PrimaryTypeEntity")));
			items.add(new ComboItem(1, getString("PrimaryTypeVirtual")));
			break;
		}
		return items;
	}
	
	/**
	 * Only -1 and 0 include the DataObjectList item (8). The default branch lists the other four,
	 * and 2 and 6 each list a single item (3 and 5), matching the secondary types
	 * createNewDataObject derives from dataObjectType 2 and 6.
	 */
	public static ObservableList<ComboItem> getSecondaryTypeItems(int primaryType) {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		switch(primaryType) {
		case 0:
			items.add(new ComboItem(3, getString("SecondaryTypeDict")));
			items.add(new ComboItem(5, getString("SecondaryTypeChainDict")));
			items.add(new ComboItem(2, getString("SecondaryTypeNormal")));
			items.add(new ComboItem(6, getString("SecondaryTypeMigration")));
			items.add(new ComboItem(8, getString("SecondaryTypeDataObjectList")));
			break;
		case 2:
			items.add(new ComboItem(3, getString("SecondaryTypeDict")));
			break;
		case 6:
			items.add(new ComboItem(5, getString("SecondaryTypeChainDict")));
			break;
		case -1:
			items.add(new ComboItem(3, getString("SecondaryTypeDict")));
			items.add(new ComboItem(5, getString("SecondaryTypeChainDict")));
			items.add(new ComboItem(2, getString("SecondaryTypeNormal")));
			items.add(new ComboItem(6, getString("SecondaryTypeMigration")));
			items.add(new ComboItem(8, getString("SecondaryTypeDataObjectList")));
			break;
		default:
			items.add(new ComboItem(3, getString("SecondaryTypeDict")));
			items.add(new ComboItem(5, getString("SecondaryTypeChainDict")));
			items.add(new ComboItem(2, getString("SecondaryTypeNormal")));
			items.add(new ComboItem(6, getString("SecondaryTypeMigration")));
			break;
		}
		return items;
	}

	/**
	 * Each item pairs the table key with a "key caption" label. A null data object gives an empty
	 * list instead of failing.
	 */
	public static ObservableList<BaseComboItem<String>> getAllTablesItems(CacheDataObject dataObject) {
		ObservableList<BaseComboItem<String>> tables = FXCollections.observableArrayList();
		if(dataObject == null) return tables;
		for(int i=0; i<dataObject.size(); i++) {
			CacheTable table = dataObject.get(i);
			String tableKey = table.getKey();
			tables.add(new BaseComboItem<String>(table.getKey(), tableKey + " " + table.getCaption()));
		}
		return tables;
	}

	public static ObservableList<ComboItem> getSaveHistoryItems() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem(0, getString("HistoryTargetDB")));
		return items;
	}

	public static ObservableList<BaseComboItem<String>> getDataObjectTypeItems() {
		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();
		list.add(new BaseComboItem<String>("NewDataObject", getString("NewDataObject")));
		list.add(new BaseComboItem<String>("RefDataObject", getString("RefDataObject")));
		list.add(new BaseComboItem<String>("NoDataObject", getString("NoDataObject")));
		return list;
	}
	
	/**
	 * Walks every cached data object and keeps the ones refType selects. Cases 1, 2 and 6 require
	 * a standalone object with secondary type 2, 3 or 5. Case 4 takes secondary type 2 whether
	 * standalone or not, and any other refType takes every standalone object. For example, with
	 * refType 2, a non-standalone type 3 object is skipped.
	 */
	public static ObservableList<BaseComboItem<String>> getRefObjectList(int refType) {
		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();
		CacheDataObjectList dataObjects = Cache.getInstance().getDataObjectList();
		for(int j=0; j < dataObjects.size(); j++) {
			CacheDataObject dataObject = dataObjects.get(j);
			String key = dataObject.getKey();
			String caption = dataObject.getCaption();
			int secondaryType = dataObject.getSecondaryType();
			switch(refType) {
			case 1:
				if(dataObject.isStandalone() && secondaryType == 2) {
					// TypeConvertor.toString is applied to the caption before it is joined into
					// the label.
					list.add(new BaseComboItem<String>(key, key + " " + TypeConvertor.toString(caption)));
				}
				break;
			case 2:
				if(dataObject.isStandalone() && secondaryType == 3) {
					list.add(new BaseComboItem<String>(key, key + " " + TypeConvertor.toString(caption)));
				}
				break;
			case 4:
				if(secondaryType == 2) {
					list.add(new BaseComboItem<String>(key, key + " " + TypeConvertor.toString(caption)));
				}
				break;
			case 6:
				if(dataObject.isStandalone() && secondaryType == 5) {
					list.add(new BaseComboItem<String>(key, key + " " + TypeConvertor.toString(caption)));
				}
				break;
			default:
				if(dataObject.isStandalone()) {
					list.add(new BaseComboItem<String>(key, key + " " + TypeConvertor.toString(caption)));
				}
			}
		}
		return list;
	}
	
	/**
	 * The list always starts with an empty entry, so when the key is unknown or no table matches,
	 * the result still has that single blank item. A refType other than REFTYPE_PRIMARY or
	 * REFTYPE_DETAIL adds nothing after it.
	 */
	public static ObservableList<BaseComboItem<String>> getRefObjectTableList(String dataObjectKey, int refType) {
		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();
		list.add(new BaseComboItem<String>("", ""));
		CacheDataObject dataObject = Cache.getInstance().getDataObjectList().getBy(dataObjectKey);
		if(dataObject != null) {
			int size = dataObject.size();
			for(int j=0; j<size; j++) {
				CacheTable table = dataObject.get(j);
				switch(refType) {
				case REFTYPE_PRIMARY:
					list.add(new BaseComboItem<String>(table.getKey(), table.getKey() + " " + table.getCaption()));
					break;
				case REFTYPE_DETAIL:
					if(table.getMode() == 1) {
						list.add(new BaseComboItem<String>(table.getKey(), table.getKey() + " " + table.getCaption()));
					}
					break;
				}
			}
		}
		return list;
	}

	/**
	 * The link table item (4) is appended only when supportLinkTable is true; items 0 to 3 are
	 * always present.
	 */
	public static ObservableList<ComboItem> getTableSourceTypeItems(boolean supportLinkTable) {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem(0, getString("TableSourceTypeTable")));
		items.add(new ComboItem(1, getString("TableSourceTypeQuery")));
		items.add(new ComboItem(2, getString("TableSourceTypeCustom")));
		items.add(new ComboItem(3, getString("TableSourceTypeInterface")));
		if(supportLinkTable) {
			items.add(new ComboItem(4, getString("TableSourceTypeLinkTable")));
		}
		return items;
	}

	public static ObservableList<ComboItem> getTableModeItems() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem(0, getString("TableModeHead")));
		items.add(new ComboItem(1, getString("TableModeDetail")));
		return items;
	}

	/**
	 * The key is looked up among cached data objects. The result offers a "NoTable" entry plus
	 * every table of mode 1 except currentKey, and is empty without that entry when the object is
	 * missing. currentKey must not be null, because equals is called on it.
	 */
	public static ObservableList<BaseComboItem<String>> getTableKeyList(String primaryTableKey, String currentKey) {
		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();
		
		CacheDataObject dataObject = Cache.getInstance().getDataObjectList().getBy(primaryTableKey);
		if (dataObject == null) {
			return list;
		}
		int size = dataObject.size();
		list.add(new BaseComboItem<String>("", getString("NoTable")));		
		for (int i = 0; i < size; i++) {
			CacheTable table = dataObject.get(i);
			String key = table.getKey();
			if (!currentKey.equals(key) && table.getMode() == 1) {
				list.add(new BaseComboItem<String>(key, key + " " + table.getCaption()));
			}
		}
		return list;
	}

	/**
	 * Item values are not in label order: Year is 2, Month 1, Day 0 and FiscalMonth 3. Code that
	 * maps a selection back must use the value, not the list position.
	 */
	public static ArrayList<ComboItem> getPeriodGranularityItems() {
		ArrayList<ComboItem> list = new ArrayList<>();
		list.add(new ComboItem(-1, getString("ColumnPeriodGranularityTypeNone")));
		list.add(new ComboItem(2, getString("ColumnPeriodGranularityTypeYear")));
		list.add(new ComboItem(1, getString("ColumnPeriodGranularityTypeMonth")));
		list.add(new ComboItem(0, getString("ColumnPeriodGranularityTypeDay")));
		list.add(new ComboItem(3, getString("ColumnPeriodGranularityTypeFiscalMonth")));
		return list;
	}
	
	public static ArrayList<ComboItem> getColumnSplitTypeItems() {
		ArrayList<ComboItem> list = new ArrayList<>();
		list.add(new ComboItem(-1, getString("ColumnSplitTypeNone")));
		list.add(new ComboItem(0, getString("ColumnSplitTypePeriod")));
		return list;
	}
	
	public static ArrayList<ComboItem> getColumnGroupTypeItems() {
		ArrayList<ComboItem> list = new ArrayList<>();
		list.add(new ComboItem(-1, getString("DataGroupGranularityNone")));
		list.add(new ComboItem(0, getString("DataGroupGranularityDiscrete")));
		list.add(new ComboItem(1, getString("DataGroupGranularityPeriod")));
		return list;
	}
	
	public static ArrayList<ComboItem> getColumnSortItems() {
		ArrayList<ComboItem> list = new ArrayList<>();
		list.add(new ComboItem(0, getString("ColumnSortNone")));
		list.add(new ComboItem(1, getString("ColumnSortAsc")));
		list.add(new ComboItem(2, getString("ColumnSortDesc")));
		return list;
	}
	
	/**
	 * Uses the same two "Form" labels and values as getParameterTypeItems.
	 */
	public static ObservableList<ComboItem> getFieldSourceTypeItems() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem(0, StringTable.getString("Form", "ParameterSourceTypeConst")));
		items.add(new ComboItem(1, StringTable.getString("Form", "ParameterSourceTypeFormula")));
		return items;
	}
	
	public static ObservableList<ComboItem> getParameterTypeItems() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem(0, StringTable.getString("Form", "ParameterSourceTypeConst")));
		items.add(new ComboItem(1, StringTable.getString("Form", "ParameterSourceTypeFormula")));
		return items;
	}
	
	/**
	 * Each data type code is paired with its label here, for example 1010 with "Long" and 1002
	 * with "String". The same codes are set directly by the column builders below.
	 */
	public static ObservableList<ComboItem> getFieldTypeItems() {
		ObservableList<ComboItem> items = FXCollections.observableArrayList();
		items.add(new ComboItem(1010, StringTable.getString("DataType", "Long")));
		items.add(new ComboItem(1001, StringTable.getString("DataType", "Int")));
		items.add(new ComboItem(1002, StringTable.getString("DataType", "String")));
		items.add(new ComboItem(1003, StringTable.getString("DataType", "Date")));
		items.add(new ComboItem(1004, StringTable.getString("DataType", "DateTime")));
		items.add(new ComboItem(1005, StringTable.getString("DataType", "Numeric")));
		items.add(new ComboItem(1011, StringTable.getString("DataType", "Text")));
		return items;
	}

	/**
	 * Reads the primary table of the cached data object. An unknown object, or a primary table
	 * that is not found, gives an empty list.
	 */
	public static ObservableList<ComboItem> getDictFilterFieldItems(String dataObjectKey) {
		ObservableList<ComboItem> list = FXCollections.observableArrayList();
		CacheDataObject dataObject = Cache.getInstance().getDataObjectList().getBy(dataObjectKey);
		if (dataObject == null) {
			return list;
		}
		CacheTable table = dataObject.getBy(dataObject.getPrimaryTableKey());
		if (table == null) {
			return list;
		}
		int size = table.size();
		for (int i = 0; i < size; i++) {
			CacheColumn column = table.get(i);
			if (column == null) {
				continue;
			}
			String columnKey = column.getKey();
			// These six keys are offered whenever the column exists, whatever its cache, display
			// or query settings.
			if ("OID".equals(columnKey) || "Code".equals(columnKey) || "Name".equals(columnKey) || "NodeType".equals(columnKey) || 
					"Enable".equals(columnKey) || "ParentID".equals(columnKey)) {
				list.add(new ComboItem(columnKey, columnKey + " " + column.getCaption()));				
			} else if (column.isCache() || dataObject.isDisplayColumn(columnKey) || dataObject.isQueryColumn(columnKey)) {
				list.add(new ComboItem(columnKey, columnKey + " " + column.getCaption()));
			}
		}
		return list;
	}
	
	/**
	 * dataObjectType 2 gives secondary type 3 and 6 gives 5, and both also get dictionary columns.
	 * Any other value keeps secondary type 2 with only the default columns. For example,
	 * createNewDataObject("Customer", caption, 6) builds one table holding OID, SOID, POID, VERID,
	 * DVERID, then Code, Name, Status, Enable, ParentID, NodeType, TLeft and TRight, leaving out
	 * any column already present.
	 */
	public static MetaDataObject createNewDataObject(String tableKey, String tableCaption, int dataObjectType) {
		boolean addDefault = false;
		int secondaryType = 2;
		switch(dataObjectType) {
		case 2:
			addDefault = true;
			secondaryType = 3;
			break;
		case 6:
			addDefault = true;
			secondaryType = 5;
			break;
		}
		MetaDataObject metaDataObject = new MetaDataObject();
		metaDataObject.setKey(tableKey);
		metaDataObject.setCaption(tableCaption);
		metaDataObject.setPrimaryType(0);
		metaDataObject.setSecondaryType(secondaryType);
		
		boolean isNewTable = false;
		MetaTableCollection tableCollection = metaDataObject.getTableCollection();
		// The main table key and the head flag passed to createNewMetaTable are set only when the
		// object has no table collection yet.
		if (tableCollection == null) {
			tableCollection = new MetaTableCollection();
			metaDataObject.setTableCollection(tableCollection);
			metaDataObject.setMainTableKey(tableKey);
			isNewTable = true;
		}
		// Status is added by addDefaultSystemColumn only if the table mode already reads 0 at this
		// point, because setTableMode(0) runs after this call. For dictionary types,
		// addDictSystemColumn adds Status anyway.
		MetaTable table = createNewMetaTable(secondaryType, isNewTable, tableKey, tableCaption);
		// 默认都是主表
		table.setTableMode(0);
		tableCollection.add(table);
		if (addDefault) {
			switch (secondaryType) {
			case 3:
			case 5:
				addDictSystemColumn(table);
				addDictExpandColumn(table);
				break;
			}
		}
		return metaDataObject;
	}
	
	/**
	 * Copies keys, types, the main table key and the query and display column strings, then
	 * converts each table in collection order. getDictFilterFieldItems later reads this query and
	 * display information back.
	 */
	public static CacheDataObject createCacheDataObject(MetaDataObject metaObject) {
		CacheDataObject dataObject = new CacheDataObject();
		dataObject.setKey(metaObject.getKey());
		dataObject.setCaption(metaObject.getCaption());
		dataObject.setPrimaryType(metaObject.getPrimaryType());
		dataObject.setSecondaryType(metaObject.getSecondaryType());
		dataObject.setPrimaryTableKey(metaObject.getMainTableKey());
		dataObject.setQueryColumn(metaObject.getQueryColumnsStr());
		dataObject.setDisplayColumns(metaObject.getDisplayColumnsStr());
		for (MetaTable metaTable : metaObject.getTableCollection()) {
			CacheTable table = createCacheTable(metaTable);
			dataObject.add(table);
		}
		return dataObject;
	}
	
	/**
	 * secondaryType is not read. Only the OID, SOID, POID, VERID, DVERID and conditional Status
	 * defaults are added here.
	 */
	public static MetaTable createNewMetaTable(int secondaryType, boolean isMain, String tableKey, String tableCaption) {
		MetaTable table = new MetaTable();
		table.setKey(tableKey);
		table.setCaption(tableCaption);
		addDefaultSystemColumn(table, isMain);
		return table;
	}

	/**
	 * Unlike createNewMetaTable, this also adds dictionary and tree columns when formType is 2 or
	 * 6.
	 */
	public static MetaTable createNewMetaTableByFormType(int formType, boolean isAddHeader, String tableKey, String tableCaption) {
		MetaTable table = new MetaTable();
		table.setKey(tableKey);
		table.setCaption(tableCaption);
		addDefaultSystemColumn(table, isAddHeader);
		switch (formType) {
		case 2:
		case 6:
			addDictSystemColumn(table);
			addDictExpandColumn(table);
			break;
		}
		return table;
	}
	
	/**
	 * Only key, caption, mode, persist flag and, for each column, key, caption, data type and
	 * cache flag are carried into the cache table.
	 */
	public static CacheTable createCacheTable(MetaTable metaTable) {
		CacheTable table = new CacheTable();
		table.setKey(metaTable.getKey());
		table.setCaption(metaTable.getCaption());
		table.setMode(metaTable.getTableMode());
		table.setPersist(metaTable.isPersist());
		for (MetaColumn metaColumn : metaTable) {
			CacheColumn column = createCacheColumn(metaColumn);
			table.add(column);
		}
		return table;
	}
	
	public static CacheColumn createCacheColumn(MetaColumn metaColumn) {
		CacheColumn cacheColumn = new CacheColumn();
		cacheColumn.setKey(metaColumn.getKey());
		cacheColumn.setCaption(metaColumn.getCaption());
		cacheColumn.setDataType(metaColumn.getDataType());
		cacheColumn.setCache(metaColumn.getCache());
		return cacheColumn;
	}
	
	/**
	 * Overwrites the given column in place and returns that same instance rather than a new one.
	 */
	public static CacheColumn createCacheColumn(CacheColumn column, MetaColumn metaColumn) {
		column.setKey(metaColumn.getKey());
		column.setCaption(metaColumn.getCaption());
		column.setDataType(metaColumn.getDataType());
		column.setCache(metaColumn.getCache());
		return column;
	}
	
	/**
	 * Primary type 1 never has system fields. Otherwise, for secondary type 3 or 5, "OID" is
	 * always a system field, while "Code" counts only when isHead is true. For type 2, "Status"
	 * counts only on a head table. For 6 and 8, only DictSystemFields are checked, so "OID"
	 * returns false. Any other secondary type returns false.
	 */
	public static boolean isSystemField(int primaryType, int secondaryType, boolean isHead, String fieldKey) {
		if (primaryType == 1) {
			return false;
		}
		switch(secondaryType) {
		case 3:
			if (isInArray(SystemFields, fieldKey)) {
				return true;
			}
			if (isHead) {
				if (isInArray(DictSystemFields, fieldKey)) {
					return true;
				}
				if (isInArray(DictExpandFields, fieldKey) ) {
					return true;
				}
			}
			break;
		case 5:
			if (isInArray(SystemFields, fieldKey)) {
				return true;
			}
			if (isHead) {
				if (isInArray(DictSystemFields, fieldKey)) {
					return true;
				}
				if (isInArray(DictExpandFields, fieldKey) ) {
					return true;
				}
			}
			break;
		case 2:
			if (isInArray(SystemFields, fieldKey)) {
				return true;
			}
			if (isHead && "Status".equals(fieldKey)) {
				return true;
			}
			break;
		case 6:
		case 8:
			if (isInArray(DictSystemFields, fieldKey)) {
				return true;
			}
			break;
		}
		return false;
	}
	
	/**
	 * Calls equals on each array element, so a null value simply returns false.
	 */
	private static boolean isInArray(String[] array, String value) {
		for(String s : array) {
			if (s.equals(value)) return true;
		}
		return false;
	}

	/**
	 * For a head table, type 2 gains Status and loses dictionary columns, while types 3 and 5 gain
	 * dictionary and tree columns. Other types, and all non-head tables, lose them. Status is
	 * never removed here, because it is not in DictSystemFields.
	 */
	public static void DealDefaultSystemColumn(MetaTable metaTable, int secondaryType, boolean isHead) {
		if(isHead) {
			switch(secondaryType) {
			case 2:
				addStatusSystemColumn(metaTable);
				removeDictSystemColumn(metaTable);
				removeDictExpandColumn(metaTable);
				return;
			case 3:
				addDictSystemColumn(metaTable);
				addDictExpandColumn(metaTable);
				return;		
			case 5:
				addDictSystemColumn(metaTable);
				addDictExpandColumn(metaTable);
				return;		
			default:
				removeDictSystemColumn(metaTable);
				removeDictExpandColumn(metaTable);
				return;	
			}
		}else {
			removeDictSystemColumn(metaTable);
			removeDictExpandColumn(metaTable);
		}
	}
	
	/**
	 * Status is added only to a table whose mode is 0, and only when it is missing.
	 */
	private static void addStatusSystemColumn(MetaTable metaTable) {
		if(!metaTable.containsKey("Status") && metaTable.getTableMode() == 0) {
			MetaColumn column = new MetaColumn();
			column.setKey("Status");
			column.setCaption(StringTable.getString("DataObject", "Status"));
			column.setDataType(1001);
			metaTable.add(column);
		}
	}

	/**
	 * Each column is added only when its key is missing, so repeated calls do not create
	 * duplicates. OID, SOID and POID use type 1010 and the version columns use 1001. Status also
	 * requires isHead and table mode 0.
	 */
	private static void addDefaultSystemColumn(MetaTable metaTable, boolean isHead) {
		if(!metaTable.containsKey("OID")) {
			MetaColumn column = new MetaColumn();
			column.setKey("OID");
			column.setCaption(StringTable.getString("DataObject", "OID"));
			column.setDataType(1010);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("SOID")) {
			MetaColumn column = new MetaColumn();
			column.setKey("SOID");
			column.setCaption(StringTable.getString("DataObject", "SOID"));
			column.setDataType(1010);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("POID")) {
			MetaColumn column = new MetaColumn();
			column.setKey("POID");
			column.setCaption(StringTable.getString("DataObject", "POID"));
			column.setDataType(1010);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("VERID")) {
			MetaColumn column = new MetaColumn();
			column.setKey("VERID");
			column.setCaption(StringTable.getString("DataObject", "VERID"));
			column.setDataType(1001);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("DVERID")) {
			MetaColumn column = new MetaColumn();
			column.setKey("DVERID");
			column.setCaption(StringTable.getString("DataObject", "DVERID"));
			column.setDataType(1001);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("Status") && isHead && metaTable.getTableMode() == 0) {
			MetaColumn column = new MetaColumn();
			column.setKey("Status");
			column.setCaption(StringTable.getString("DataObject", "Status"));
			column.setDataType(1001);
			metaTable.add(column);
		}
	}
	
	private static void removeDictSystemColumn(MetaTable metaTable) {
		for(String name : DictSystemFields) {
			metaTable.remove(name);
		}
	}
	
	private static void removeDictExpandColumn(MetaTable metaTable) {
		for(String name : DictExpandFields) {
			metaTable.remove(name);
		}
	}
	
	/**
	 * Unlike the CacheTable overload, this sets lengths: 50 for Code and 100 for Name. Status is
	 * added whatever the table mode is.
	 */
	private static void addDictSystemColumn(MetaTable metaTable) {
		if(!metaTable.containsKey("Code")) {
			MetaColumn column = new MetaColumn();
			column.setKey("Code");
			column.setCaption(StringTable.getString("DataObject", "Code"));
			column.setDataType(1002);
			column.setLength(50);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("Name")) {
			MetaColumn column = new MetaColumn();
			column.setKey("Name");
			column.setCaption(StringTable.getString("DataObject", "Name"));
			column.setDataType(1002);
			column.setLength(100);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("Status")) {
			MetaColumn column = new MetaColumn();
			column.setKey("Status");
			column.setCaption(StringTable.getString("DataObject", "Status"));
			column.setDataType(1001);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("Enable")) {
			MetaColumn column = new MetaColumn();
			column.setKey("Enable");
			column.setCaption(StringTable.getString("DataObject", "Enable"));
			column.setDataType(1001);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("ParentID")) {
			MetaColumn column = new MetaColumn();
			column.setKey("ParentID");
			column.setCaption(StringTable.getString("DataObject", "ParentID"));
			column.setDataType(1010);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("NodeType")) {
			MetaColumn column = new MetaColumn();
			column.setKey("NodeType");
			column.setCaption(StringTable.getString("DataObject", "NodeType"));
			column.setDataType(1001);
			metaTable.add(column);
		}
	}

	private static void addDictExpandColumn(MetaTable metaTable) {
		if(!metaTable.containsKey("TLeft")) {
			MetaColumn column = new MetaColumn();
			column.setKey("TLeft");
			column.setCaption(StringTable.getString("DataObject", "TLeft"));
			column.setDataType(1001);
			metaTable.add(column);
		}
		if(!metaTable.containsKey("TRight")) {
			MetaColumn column = new MetaColumn();
			column.setKey("TRight");
			column.setCaption(StringTable.getString("DataObject", "TRight"));
			column.setDataType(1001);
			metaTable.add(column);
		}
	}
	
	/**
	 * Unlike the MetaTable overload, secondary type 5 removes tree columns instead of adding them,
	 * and type 2 adds no Status column. Because removeDictExpandColumn iterates the empty
	 * DictExpandFields array, type 5 keeps any TLeft and TRight already present.
	 */
	public static void DealDefaultSystemColumn(CacheTable cacheTable, int secondaryType, boolean isHead) {	
		if(isHead) {
			switch(secondaryType) {
			case 3:
				addDictSystemColumn(cacheTable);
				addDictExpandColumn(cacheTable);
				return;							
			case 5:
				addDictSystemColumn(cacheTable);
				removeDictExpandColumn(cacheTable);
				return;							
			default:
				removeDictSystemColumn(cacheTable);
				removeDictExpandColumn(cacheTable);
				return;							
			}
		}else {
			removeDictSystemColumn(cacheTable);
			removeDictExpandColumn(cacheTable);
		}
	}
	
	/**
	 * The CacheTable copy of the dictionary column set, with the same keys and data types but no
	 * column lengths.
	 */
	public static void addDictSystemColumn(CacheTable cacheTable) {
		if(!cacheTable.containsKey("Code")) {
			CacheColumn column = new CacheColumn();
			column.setKey("Code");
			column.setCaption(StringTable.getString("DataObject", "Code"));
			column.setDataType(1002);
			cacheTable.add(column);
		}
		if(!cacheTable.containsKey("Name")) {
			CacheColumn column = new CacheColumn();
			column.setKey("Name");
			column.setCaption(StringTable.getString("DataObject", "Name"));
			column.setDataType(1002);
			cacheTable.add(column);
		}
		if(!cacheTable.containsKey("Status")) {
			CacheColumn column = new CacheColumn();
			column.setKey("Status");
			column.setCaption(StringTable.getString("DataObject", "Status"));
			column.setDataType(1001);
			cacheTable.add(column);
		}
		if(!cacheTable.containsKey("Enable")) {
			CacheColumn column = new CacheColumn();
			column.setKey("Enable");
			column.setCaption(StringTable.getString("DataObject", "Enable"));
			column.setDataType(1001);
			cacheTable.add(column);
		}
		if(!cacheTable.containsKey("ParentID")) {
			CacheColumn column = new CacheColumn();
			column.setKey("ParentID");
			column.setCaption(StringTable.getString("DataObject", "ParentID"));
			column.setDataType(1010);
			cacheTable.add(column);
		}
		if(!cacheTable.containsKey("NodeType")) {
			CacheColumn column = new CacheColumn();
			column.setKey("NodeType");
			column.setCaption(StringTable.getString("DataObject", "NodeType"));
			column.setDataType(1001);
			cacheTable.add(column);
		}
	}

	private static void addDictExpandColumn(CacheTable cacheTable) {
		if(!cacheTable.containsKey("TLeft")) {
			CacheColumn column = new CacheColumn();
			column.setKey("TLeft");
			column.setCaption(StringTable.getString("DataObject", "TLeft"));
			column.setDataType(1001);
			cacheTable.add(column);
		}
		if(!cacheTable.containsKey("TRight")) {
			CacheColumn column = new CacheColumn();
			column.setKey("TRight");
			column.setCaption(StringTable.getString("DataObject", "TRight"));
			column.setDataType(1001);
			cacheTable.add(column);
		}
	}

	private static void removeDictSystemColumn(CacheTable cacheTable) {
		for(String name : DictSystemFields) {
			cacheTable.remove(name);
		}
	}
	
	private static void removeDictExpandColumn(CacheTable cacheTable) {
		for(String name : DictExpandFields) {
			cacheTable.remove(name);
		}
	}
	
	/**
	 * Tries NewTable1, NewTable2 and so on, and returns the first key the object does not already
	 * have. For example, if NewTable1 and NewTable2 exist, the result is NewTable3. The loop ends
	 * only when a free key is found.
	 */
	public static String applyNewTableKey(MetaDataObject metaObject) {
		String baseTableKey = "NewTable";
		int key = 1;
		while (true) {
			String newtableKey = baseTableKey + key++;
			if(metaObject.getTable(newtableKey) != null) continue;
			return newtableKey;
		}
	}

	// 当前绑定DataObject时，对应的处理
	public static MetaDataObject getDataObject(String dataObjectKey) throws Throwable {
		// Returns null when the key is not cached. A standalone object is loaded from its own
		// resource, normally through MetaDataObjectLoad and, while the cache is in diff mode,
		// through DesignDiffUtil. A non-standalone object is taken from the data source of the
		// form that owns it.
		MetaDataObject metaDataObject = null;
		Cache cache = Cache.getInstance();
		CacheDataObject cacheDataObject = cache.getDataObjectList().getBy(dataObjectKey);
		if (cacheDataObject != null) {
			if (cacheDataObject.isStandalone()) {
				if (!cache.isUsingDiffCache()) {
					ResMetaFactory resMetaFactory = GlobalSetting.getMetaFactory();
					String projectKey = cacheDataObject.getProject().getKey();
					IMetaResolver resolver = resMetaFactory.getProjectResolver(cacheDataObject.getSolutionPath(),
							projectKey);
					String res = cacheDataObject.getResource();
					MetaDataObjectLoad loader = new MetaDataObjectLoad(2);
					loader.load(resolver, res);
					metaDataObject = (MetaDataObject) loader.getRootMetaObject();
				} else {
					ResMetaFactory resMetaFactory = GlobalSetting.getMetaFactory();
					String projectKey = cacheDataObject.getProject().getKey();
					IMetaResolver resolver = resMetaFactory.getProjectResolver(cacheDataObject.getSolutionPath(),
							projectKey);
					String res = cacheDataObject.getResource();
					metaDataObject = DesignDiffUtil.loadMetaDataObject4Diff(dataObjectKey,
							cacheDataObject.getSolutionPath(), res, projectKey, resolver);
				}
			} else {
				ResMetaFactory resMetaFactory = GlobalSetting.getMetaFactory();
				String formKey = cacheDataObject.getFormKey();
				// The owning form must be present in the cached form list, because its project and
				// resource are read without a null check.
				CacheForm cacheForm = cache.getFormList().getBy(formKey);
				String projectKey = cacheForm.getProject().getKey();
				IMetaResolver resolver = resMetaFactory.getProjectResolver(cacheDataObject.getSolutionPath(),
						projectKey);
				String res = cacheForm.getResource();
				MetaFormLoad loader = new MetaFormLoad(2);
				loader.load(resolver, res);
				MetaForm metaForm = (MetaForm) loader.getRootMetaObject();
				metaDataObject = metaForm.getDataSource().getDataObject();
			}
		}
		return metaDataObject;
	}
	
	/**
	 * Returns true when the key is free to use. New simple forms with primary type 1 skip the
	 * check. Otherwise the key is taken if it belongs to a standalone object or to one whose
	 * primary type is not 1. For example, an embedded primary type 1 object with the same key does
	 * not block it.
	 */
	public static boolean checkDataObjectKey(boolean newSimpleForm, int primaryType, String dataObjectKey) {
		if (newSimpleForm && primaryType == 1) {
			return true;
		}
		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		int listSize = dataObjectList.size();
		for (int i = 0; i < listSize; i++) {
			CacheDataObject cacheDataObject = dataObjectList.get(i);
			int dataObjectPrimaryType = cacheDataObject.getPrimaryType();
			if (cacheDataObject.isStandalone() || dataObjectPrimaryType != 1) {
				if (cacheDataObject.getKey().equals(dataObjectKey)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A non-empty reference key wins, and the referenced object is read through ResMetaReader.
	 * Otherwise the data source's own data object is used. A null data source gives null.
	 */
	public static MetaDataObject getDataObject(MetaDataSource dataSource) throws Throwable {
		MetaDataObject metaDataObject = null;
		if (dataSource != null) {
			String refObjectKey = dataSource.getRefObjectKey();
			if (refObjectKey != null && !refObjectKey.isEmpty()) {
				metaDataObject = ResMetaReader.getDataObject(refObjectKey);
			} else {
				metaDataObject = dataSource.getDataObject();
			}
		}
		return metaDataObject;
	}
	
	/**
	 * Starts from the form's own data object. For each Embed component that includes data tables,
	 * it loads the embedded form's data object and merges it in through
	 * MetaDataObjectTemplateUtil.replace. An embedded form that is not found is only reported on
	 * standard output, and the loop continues.
	 */
	public static MetaDataObject getDataObjectIncludeEmbed(MetaForm form) throws Throwable {
		MetaDataObject metaDataObject = getDataObject(form.getDataSource());
		Map<?, ?> map = form.getAllUIComponents();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			AbstractMetaObject component = (AbstractMetaObject) entry.getValue();
			if ("Embed" == component.getTagName()) {
				MetaEmbed embed = (MetaEmbed) entry.getValue();
				if (embed.isIncludeDataTable()) {
					String key = embed.getFormKey();
					MetaForm subForm = ResMetaReader.getForm(key);
					if (subForm != null) {
						MetaDataObject subDataObject = getDataObject(subForm.getDataSource());
						if (subDataObject != null) {
							MetaDataObjectTemplateUtil util = new MetaDataObjectTemplateUtil(subDataObject,
									metaDataObject, null, null);
							util.replace();
						}
					} else {
						System.out.println(key + " not exsit!");
					}
				}
			}
		}
		return metaDataObject;
	}
}
