/*
 * Reads and writes single named attributes of data-object metadata (the object, its tables,
 * columns, table sources and parameters), chosen by a string key that each overload matches with a
 * switch. The getValue overloads call the getter for that key and return the boxed result, or null
 * when the key is unknown or a nested holder (history, statement, filter) is absent. The setValue
 * overloads convert the incoming value with TypeConvertor to the setter's type (string, integer or
 * boolean). For some keys they also write the same value into a paired cache object, so the cache
 * and the metadata agree. Nested holders are created on demand when a write needs one, and keys
 * must match exactly, including their case.
 */
package com.vellelia.yes.dev.dataobject;

import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaStatement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaHistory;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableFilter;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;

/**
 * Holds no state; every member is a static overload, chosen by the type of metadata object passed
 * in.
 */
public class DataObjectAttributeUtil {

    /**
     * Returns the attribute as an Object, with primitives boxed (for example PrimaryType comes
     * back as an Integer), so callers must cast or convert the result. A null key makes the String
     * switch throw NullPointerException.
     */
    public static Object getValue(MetaDataObject dataObject, String key) {
        Object para = null;
        switch (key) {
            case "ObjectKey":
                para = dataObject.getKey();
                break;
            case "ObjectCaption":
                para = dataObject.getCaption();
                break;
            case "PrimaryTable":
                para = dataObject.getMainTableKey();
                break;
            case "PrimaryType":
                para = dataObject.getPrimaryType();
                break;
            case "SecondaryType":
                para = dataObject.getSecondaryType();
                break;
            case "SupportHistory":
                // The history holder is optional, so SupportHistory yields null rather than false
                // when no history exists, and callers must handle that third state.
                MetaHistory history = dataObject.getHistory();
                if (history != null) {
                    para = history.isSupport();
                }
                break;
            case "SaveTargetHistory":
                // Same optional holder as above; without a history, SaveTargetHistory reads as
                // null instead of failing.
                MetaHistory historyMeta = dataObject.getHistory();
                if (historyMeta != null) {
                    para = historyMeta.getTarget();
                }
                break;
            case "NoPrefix":
                para = dataObject.getNoPrefix();
                break;
            case "CustomNoPrefix":
                para = dataObject.getCustomNoPrefix();
                break;
            case "ZeroPrefix":
                para = dataObject.getZeroPrefix();
                break;
            case "QueryFields":
                para = dataObject.getQueryColumnsStr();
                break;
            case "DisplayFields":
                para = dataObject.getDisplayColumnsStr();
                break;
            // An unrecognized key falls through with para still null, so callers cannot tell an
            // unknown key from an attribute whose value is null.
            default:
                break;
        }
        return para;
    }

