/*
 * Builds parameterised SQL for reading one dictionary's items out of the tables that an
 * ItemTableMetaDatas describes. Each result is a PrepareSQL: the SQL text plus its bind values, in
 * the same order as the `?` placeholders. Child and descendant queries use the main table's
 * parent-ID column or its left/right tree-bound columns. Cache loads produce one statement per
 * table flagged as cached, keyed by that table's key. Select-list columns, and the key columns in
 * getItemSQL, go through the escape callback once setEscapeCallback has supplied one, so that call
 * must come first to take effect.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDictPolicy implements IDictPolicy {

    private ItemTableMetaDatas metaDatas = null;
    private VE ve = null;
    /**
     * Escape callback for column names. While it is null, column names are written as they are.
     */
    private IEscapeCallback cb = null;

    private DefaultContext context = null;

    /**
     * Largest number of ids that getSQLIn puts in one IN list before it starts another list joined
     * by OR.
     */
    static final int SPLIT_IN_COUNT = 900;

    public DefaultDictPolicy(DefaultContext context, ItemTableMetaDatas tableMetaDatas) {
	ve = context.getVE();
	this.context = context;
	this.metaDatas = tableMetaDatas;
    }

    public String getItemKey() {
	return this.metaDatas.getItemKey();
    }

    @Override
    public PrepareSQL getChildrenSQL(ItemData parentData, PrepareSQL sqlWhere, int enableType) throws Throwable {
	return getChildrenSQL(parentData, sqlWhere, enableType, false);
    }

    @Override
    public PrepareSQL getChildrenSQL(ItemData parentData, PrepareSQL sqlWhere, int enableType, boolean ignoreRights) throws Throwable {
	String key = this.metaDatas.getItemKey();
	ItemTableMetaData mainTableMetaData = this.metaDatas.getMainTable();
	String tableName = mainTableMetaData.getTableName();
	// The parent's OID is the first bind value, matching the first `?` in the WHERE clause.
	long parentID = parentData.getOID();
	String oidColumnName = mainTableMetaData.getOIDColumnName();
	String parentIDColumnName = mainTableMetaData.getParentIDColumnName();
	String enableColumnName = mainTableMetaData.getEnableColumnName();

	StringBuffer selectSQL = new StringBuffer();

	// DB types 10 and 11 need the literal item key typed as VARCHAR
	if (context.getDBManager().getDBType() != 11 && context.getDBManager().getDBType() != 10) {
	    selectSQL.append("SELECT '");
	} else {
	    selectSQL.append("SELECT VARCHAR'");
	}

	selectSQL.append(key);
	selectSQL.append("' AS ITEMKEY , ");
	selectSQL.append(oidColumnName);

	selectSQL.append(" FROM ");
	selectSQL.append(tableName);
	selectSQL.append(" WHERE ");
	selectSQL.append(parentIDColumnName);
	selectSQL.append(" = ? AND ");
	selectSQL.append(oidColumnName);
	// Requiring OID above 0 leaves out the row with OID 0, which SyncDictItemCache uses as the
	// root item.
	selectSQL.append(" > 0 ");

	List<Object> values = new ArrayList<Object>();
	values.add(parentID);

	// getEnableWhereClause returns only SQL text and no bind values, so this clause adds nothing
	// to the values list.
	String enableClause = DictTools.getEnableWhereClause(enableType, enableColumnName);
	if (enableClause != null && !enableClause.isEmpty()) {
	    selectSQL.append("AND ".concat(enableClause));
	}
	// The caller's extra condition is appended after the parent placeholder, so its values are
	// added after parentID to keep the binding order.
	if (sqlWhere != null) {
	    selectSQL.append(" AND ").append(sqlWhere.getSQL());
	    values.addAll(sqlWhere.getPrepareValues());
	}

	// When the operator lacks full rights on this dictionary, results are limited to the OIDs
	// returned by the rights subquery. Its bind values come last, matching its position at the end
	// of the SQL. If getDictRightSQL returns null, no limit is added.
	if (!ignoreRights) {
	    if (!RightsProviderFactory.getInstance().newRightsProvider(this.context).getDictRights(key).hasAllRights()) {
		PrepareSQL sqlPrepareRightValue = OperatorRightsUtil.getDictRightSQL(ve, key);
		if (sqlPrepareRightValue != null) {
		    selectSQL.append(" AND ").append(oidColumnName).append(" IN (").append(sqlPrepareRightValue.getSQL()).append(")");
		    values.addAll(sqlPrepareRightValue.getPrepareValues());
		}
	    }
	}

	String selectStr = selectSQL.toString();

	PrepareSQL resultPrepareSQL = new PrepareSQL();
	resultPrepareSQL.setSQL(selectStr);
	resultPrepareSQL.addAllValue(values);

	return resultPrepareSQL;
    }

    @Override
    public PrepareSQL getAllChildrenSQL(ItemData parentData, int enableType) {
	ItemTableMetaData mainTableMetaData = this.metaDatas.getMainTable();
	String tableName = mainTableMetaData.getTableName();
	String itemKey = parentData.getItemKey();
	long parentID = parentData.getOID();

	String oidColumnName = mainTableMetaData.getOIDColumnName();
	String enableColumnName = mainTableMetaData.getEnableColumnName();
	String tLeftColumnName = mainTableMetaData.getTLeftColumnName();
	String tRightColumnName = mainTableMetaData.getTRightColumnName();

	StringBuffer selectSQL = new StringBuffer();
	selectSQL.append("SELECT '");
	selectSQL.append(itemKey);
	selectSQL.append("' AS ITEMKEY , ");
	selectSQL.append(oidColumnName);

	selectSQL.append(" FROM ");
	selectSQL.append(tableName);
	selectSQL.append(" T1 WHERE EXISTS ( SELECT 1 FROM ");
	selectSQL.append(tableName);
	selectSQL.append(" T2 WHERE T2.").append(oidColumnName).append(" = ? ");
	selectSQL.append("AND T2.").append(tLeftColumnName).append(" < T1.").append(tLeftColumnName).append(" AND T2.").append(tRightColumnName)
		.append(" > T1.").append(tRightColumnName).append(" )");

	// The enable column is qualified with T1 so the filter applies to the descendant rows, not to
	// the T2 parent row.
	String enableClause = DictTools.getEnableWhereClause(enableType, "T1." + enableColumnName);
	if (enableClause != null && !enableClause.isEmpty()) {
	    selectSQL.append(" AND ".concat(enableClause));
	}

	String selectStr = selectSQL.toString();

	PrepareSQL resultPrepareSQL = new PrepareSQL();
	resultPrepareSQL.setSQL(selectStr);
	resultPrepareSQL.addValue(parentID);

	return resultPrepareSQL;
    }

    @Override
    public Map<String, PrepareSQL> getItemSQL(List<Long> ids) {
	Map<String, PrepareSQL> prepareSQLMap = new HashMap<String, PrepareSQL>();

	String mainTable = metaDatas.getMainTable().getKey();
	String rootColumnsStr = null;

	for (ItemTableMetaData tableMetaData : metaDatas.values()) {

	    if (!tableMetaData.isNeedCached()) {
		continue;
	    }

	    PrepareSQL sql = new PrepareSQL();

	    String tableName = tableMetaData.getTableName();

	    StringBuffer columnsSQLBuffer = new StringBuffer();
	    Collection<String> columns = tableMetaData.getSelectColumnKeys();

	    for (String col : columns) {
		columnsSQLBuffer.append(",");
		columnsSQLBuffer.append(cb == null ? col : cb.call(col));
	    }

	    // The separator is prepended to every column, so the first comma is stripped here. For
	    // columns a and b, ",a,b" becomes "a,b".
	    if (columnsSQLBuffer.length() > 0) {
		rootColumnsStr = columnsSQLBuffer.substring(1);
	    }

	    String selectSQL = "SELECT " + rootColumnsStr + " FROM " + tableName;
	    String whereBaseSQL = tableName + ".";
	    String whereSQL = null;

	    if (tableMetaData.getKey().equalsIgnoreCase(mainTable)) {
		whereSQL = whereBaseSQL + (cb == null ? tableMetaData.getOIDColumnName() : cb.call(tableMetaData.getOIDColumnName()));
	    } else {
		whereSQL = whereBaseSQL + (cb == null ? tableMetaData.getSOIDColumnName() : cb.call(tableMetaData.getSOIDColumnName()));
	    }

	    if (ids.size() == 1) {
		selectSQL += " WHERE " + whereSQL + " = ? ";
		sql.addValue(ids.get(0));
	    } else if (ids.size() > 0) {
		selectSQL += " WHERE " + getSQLIn(whereSQL, ids);
	    }

	    sql.setSQL(selectSQL);
	    prepareSQLMap.put(tableMetaData.getKey(), sql);
	}

	return prepareSQLMap;
    }

    /**
     * Joins the ids into IN lists of at most SPLIT_IN_COUNT literals each. For 1000 ids, the 900th
     * id closes the first list, " OR col IN (id1..id900)", and the last 100 go into a trailing "OR
     * col IN (...)".
     */
    private static String getSQLIn(String columnName, List<Long> ids) {
	StringBuilder strBuilder = new StringBuilder();
	String result = "";
	
	// Split the ids into IN lists of SPLIT_IN_COUNT values joined by OR
	int count = 1;
	for (Long oid : ids) {

	    if (count % SPLIT_IN_COUNT == 0) {
		strBuilder.append(",").append(oid);
		result += " OR " + columnName + " IN (" + strBuilder.substring(1).toString() + ")";
		strBuilder = new StringBuilder();	    
		
	    } else {
		strBuilder.append(",").append(oid);
	    }
	    count++;
	}

	if (strBuilder.length() > 0) {
	    result += "OR " + columnName + " IN (" + strBuilder.substring(1).toString() + ")";
	}
	
	// substring(3) drops the leading OR. A result that began with " OR " keeps one leading space,
	// and one that began with "OR " keeps none.
	if (result.length() > 0) {
	    result = result.substring(3);
	}
	
	return result;
    }

    @Override
    public Map<String, PrepareSQL> getAllItemSQL(PrepareSQL conditionSQL, int enableType) {
	Map<String, PrepareSQL> prepareSQLMap = new HashMap<String, PrepareSQL>();

	ItemTableMetaData mainTableMetaData = metaDatas.getMainTable();
	String mainTableName = mainTableMetaData.getTableName();
	String mainTableKey = metaDatas.getMainTable().getKey();
	String mainTableOIDColumn = mainTableMetaData.getOIDColumnName();
	String mainTableEnableColumn = mainTableMetaData.getEnableColumnName();
	String rootColumnsStr = null;

	for (ItemTableMetaData tableMetaData : metaDatas.values()) {

	    if (!tableMetaData.isNeedCached()) {
		continue;
	    }

	    PrepareSQL sql = new PrepareSQL();

	    String tableName = tableMetaData.getTableName();

	    StringBuffer columnsSQLBuffer = new StringBuffer();
	    Collection<String> columns = tableMetaData.getSelectColumnKeys();

	    for (String col : columns) {
		columnsSQLBuffer.append(",");
		columnsSQLBuffer.append(cb == null ? col : cb.call(col));
	    }

	    if (columnsSQLBuffer.length() > 0) {
		rootColumnsStr = columnsSQLBuffer.substring(1);
	    }

	    String selectSQL = "SELECT " + rootColumnsStr + " FROM " + tableName;
	    // The enable clause always targets the main table's enable column, even for non-main
	    // tables, which are tied to the main table through the EXISTS subquery.
	    String enableClause = DictTools.getEnableWhereClause(enableType, mainTableEnableColumn);

	    List<Object> values = new ArrayList<Object>();
	    if (tableMetaData.getKey().equalsIgnoreCase(mainTableKey)) {
		selectSQL += " WHERE " + mainTableOIDColumn + " > 0";
		if (enableClause != null && !enableClause.isEmpty()) {
		    selectSQL += " AND " + enableClause;
		}

		if (conditionSQL != null) {
		    selectSQL += " AND " + conditionSQL.getSQL();
		    values.addAll(conditionSQL.getPrepareValues());
		}
	    } else {
		String whereExists = "";
		// The EXISTS is added only when there is an enable filter. Without one, a non-main table
		// is limited by the caller's condition alone, or not at all.
		if (enableClause != null && !enableClause.isEmpty()) {
		    String sOID = tableMetaData.getSOIDColumnName();
		    whereExists = whereExists + " EXISTS (SELECT 1 FROM " + mainTableName + " WHERE " + tableName + "." + sOID + " = " + mainTableOIDColumn + " AND " + enableClause + ")";
		}

		if (conditionSQL != null) {
		    if (whereExists.length() > 0) {
			whereExists = whereExists + " AND ";
		    }
		    whereExists += conditionSQL.getSQL();
		    values.addAll(conditionSQL.getPrepareValues());
		}

		if (whereExists.length() > 0) {
		    selectSQL += " WHERE " + whereExists;
		}
	    }

	    sql.setSQL(selectSQL);
	    sql.addAllValue(values);

	    prepareSQLMap.put(tableMetaData.getKey(), sql);
	}

	return prepareSQLMap;
    }

    @Override
    public ItemTableMetaDatas getItemTableMetaDatas(String key) {
	return this.metaDatas;
    }

    @Override
    public PrepareSQL getAdjustChildrenSQL(ItemData childData, ItemData coorectlyItemData) {
	ItemTableMetaData mainTableMetaData = this.metaDatas.getMainTable();
	String tableName = mainTableMetaData.getTableName();
	String pid = mainTableMetaData.getParentIDColumnName();
	Long pOID = coorectlyItemData.getOID();

	StringBuffer selectSQL = new StringBuffer();
	selectSQL.append("UPDATE ").append(tableName);
	selectSQL.append(" SET ").append(pid).append(" = ?");

	selectSQL.append(" WHERE ").append(pid).append("= ?");

	String selectStr = selectSQL.toString();

	PrepareSQL resultPrepareSQL = new PrepareSQL();
	resultPrepareSQL.setSQL(selectStr);
	resultPrepareSQL.addValue(childData.getOID());
	resultPrepareSQL.addValue(pOID);

	return resultPrepareSQL;
    }

    @Override
    public PrepareSQL getParentIDSQL(ItemData itemData) throws Throwable {

	PrepareSQL psql = new PrepareSQL();

	ItemTableMetaData main = metaDatas.getMainTable();
	String mainTable = main.getTableName();
	String mainTableOidColumn = main.getOIDColumnName();
	String parentIDColumn = main.getParentIDColumnName();
	String itemKey = metaDatas.getItemKey();

	String selectSQL = "";

	if (context.getDBManager().getDBType() != 11 && context.getDBManager().getDBType() != 10) {
	    selectSQL = new StringBuilder().append("select '").append(itemKey).append("' AS ITEMKEY, ").append(parentIDColumn).append(" AS ")
		    .append(mainTableOidColumn).append(" from ").append(mainTable).append(" where ").append(mainTableOidColumn).append(" = ?").toString();
	} else {
	    selectSQL = new StringBuilder().append("select varchar '").append(itemKey).append("' AS ITEMKEY, ").append(parentIDColumn).append(" AS ")
		    .append(mainTableOidColumn).append(" from ").append(mainTable).append(" where ").append(mainTableOidColumn).append(" = ?").toString();
	}

	psql.setSQL(selectSQL);
	psql.addValue(itemData.getOID());

	return psql;
    }

    @Override
    public PrepareSQL getQuerySQL(final String colKeys, final Object value, PrepareSQL conditionSQL, ItemData parentData, int enableType, boolean fuzzy) {
	String fullColKeys = colKeys;
	if (fullColKeys == null) {
	    fullColKeys = "";
	}
	String[] colArray = fullColKeys.split(";");

	ItemTableMetaData mainTableMetaData = this.metaDatas.getMainTable();
	String rootColumnsStr = null;

	StringBuffer columnsSQLBuffer = new StringBuffer();
	Collection<String> columns = mainTableMetaData.getSelectColumnKeys();

	for (String col : columns) {
	    columnsSQLBuffer.append(",");
	    columnsSQLBuffer.append(cb == null ? col : cb.call(col));
	}

	if (columnsSQLBuffer.length() > 0) {
	    rootColumnsStr = columnsSQLBuffer.substring(1);
	}

	// An exact match may name only one column key, so a semicolon-separated list of two or more
	// keys throws here.
	if (!fuzzy && colArray.length > 1) {
	    throw new RuntimeException("字典" + this.metaDatas.getItemKey() + "locate方法值允许匹配一个字段， 当前匹配字段为[" + fullColKeys + "].");
	}

	List<String> fullColKeys2 = new ArrayList<String>();
	String currentLang = ve.getEnv().getLocale();
	String defaultLang = "";
	// If the default language cannot be read, it stays empty. Localized columns are then used
	// whenever the locale is not empty.
	try {
	    defaultLang = ve.getMetaFactory().getSolution().getDefaultLang();
	} catch (Throwable e) {
	    e.printStackTrace();
	}
	for (String colKey : colArray) {
	    if (colKey == null || colKey.isEmpty()) {
		continue;
	    }

	    // An i18n column is swapped for its locale variant, key_locale, when the current locale
	    // differs from the solution's default language. A key that is neither i18n nor a known
	    // column is skipped without an error.
	    if (!mainTableMetaData.getI18nColumns().isEmpty() && mainTableMetaData.getI18nColumns().contains(colKey)
		    && !defaultLang.equals(currentLang)) {
		colKey = colKey + "_" + currentLang;
		fullColKeys2.add(mainTableMetaData.getColumnName(colKey).toUpperCase());
	    } else if (mainTableMetaData.containsColumnKey(colKey)) {
		colKey = mainTableMetaData.getColumnName(colKey).toUpperCase();
		fullColKeys2.add(colKey);
	    }
	}

	String tableName = mainTableMetaData.getTableName();
	String oidColumnName = mainTableMetaData.getOIDColumnName();
	String tLeftColumnName = mainTableMetaData.getTLeftColumnName();
	String tRightColumnName = mainTableMetaData.getTRightColumnName();
	String enableColumnName = mainTableMetaData.getEnableColumnName();

	List<Object> values = new ArrayList<Object>();

	StringBuffer selectSQL = new StringBuffer();

	selectSQL.append("SELECT ");
	selectSQL.append(rootColumnsStr);
	selectSQL.append(" FROM ");
	selectSQL.append(tableName);

	selectSQL.append(" WHERE ").append(oidColumnName).append(" > 0");

	if (conditionSQL != null) {
	    selectSQL.append(" AND ");
	    selectSQL.append(conditionSQL.getSQL());
	    values.addAll(conditionSQL.getPrepareValues());
	}

	String enableClause = DictTools.getEnableWhereClause(enableType, enableColumnName);
	if (enableClause != null && !enableClause.isEmpty()) {
	    selectSQL.append(" AND ".concat(enableClause));
	}

	// A parent OID of 0 or a null parent means no subtree limit. Otherwise the rows must lie
	// strictly inside the parent's left/right bounds.
	if (parentData != null && parentData.getOID() != 0) {
	    selectSQL.append(" AND ").append(tLeftColumnName).append(" > ").append("(SELECT ").append(tLeftColumnName).append(" FROM ").append(tableName)
		    .append(" WHERE ").append(oidColumnName).append(" = ? ) AND ").append(tRightColumnName).append(" < ").append("(SELECT ")
		    .append(tRightColumnName).append(" FROM ").append(tableName).append(" WHERE ").append(oidColumnName).append(" = ? )");

	    values.add(parentData.getOID());
	    values.add(parentData.getOID());
	}

	StringBuffer whereStr = new StringBuffer();
	// A null or empty value adds no match condition, so only the condition, enable and parent
	// filters apply.
	if (value != null && !TypeConvertor.toString(value).isEmpty()) {
	    for (String columnKey : fullColKeys2) {
		if (fuzzy) {
		    whereStr.append(" OR UPPER(").append(tableName).append(".").append(columnKey).append(") LIKE ? ");
		    values.add("%" + value.toString().toUpperCase() + "%");
		} else {
		    whereStr.append(" OR UPPER(").append(tableName).append(".").append(columnKey).append(") = ?");
		    values.add(value.toString().toUpperCase());
		}
	    }
	}

	if (whereStr.length() > 0) {
	    // Removes the leading " OR" of the first term.
	    whereStr.delete(0, 3);
	    // With more than one column, the OR terms are wrapped in parentheses so they do not weaken
	    // the AND filters before them.
	    if (fullColKeys2.size() > 1) {
		selectSQL.append(" AND (");
		selectSQL.append(whereStr);
		selectSQL.append(")");
	    } else {
		selectSQL.append(" AND ");
		selectSQL.append(whereStr);
	    }
	}

	String selectStr = selectSQL.toString();

	PrepareSQL resultPrepareSQL = new PrepareSQL();
	resultPrepareSQL.setSQL(selectStr);
	resultPrepareSQL.addAllValue(values);

	return resultPrepareSQL;
    }

    @Override
    public PrepareSQL getAllChildrenSQL(List<ItemData> itemDatas, int enableType) {
	return null;
    }

    @Override
    public void setEscapeCallback(IEscapeCallback cb) {
	this.cb  = cb;		
    }
}
