/*
 * Describes one table column: its stored name, data type and size, key flags, rights, grouping and
 * period settings, dictionary links, and the flags that leave it out of save, query or modify. The
 * table that holds it is kept as a back-reference. compareTo uses that table's database name
 * together with the column's bound name to order columns. Reading fills the fields through setters
 * and builds the single ExpandSource child through createChildMetaObject. clone copies every field
 * but the table and makes its own copy of the expand script.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;

import java.util.LinkedList;

/**
 * A column of a data object table (element Column). Data types are the DataType codes
 * (1001 integer, 1002 string, 1005 numeric, 1010 long, ...); group, split, sort, period and
 * rights values are the codes of their parse/toString types.
 */
public class MetaColumn extends KeyPairMetaObject implements Comparable<MetaColumn> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Column";

	/** NeedRights code of a column whose values are checked against the user's rights. */
	public static final int NEED_RIGHTS_TRUE = 1;

	private String key = "";
	private String caption = "";
	/**
	 * Null, not empty, when the column has no default value; the formula default below starts
	 * empty instead.
	 */
	private String defaultValue = null;
	private String defaultFormulaValue = "";
	private String description = "";
	private boolean persist = true;
	private String dbColumnName = "";
	/**
	 * Data type, length, precision and scale are boxed so that null can mean not set. isNumeric
	 * and isString read a null type as -1, which matches none of their codes.
	 */
	private Integer dataType = null;
	private Integer length = null;
	private Integer precision = null;
	private Integer scale = null;
	private boolean isPrimary = false;
	/**
	 * Two separate flags: isPrimary is read through getIsPrimary and primaryKey through
	 * isPrimaryKey, and setting one leaves the other unchanged.
	 */
	private boolean primaryKey = false;
	private boolean cache = false;
	/**
	 * An int code rather than a flag; isNeedRights counts only NEED_RIGHTS_TRUE as needing rights.
	 */
	private int needRights = 0;
	private String itemKey = "";
	private boolean expand = false;
	private boolean hidden = false;
	/**
	 * Group type, split type and period granularity all start at -1. isGroup tests groupType >= 0,
	 * so a fresh column is not a group column.
	 */
	private int groupType = -1;
	private int splitType = -1;
	private boolean accessControl = false;
	private int sort = 0;
	private boolean ignoreSave = false;
	private boolean ignoreQuery = false;
	private boolean ignoreModify = false;
	private boolean localTimeZone = false;
	private int periodGranularity = -1;
	private String periodImpl = "";
	private String userTag = "";
	private boolean supportI18n = false;
	private String codeColumnKey = "";
	private String nameColumnKey = "";
	/**
	 * Built by createChildMetaObject for an ExpandSource element or set through its setter; null
	 * otherwise.
	 */
	private MetaBaseScript expandSource = null;
	private String dataElementKey = null;
	/**
	 * The attached element for dataElementKey; clone shares this reference instead of copying it.
	 */
	private MetaDataElement dataElement = null;
	private String refCol = null;
	private String refItemKeyCol = null;
	private boolean autoGen = false;
	private boolean systemControlField = false;
	/**
	 * Back-reference to the holding table. compareTo reads its database table name, and clone
	 * leaves it null.
	 */
	private MetaTable table = null;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultFormulaValue() {
		return this.defaultFormulaValue;
	}

	public void setDefaultFormulaValue(String defaultFormulaValue) {
		this.defaultFormulaValue = defaultFormulaValue;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isPersist() {
		return this.persist;
	}

	public void setPersist(boolean persist) {
		this.persist = persist;
	}

	public String getDBColumnName() {
		return this.dbColumnName;
	}

	public void setDBColumnName(String dbColumnName) {
		this.dbColumnName = dbColumnName;
	}

	/**
	 * The database column the field is stored in: the DBColumnName when one is set, else the key.
	 */
	public String getBindingDBColumnName() {
		// Null and empty names both fall back to the key. With dbColumnName "" and key "Qty" the
		// result is "Qty"; with dbColumnName "QTY_NUM" it is "QTY_NUM".
		return (this.dbColumnName == null || this.dbColumnName.isEmpty()) ? this.key : this.dbColumnName;
	}

	public Integer getDataType() {
		return this.dataType;
	}

	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	/** Integer (1001), numeric (1005) and long (1010) columns hold numbers. */
	public boolean isNumeric() {
		// A null type becomes -1, so the comparisons need no null check. For example, dataType
		// 1005 gives true and null gives false.
		int type = this.dataType == null ? -1 : this.dataType.intValue();
		return type == 1001 || type == 1005 || type == 1010;
	}

	/** String (1002), text (1011) and fixed string (1012) columns hold text. */
	public boolean isString() {
		// Same null handling as isNumeric: 1011 gives true, while 1001 or null give false.
		int type = this.dataType == null ? -1 : this.dataType.intValue();
		return type == 1002 || type == 1011 || type == 1012;
	}

	public Integer getLength() {
		return this.length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public Integer getPrecision() {
		return this.precision;
	}

	public void setPrecision(Integer precision) {
		this.precision = precision;
	}

	public Integer getScale() {
		return this.scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public boolean getIsPrimary() {
		return this.isPrimary;
	}

	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public boolean isPrimaryKey() {
		return this.primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean getCache() {
		return this.cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

	public int getNeedRights() {
		return this.needRights;
	}

	public void setNeedRights(int needRights) {
		this.needRights = needRights;
	}

	public void setNeedRights(boolean needRights) {
		// true stores 1 and false stores 0, so isNeedRights gives back the same boolean. Any other
		// code set through the int setter reads as false there.
		this.needRights = needRights ? NEED_RIGHTS_TRUE : 0;
	}

	public boolean isNeedRights() {
		// Only the exact code 1 is true; codes 0 and 2 both give false.
		return this.needRights == NEED_RIGHTS_TRUE;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public boolean isExpand() {
		return this.expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public int getGroupType() {
		return this.groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	/** A column with a group type (0 or more) takes part in grouping. */
	public boolean isGroup() {
		// The default -1 gives false; 0 or any positive group type gives true.
		return this.groupType >= 0;
	}

	public int getSplitType() {
		return this.splitType;
	}

	public void setSplitType(int splitType) {
		this.splitType = splitType;
	}

	public boolean isAccessControl() {
		return this.accessControl;
	}

	public void setAccessControl(boolean accessControl) {
		this.accessControl = accessControl;
	}

	public int getSort() {
		return this.sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isIgnoreSave() {
		return this.ignoreSave;
	}

	public void setIgnoreSave(boolean ignoreSave) {
		this.ignoreSave = ignoreSave;
	}

	public boolean isIgnoreQuery() {
		return this.ignoreQuery;
	}

	public void setIgnoreQuery(boolean ignoreQuery) {
		this.ignoreQuery = ignoreQuery;
	}

	public boolean isIgnoreModify() {
		return this.ignoreModify;
	}

	public void ignoreModify(boolean ignoreModify) {
		this.ignoreModify = ignoreModify;
	}

	public boolean isLocalTimeZone() {
		return this.localTimeZone;
	}

	public void setLocalTimeZone(boolean localTimeZone) {
		this.localTimeZone = localTimeZone;
	}

	public int getPeriodGranularity() {
		return this.periodGranularity;
	}

	public void setPeriodGranularity(int periodGranularity) {
		this.periodGranularity = periodGranularity;
	}

	public String getPeriodImpl() {
		return this.periodImpl;
	}

	public void setPeriodImpl(String periodImpl) {
		this.periodImpl = periodImpl;
	}

	public String getUserTag() {
		return this.userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public boolean isSupportI18n() {
		return this.supportI18n;
	}

	public void setSupportI18n(boolean supportI18n) {
		this.supportI18n = supportI18n;
	}

	public String getCodeColumnKey() {
		return this.codeColumnKey;
	}

	public void setCodeColumnKey(String codeColumnKey) {
		this.codeColumnKey = codeColumnKey;
	}

	/** The column holding the name of the dictionary item this column refers to; "" when none. */
	public String getNameColumnKey() {
		return this.nameColumnKey;
	}

	public void setNameColumnKey(String nameColumnKey) {
		this.nameColumnKey = nameColumnKey;
	}

	/** The script that expands the column (child ExpandSource); null when none. */
	public MetaBaseScript getExpandSource() {
		return this.expandSource;
	}

	public void setExpandSource(MetaBaseScript expandSource) {
		this.expandSource = expandSource;
	}

	public String getDataElementKey() {
		return this.dataElementKey;
	}

	public void setDataElementKey(String dataElementKey) {
		this.dataElementKey = dataElementKey;
	}

	/** The data element named by DataElementKey, once attached; null before or when none. */
	public MetaDataElement getDataElement() {
		return this.dataElement;
	}

	public void setDataElement(MetaDataElement dataElement) {
		this.dataElement = dataElement;
	}

	public String getRefCol() {
		return this.refCol;
	}

	public void setRefCol(String refCol) {
		this.refCol = refCol;
	}

	public String getRefItemKeyCol() {
		return this.refItemKeyCol;
	}

	public void setRefItemKeyCol(String refItemKeyCol) {
		this.refItemKeyCol = refItemKeyCol;
	}

	@Override
	public boolean isAutoGen() {
		return this.autoGen;
	}

	public void setAutoGen(boolean autoGen) {
		this.autoGen = autoGen;
	}

	public boolean isSystemControlField() {
		return this.systemControlField;
	}

	public void setSystemControlField(boolean systemControlField) {
		this.systemControlField = systemControlField;
	}

	/** The table that holds the column; set when the table adds it (reading or building it). */
	public MetaTable getTable() {
		return this.table;
	}

	/**
	 * Only assigns the back-reference; nothing here adds the column to the table's columns.
	 */
	public void setTable(MetaTable table) {
		this.table = table;
	}

	/**
	 * Orders columns by the database name of their table, then by their own database column name,
	 * both case ignored (as the database sees them); 0 means the same column of the same table.
	 * A column not in a table sorts before the others.
	 */
	@Override
	public int compareTo(MetaColumn other) {
		// With no table the name is "". Compared with a column of table "ORDERS", it gives a
		// negative result.
		String tableName = this.table == null ? "" : this.table.getBindingDBTableName();
		String otherTableName = other.table == null ? "" : other.table.getBindingDBTableName();
		int result = tableName.compareToIgnoreCase(otherTableName);
		// The column name decides only when the table names match. Table "orders" with column "Id"
		// and table "ORDERS" with column "ID" compare as 0, while "AMOUNT" against "ID" gives a
		// negative result; both sides use the bound names, so DBColumnName or else the key.
		if (result == 0) {
			result = this.getBindingDBColumnName().compareToIgnoreCase(other.getBindingDBColumnName());
		}
		return result;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The expand script is the only child object this column lists.
		addAll(list, this.expandSource);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Creates the script, stores it in expandSource and returns it in one step, so the object
		// handed back is the one the column keeps. A second ExpandSource element replaces the
		// first.
		if ("ExpandSource".equals(tagName)) {
			return this.expandSource = new MetaBaseScript("ExpandSource");
		}
		// No other tag makes a child object, so it yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Field-by-field copy: strings and boxed values are shared, since they are immutable.
		MetaColumn c = new MetaColumn();
		c.key = this.key;
		c.caption = this.caption;
		c.defaultValue = this.defaultValue;
		c.defaultFormulaValue = this.defaultFormulaValue;
		c.description = this.description;
		c.persist = this.persist;
		c.dbColumnName = this.dbColumnName;
		c.dataType = this.dataType;
		c.length = this.length;
		c.precision = this.precision;
		c.scale = this.scale;
		c.isPrimary = this.isPrimary;
		c.primaryKey = this.primaryKey;
		c.cache = this.cache;
		c.needRights = this.needRights;
		c.itemKey = this.itemKey;
		c.expand = this.expand;
		c.hidden = this.hidden;
		c.groupType = this.groupType;
		c.splitType = this.splitType;
		c.accessControl = this.accessControl;
		c.sort = this.sort;
		c.ignoreSave = this.ignoreSave;
		c.ignoreQuery = this.ignoreQuery;
		c.ignoreModify = this.ignoreModify;
		c.localTimeZone = this.localTimeZone;
		c.periodGranularity = this.periodGranularity;
		c.periodImpl = this.periodImpl;
		c.userTag = this.userTag;
		c.supportI18n = this.supportI18n;
		c.codeColumnKey = this.codeColumnKey;
		c.nameColumnKey = this.nameColumnKey;
		// Cloned, not shared, so edits to the copy's script leave this column's script untouched;
		// null stays null.
		c.expandSource = this.expandSource == null ? null : (MetaBaseScript) this.expandSource.clone();
		c.dataElementKey = this.dataElementKey;
		// Shared reference: both columns point to the same data element object.
		c.dataElement = this.dataElement;
		c.refCol = this.refCol;
		c.refItemKeyCol = this.refItemKeyCol;
		c.autoGen = this.autoGen;
		// The table is not set here, so the copy has no table and compareTo treats it as tableless
		// until setTable is called.
		c.systemControlField = this.systemControlField;
		return c;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Returns a blank column with the field defaults above, not a copy of this one.
		return new MetaColumn();
	}
}