    /**
     * Table attributes use their own key set; TableKey and DBTableName here differ from the
     * object-level ObjectKey. There is no default branch, but the result is the same: unmatched
     * keys return null.
     */
    public static Object getValue(MetaTable metaTable, String key) {
        Object para = null;
        switch (key) {
            case "TableKey":
                para = metaTable.getKey();
                break;
            case "TableCaption":
                para = metaTable.getCaption();
                break;
            case "DBTableName":
                para = metaTable.getDBTableName();
                break;
            case "HisTableName":
                para = metaTable.getHisTableName();
                break;
            case "TableMode":
                para = metaTable.getTableMode();
                break;
            case "ParentKey":
                para = metaTable.getParentKey();
                break;
            case "TableSourceType":
                para = metaTable.getSourceType();
                break;
            case "Persist":
                para = metaTable.isPersist();
                break;
            case "Statement":
                // Only the statement text is returned, not the MetaStatement holder; a table with
                // no statement gives null.
                MetaStatement statement = metaTable.getStatement();
                if (statement != null) {
                    para = statement.getContent();
                }
                break;
            case "Impl":
                para = metaTable.getImpl();
                break;
            case "Formula":
                para = metaTable.getFormula();
                break;
            case "Filter":
                // As with Statement, the filter holder may be missing, and only its inner filter
                // string is exposed.
                MetaTableFilter filter = metaTable.getFilter();
                if (filter != null) {
                    para = filter.getFilter();
                }
                break;
            // This key starts with a lowercase letter, unlike its neighbours, and switch matching
            // is exact, so "UniquePrimary" would return null.
            case "uniquePrimary":
                para = metaTable.isUniquePrimary();
                break;
            case "OrderBy":
                para = metaTable.getOrderBy();
                break;
            case "GroupBy":
                para = metaTable.getGroupBy();
                break;
            case "PrimaryKey":
                para = metaTable.getPrimaryKey();
                break;
            case "IndexPrefix":
                para = metaTable.getIndexPrefix();
                break;
            // The parameter collection can be read here, but the table setValue has no branch for
            // this key, so a write with it reaches the default and changes nothing.
            case "ParaCollection":
                para = metaTable.getParameterCollection();
                break;
            // The key is spelled exactly as written here and in the table setValue; a correctly
            // spelled "refreshfilter" matches neither and reads as null.
            case "refreashfilter":
                para = metaTable.isRefreshFilter();
                break;
            case "LazyLoad":
                para = metaTable.isLazyLoad();
                break;
            case "LoadInMid":
                para = metaTable.isLoadInMidUse();
                break;
        }
        return para;
    }

    /**
     * Column attributes come back boxed; Length, Precision and Scale are returned exactly as the
     * column stores them, with nothing derived from DataType.
     */
    public static Object getValue(MetaColumn column, String key) {
        Object para = null;
        switch (key) {
            case "ColumnKey":
                para = column.getKey();
                break;
            case "ColumnCaption":
                para = column.getCaption();
                break;
            case "DBColumnName":
                para = column.getDBColumnName();
                break;
            case "DataType":
                para = column.getDataType();
                break;
            case "DefaultValue":
                para = column.getDefaultValue();
                break;
            case "Description":
                para = column.getDescription();
                break;
            case "Length":
                para = column.getLength();
                break;
            case "Precision":
                para = column.getPrecision();
                break;
            case "Scale":
                para = column.getScale();
                break;
            case "ItemKey":
                para = column.getItemKey();
                break;
            case "Persist":
                para = column.isPersist();
                break;
            case "IgnoreSave":
                para = column.isIgnoreSave();
                break;
            case "LocalTimeZone":
                para = column.isLocalTimeZone();
                break;
            // The getter for IsPrimary is used as is; the matching setter converts with
            // TypeConvertor.toBoolean.
            case "IsPrimary":
                para = column.getIsPrimary();
                break;
            case "Cache":
                para = column.getCache();
                break;
            case "NeedRights":
                para = column.getNeedRights();
                break;
            case "IsExpand":
                para = column.isExpand();
                break;
            case "Hidden":
                para = column.isHidden();
                break;
            case "AccessControl":
                para = column.isAccessControl();
                break;
            case "GroupType":
                para = column.getGroupType();
                break;
            // The key Split maps to the split type, and Sort to the sort value; the setter uses
            // the same names, so reads and writes stay symmetric.
            case "Split":
                para = column.getSplitType();
                break;
            case "Sort":
                para = column.getSort();
                break;
            case "PeriodGranularity":
                para = column.getPeriodGranularity();
                break;
            case "IgnoreQuery":
                para = column.isIgnoreQuery();
                break;
            case "SupportI18n":
                para = column.isSupportI18n();
                break;
        }
        return para;
    }

    /**
     * Table sources share some key names with tables (DBTableName, Filter, Statement, Impl,
     * Formula), but use Key instead of TableKey and add Rule and LinkTable.
     */
    public static Object getValue(MetaTableSource metaTableSource, String key) {
        Object para = null;
        switch (key) {
            case "Key":
                para = metaTableSource.getKey();
                break;
            case "DBTableName":
                para = metaTableSource.getDBTableName();
                break;
            case "Description":
                para = metaTableSource.getDescription();
                break;
            case "Rule":
                para = metaTableSource.getRule();
                break;
            case "SourceType":
                para = metaTableSource.getSourceType();
                break;
            case "Filter":
                // The filter holder may be absent, in which case Filter reads as null.
                MetaTableFilter filterObj = metaTableSource.getFilter();
                if (filterObj != null) {
                    para = filterObj.getFilter();
                }
                break;
            case "Formula":
                para = metaTableSource.getFormula();
                break;
            case "Impl":
                para = metaTableSource.getImpl();
                break;
            case "Statement":
                // Statement content is unwrapped the same way as for tables, giving null when no
                // statement holder exists.
                MetaStatement statementObj = metaTableSource.getStatement();
                if (statementObj != null) {
                    para = statementObj.getContent();
                }
                break;
            case "LinkTable":
                para = metaTableSource.getLinkTable();
                break;
        }
        return para;
    }

    /**
     * The cacheObject may be null and is checked before each mirrored write, while dataObject is
     * dereferenced on every matched key. The cache is updated only for ObjectKey, ObjectCaption,
     * PrimaryTable, PrimaryType, SecondaryType, QueryFields and DisplayFields; the history, prefix
     * and ZeroPrefix keys touch the metadata alone.
     */
    public static void setValue(CacheDataObject cacheObject, MetaDataObject dataObject, String key, Object value) {
        switch (key) {
            case "ObjectKey":
                if (cacheObject != null) {
                    cacheObject.setKey(TypeConvertor.toString(value));
                }
                dataObject.setKey(TypeConvertor.toString(value));
                break;
            case "ObjectCaption":
                if (cacheObject != null) {
                    cacheObject.setCaption(TypeConvertor.toString(value));
                }
                dataObject.setCaption(TypeConvertor.toString(value));
                break;
            // The cache names this setPrimaryTableKey while the metadata uses setMainTableKey;
            // both receive the same converted string.
            case "PrimaryTable":
                if (cacheObject != null) {
                    cacheObject.setPrimaryTableKey(TypeConvertor.toString(value));
                }
                dataObject.setMainTableKey(TypeConvertor.toString(value));
                break;
            case "PrimaryType":
                // The value is converted once and the same int goes to both targets, so the cache
                // and the metadata cannot diverge through separate conversions.
                int primaryType = TypeConvertor.toInteger(value);
                if (cacheObject != null) {
                    cacheObject.setPrimaryType(primaryType);
                }
                dataObject.setPrimaryType(primaryType);
                break;
            case "SecondaryType":
                int SecondaryType = TypeConvertor.toInteger(value);
                if (cacheObject != null) {
                    cacheObject.setSecondaryType(SecondaryType);
                }
                dataObject.setSecondaryType(SecondaryType);
                break;
            case "SupportHistory":
                // A missing history is created and attached before the flag is set, so a later
                // getValue for SupportHistory sees the new holder. Even writing false creates a
                // history, after which SaveTargetHistory reads as whatever target the new holder
                // reports rather than null.
                MetaHistory historyMetaObject = dataObject.getHistory();
                if (historyMetaObject == null) {
                    historyMetaObject = new MetaHistory();
                    dataObject.setHistory(historyMetaObject);
                }
                historyMetaObject.setSupport(TypeConvertor.toBoolean(value));
                break;
            case "SaveTargetHistory":
                // Same lazy creation as SupportHistory: whichever history key is written first
                // creates the holder that both keys then share.
                MetaHistory historyMeta = dataObject.getHistory();
                if (historyMeta == null) {
                    historyMeta = new MetaHistory();
                    dataObject.setHistory(historyMeta);
                }
                historyMeta.setTarget(TypeConvertor.toString(value));
                break;
            case "NoPrefix":
                dataObject.setNoPrefix(TypeConvertor.toString(value));
                break;
            case "CustomNoPrefix":
                dataObject.setCustomNoPrefix(TypeConvertor.toString(value));
                break;
            case "ZeroPrefix":
                // ZeroPrefix is stored as an integer, while NoPrefix and CustomNoPrefix above are
                // stored as strings.
                dataObject.setZeroPrefix(TypeConvertor.toInteger(value));
                break;
            case "QueryFields":
                if (cacheObject != null) {
                    cacheObject.setQueryColumn(TypeConvertor.toString(value));
                }
                dataObject.setQueryColumns(TypeConvertor.toString(value));
                break;
            case "DisplayFields":
                if (cacheObject != null) {
                    cacheObject.setDisplayColumns(TypeConvertor.toString(value));
                }
                dataObject.setDisplayColumns(TypeConvertor.toString(value));
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the other cache-aware overloads, cacheTable is not null-checked; it is dereferenced
     * for TableKey, TableCaption and TableMode, so callers must pass a cache table when writing
     * those keys. All other keys touch only metaTable.
     */
    public static void setValue(CacheTable cacheTable, MetaTable metaTable, String key, Object value) {
        switch (key) {
            case "TableKey":
                cacheTable.setKey(TypeConvertor.toString(value));
                metaTable.setKey(TypeConvertor.toString(value));
                break;
            case "TableCaption":
                cacheTable.setCaption(TypeConvertor.toString(value));
                metaTable.setCaption(TypeConvertor.toString(value));
                break;
            case "DBTableName":
                metaTable.setDBTableName(TypeConvertor.toString(value));
                break;
            case "TableMode":
                // TableMode is converted once and written as the cache's mode and the table's
                // mode, keeping the two equal.
                int tableMode = TypeConvertor.toInteger(value);
                cacheTable.setMode(tableMode);
                metaTable.setTableMode(tableMode);
                break;
            case "HisTableName":
                metaTable.setHisTableName(TypeConvertor.toString(value));
                break;
            case "ParentKey":
                metaTable.setParentKey(TypeConvertor.toString(value));
                break;
            case "TableSourceType":
                metaTable.setSourceType(TypeConvertor.toInteger(value));
                break;
            case "Persist":
                metaTable.setPersist(TypeConvertor.toBoolean(value));
                break;
            case "Statement":
                // Blank input clears the statement instead of storing whitespace. For example, "
                // " trims to empty, the statement is set to null, and getValue for Statement then
                // returns null. A non-blank value reuses the existing holder or attaches a new
                // one; the untrimmed text is what gets stored.
                String statement = TypeConvertor.toString(value);
                if (statement.trim().isEmpty() == false) {
                    MetaStatement metaStatement = metaTable.getStatement();
                    if (metaStatement == null) {
                        metaStatement = new MetaStatement();
                        metaTable.setStatement(metaStatement);
                    }
                    metaStatement.setContent(statement);
                } else {
                    metaTable.setStatement(null);
                }
                break;
            case "Impl":
                metaTable.setImpl(TypeConvertor.toString(value));
                break;
            case "Formula":
                metaTable.setFormula(TypeConvertor.toString(value));
                break;
            case "Filter":
                // Filters follow the same rule as statements: whitespace-only input removes the
                // filter holder, and any other text is stored untrimmed in an existing or newly
                // created filter.
                String filterV = TypeConvertor.toString(value);
                if (filterV.trim().isEmpty() == false) {
                    MetaTableFilter metaTableFilter = metaTable.getFilter();
                    if (metaTableFilter == null) {
                        metaTableFilter = new MetaTableFilter();
                        metaTable.setFilter(metaTableFilter);
                    }
                    metaTableFilter.setFilter(filterV);
                } else {
                    metaTable.setFilter(null);
                }
                break;
            case "uniquePrimary":
                metaTable.setUniquePrimary(TypeConvertor.toBoolean(value));
                break;
            case "OrderBy":
                metaTable.setOrderBy(TypeConvertor.toString(value));
                break;
            case "GroupBy":
                metaTable.setGroupBy(TypeConvertor.toString(value));
                break;
            case "PrimaryKey":
                metaTable.setPrimaryKey(TypeConvertor.toString(value));
                break;
            case "IndexPrefix":
                metaTable.setIndexPrefix(TypeConvertor.toString(value));
                break;
            // The key must match the misspelled form used by getValue, or the write reaches the
            // default and is ignored.
            case "refreashfilter":
                metaTable.setRefreshFilter(TypeConvertor.toBoolean(value));
                break;
            case "LazyLoad":
                metaTable.setLazyLoad(TypeConvertor.toBoolean(value));
                break;
            case "LoadInMid":
                metaTable.setLoadInMidUse(TypeConvertor.toBoolean(value));
                break;
            default:
                break;
        }
    }

    /**
     * The cacheColumn is optional and guarded before each mirrored write. Only ColumnKey,
     * ColumnCaption, DataType and Cache are copied to it; every other key updates the MetaColumn
     * alone.
     */
    public static void setValue(CacheColumn cacheColumn, MetaColumn column, String key, Object value) {
        switch (key) {
            case "ColumnKey":
                if (cacheColumn != null) {
                    cacheColumn.setKey(TypeConvertor.toString(value));
                }
                column.setKey(TypeConvertor.toString(value));
                break;
            case "ColumnCaption":
                if (cacheColumn != null) {
                    cacheColumn.setCaption(TypeConvertor.toString(value));
                }
                column.setCaption(TypeConvertor.toString(value));
                break;
            case "DBColumnName":
                column.setDBColumnName(TypeConvertor.toString(value));
                break;
            // DataType is converted separately for each target; both calls receive the same input,
            // so they store the same integer.
            case "DataType":
                if (cacheColumn != null) {
                    cacheColumn.setDataType(TypeConvertor.toInteger(value));
                }
                column.setDataType(TypeConvertor.toInteger(value));
                break;
            case "DefaultValue":
                column.setDefaultValue(TypeConvertor.toString(value));
                break;
            case "Description":
                column.setDescription(TypeConvertor.toString(value));
                break;
            case "Length":
                column.setLength(TypeConvertor.toInteger(value));
                break;
            case "Precision":
                column.setPrecision(TypeConvertor.toInteger(value));
                break;
            case "Scale":
                column.setScale(TypeConvertor.toInteger(value));
                break;
            case "ItemKey":
                column.setItemKey(TypeConvertor.toString(value));
                break;
            case "Persist":
                column.setPersist(TypeConvertor.toBoolean(value));
                break;
            case "IgnoreSave":
                column.setIgnoreSave(TypeConvertor.toBoolean(value));
                break;
            case "LocalTimeZone":
                column.setLocalTimeZone(TypeConvertor.toBoolean(value));
                break;
            // IsPrimary is written as a boolean through setIsPrimary, matching the getIsPrimary
            // read in getValue.
            case "IsPrimary":
                column.setIsPrimary(TypeConvertor.toBoolean(value));
                break;
            case "Cache":
                if (cacheColumn != null) {
                    cacheColumn.setCache(TypeConvertor.toBoolean(value));
                }
                column.setCache(TypeConvertor.toBoolean(value));
                break;
            case "NeedRights":
                column.setNeedRights(TypeConvertor.toInteger(value));
                break;
            case "IsExpand":
                column.setExpand(TypeConvertor.toBoolean(value));
                break;
            case "Hidden":
                column.setHidden(TypeConvertor.toBoolean(value));
                break;
            case "AccessControl":
                column.setAccessControl(TypeConvertor.toBoolean(value));
                break;
            case "GroupType":
                column.setGroupType(TypeConvertor.toInteger(value));
                break;
            case "Split":
                column.setSplitType(TypeConvertor.toInteger(value));
                break;
            case "Sort":
                // Sort is stored as an integer through TypeConvertor.toInteger, so the value must
                // be convertible to a number.
                column.setSort(TypeConvertor.toInteger(value));
                Integer.valueOf(column.getSort());
                break;
            case "PeriodGranularity":
                column.setPeriodGranularity(TypeConvertor.toInteger(value));
                break;
            case "IgnoreQuery":
                column.setIgnoreQuery(TypeConvertor.toBoolean(value));
                break;
            case "SupportI18n":
                column.setSupportI18n(TypeConvertor.toBoolean(value));
                break;
            default:
                break;
        }
    }

    /**
     * Parameters have no cache counterpart and no matching getValue in this class. Keys mix case
     * ("TargetTable" and "FieldKey" versus "targetColumn" and "sourceType") and must be passed
     * exactly. There is no default branch, so an unknown key changes nothing.
     */
    public static void setValue(MetaParameter para, String key, Object value) {
        switch (key) {
            case "TargetTable":
                para.setTargetTable(TypeConvertor.toString(value));
                break;
            case "targetColumn":
                para.setTargetColumn(TypeConvertor.toString(value));
                break;
            case "sourceType":
                para.setSourceType(TypeConvertor.toInteger(value));
                break;
            case "Value":
                para.setValue(TypeConvertor.toString(value));
                break;
            case "FieldKey":
                para.setFieldKey(TypeConvertor.toString(value));
                break;
            case "Formula":
                para.setFormula(TypeConvertor.toString(value));
                break;
            // DataType and sourceType are stored as integers; the other parameter attributes are
            // strings.
            case "DataType":
                para.setDataType(TypeConvertor.toInteger(value));
                break;
            case "Description":
                para.setDescription(TypeConvertor.toString(value));
                break;
        }
    }

    /**
     * Table sources have no cache counterpart. Unlike the table overload, Filter and Statement
     * never clear their holder on blank input: they always create or reuse one and store the
     * converted text.
     */
    public static void setValue(MetaTableSource metaTableSource, String key, Object value) {
        switch (key) {
            case "Key":
                metaTableSource.setKey(TypeConvertor.toString(value));
                break;
            case "DBTableName":
                metaTableSource.setDBTableName(TypeConvertor.toString(value));
                break;
            case "Description":
                metaTableSource.setDescription(TypeConvertor.toString(value));
                break;
            case "Rule":
                metaTableSource.setRule(TypeConvertor.toString(value));
                break;
            case "SourceType":
                metaTableSource.setSourceType(TypeConvertor.toInteger(value));
                break;
            case "Filter":
                // The filter holder is attached before its text is set, so a value of "" leaves an
                // attached filter whose content is "". A later getValue for Filter then returns
                // that text instead of null, unlike a table given the same input.
                MetaTableFilter filter = metaTableSource.getFilter();
                if (filter == null) {
                    filter = new MetaTableFilter();
                    metaTableSource.setFilter(filter);
                }
                filter.setFilter(TypeConvertor.toString(value));
                break;
            case "Formula":
                metaTableSource.setFormula(TypeConvertor.toString(value));
                break;
            case "Impl":
                metaTableSource.setImpl(TypeConvertor.toString(value));
                break;
            case "Statement":
                // The statement holder is created the same way even for blank content, so writing
                // any value, blank or not, leaves a statement attached to the source.
                MetaStatement statement = metaTableSource.getStatement();
                if (statement == null) {
                    statement = new MetaStatement();
                    metaTableSource.setStatement(statement);
                }
                statement.setContent(TypeConvertor.toString(value));
                break;
            case "LinkTable":
                metaTableSource.setLinkTable(TypeConvertor.toString(value));
                break;
        }
    }
}
