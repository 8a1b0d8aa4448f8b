/*
 * Builds SQL for looking up, listing children of, and searching items of one dictionary backed by
 * a data object's main table. The constructor resolves that main table once, and every SQL builder
 * reads column bindings from it. The FROM target is either the bound table or, for
 * statement-sourced tables, an evaluated statement whose parameters are bound ahead of the WHERE
 * values. getItemSQL and getQuerySQL pass selected column names through an optional escape
 * callback set with setEscapeCallback, so it must be set before those calls to take effect. The
 * other builders and the cluster hook return null or do nothing.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.dict.DictItemGlobalRightFilterUtil;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ERPQueryDictPolicy implements IDictPolicy {

	/**
	 * Used both to load the data object and as the key for dictionary rights lookups in
	 * getChildrenSQL.
	 */
	private String dictKey;
	private DefaultContext context;

	private MetaTable mainTable;

	/**
	 * Lazily built ORDER BY list. It stays null when no column is sorted, so it is then rebuilt on
	 * every call.
	 */
	private String sortColumnNames = null;

	/**
	 * Optional hook applied to column names. It stays null until setEscapeCallback is called, and
	 * then names are used as they are.
	 */
	private IEscapeCallback escapeCallback = null;

	static final int SPLIT_IN_COUNT = 900;

	/**
	 * Loads the main table eagerly, so an unknown key or a data object without a main table fails
	 * here rather than in a later SQL call.
	 */
	public ERPQueryDictPolicy(DefaultContext context, String key) throws Throwable {
		dictKey = key;
		this.context = context;
		this.mainTable = loadMainTable(context, key);
	}

	/**
	 * Throws a MetaException with a localized message when the data object is missing or has no
	 * main table, so the mainTable field is never null after construction.
	 */
	private MetaTable loadMainTable(DefaultContext context, String key) throws Throwable {
		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(key);
		if (dataObject == null) {
			throw new MetaException(MetaException.NO_DATAOBJECT_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { key }));
		}
		MetaTable mainTable = dataObject.getMainTable();
		if (mainTable == null) {
			throw new MetaException(MetaException.PRIMARY_TABLE_NOT_DEFINED,
					SimpleStringFormat.format(StringTable.getString(null, "", "PrimaryTableNotDefined"), new Object[] { key }));
		}
		return mainTable;
	}

	public MetaTable getMainTable() {
		return mainTable;
	}

	public String getSortColumnNames() {
		if (sortColumnNames == null) {
			StringBuffer result = new StringBuffer(1024);
			for (Iterator<MetaColumn> iter = mainTable.iterator(); iter.hasNext();) {
				MetaColumn column = iter.next();
				int sort = column.getSort();
				// 0: no sort, 1: ascending, 2: descending
				if (sort == 0) {
					continue;
				} else {
					if (sort == 1) {
						result.append(",");
						result.append(column.getBindingDBColumnName());
					} else if (sort == 2) {
						result.append(",");
						result.append(column.getBindingDBColumnName());
						result.append(" desc");
					}
				}
			}
			// For example, column A with sort 1 and column B with sort 2 give ",A,B desc".
			// Dropping the first character yields "A,B desc".
			if (result.length() > 0) {
				sortColumnNames = result.substring(1);
			}
		}
		return sortColumnNames;
	}

	/**
	 * Returns a single-entry map keyed by the main table key. It selects every column not marked
	 * ignore-query and filters by the OID column.
	 */
	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> bds) throws Throwable {
		Map<String, PrepareSQL> sqls = new HashMap<String, PrepareSQL>();
		String sql = null;
		String tableKey = mainTable.getKey();
		String columnNames = null;
		PrepareSQL sqOne = new PrepareSQL();
		String tableName = mainTable.getBindingDBTableName();

		// A source type of 1 makes the FROM target the table's statement text. When the statement
		// type is also 1, that text is evaluated first, and a SqlString result contributes both
		// SQL and bound values.
		if (mainTable.getSourceType() == 1) {
			tableName = mainTable.getStringStatement();
			if (!StringUtil.isBlankOrNull(tableName) && mainTable.getStatement().getType() == 1) {
				Object result = this.context.getMidParser().eval(0, tableName);
				if (result instanceof SqlString) {
					SqlString sqlStr = (SqlString) result;
					tableName = sqlStr.getSql();
					// These values are added before any WHERE value because their placeholders
					// appear earlier in the FROM clause, and binding is positional.
					sqOne.addAllValue(sqlStr.getParameterList());
				} else {
					tableName = result.toString();
				}
			}
		}
		StringBuffer c = new StringBuffer();
		for (Iterator<MetaColumn> iter = mainTable.iterator(); iter.hasNext();) {
			MetaColumn column = iter.next();
			if (column.isIgnoreQuery()) {
				continue;
			}
			String columnName = column.getBindingDBColumnName();
			c.append(",");
			c.append(escapeCallback == null ? columnName : escapeCallback.call(columnName));
		}
		if (c.length() > 0) {
			columnNames = c.substring(1);
		}
		sql = "SELECT " + columnNames + " FROM " + tableName;
		// 处理BD查询SQL语句
		String oid = mainTable.getOIDColumn().getBindingDBColumnName();
		oid = escapeCallback == null ? oid : escapeCallback.call(oid);
		// An empty id list adds no WHERE clause, so the query then returns every row of the
		// source.
		if (bds.size() == 1) {
			sql += " WHERE " + oid + " = ? ";
			sqOne.addValue(bds.get(0));
		} else if (bds.size() > 0) {
			// With several ids, the values are written into the SQL text as literals rather than
			// bound as parameters.
			sql += " WHERE " + buildInClause(oid, bds);
		}
		sqOne.setSQL(sql);
		sqls.put(tableKey, sqOne);
		return sqls;
	}

	// Splits the ids into several IN lists of at most SPLIT_IN_COUNT values joined by OR
	private static String buildInClause(String columnName, List<Long> ids) {
		// For example, 1000 ids give one IN list of the first 900, flushed when index reaches 900,
		// and a second list of the remaining 100 added after the loop.
		String clause = "";
		StringBuilder values = new StringBuilder();
		int index = 1;
		for (Long id : ids) {
			if (index % SPLIT_IN_COUNT == 0) {
				values.append(",");
				values.append(id);
				clause = clause + " OR " + columnName + " IN (" + values.substring(1).toString() + ")";
				values = new StringBuilder();
			} else {
				values.append(",");
				values.append(id);
			}
			index++;
		}
		if (values.length() > 0) {
			clause = clause + "OR " + columnName + " IN (" + values.substring(1).toString() + ")";
		}
		// This removes the leading connector: " OR" when a chunk was flushed in the loop, or "OR "
		// when only the final chunk exists.
		if (clause.length() > 0) {
			clause = clause.substring(3);
		}
		return clause;
	}

	/**
	 * This and the other builders that return null provide no SQL for this policy.
	 */
	public ItemTableMetaDatas getItemTableMetaDatas(String parameter) {
		return null;
	}

	public PrepareSQL getParentIDSQL(ItemData bd) {
		return null;
	}

	public PrepareSQL getAdjustChildrenSQL(ItemData bd, ItemData pbd) {
		return null;
	}

	/**
	 * Applies rights filtering by delegating with ignoreRights set to false.
	 */
	public PrepareSQL getChildrenSQL(ItemData bd, PrepareSQL filterSQL, int filter) throws Throwable {
		return getChildrenSQL(bd, filterSQL, filter, false);
	}

	/**
	 * Selects only the OID of direct children of bd whose OID is positive, narrowed by the enable
	 * flag, the caller's filter and, unless ignoreRights is set, dictionary rights.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData bd, PrepareSQL filterSQL, int filter, boolean ignoreRights)
			throws Throwable {
		List<Object> parameter = new ArrayList<Object>();

		String tableName = mainTable.getBindingDBTableName();
		if (mainTable.getSourceType() == 1) {
			tableName = mainTable.getStringStatement();
			if (!StringUtil.isBlankOrNull(tableName) && mainTable.getStatement().getType() == 1) {
				Object result = this.context.getMidParser().eval(0, tableName);
				if (result instanceof SqlString) {
					SqlString sqlStr = (SqlString) result;
					tableName = sqlStr.getSql();
					parameter.addAll(sqlStr.getParameterList());
				} else {
					tableName = result.toString();
				}
			}
		}
		long bdOID = bd.getOID();

		String bdOIDColumn = mainTable.getOIDColumn().getBindingDBColumnName();
		// The ParentID and Enable columns are read without a containsKey check here, unlike
		// getQuerySQL, which checks for Enable first.
		String parentIDColumn = mainTable.get("ParentID").getBindingDBColumnName();
		String enableFlagColumn = mainTable.get("Enable").getBindingDBColumnName();

		StringBuilder sql = new StringBuilder(1024);
		sql.append("SELECT ");
		sql.append(bdOIDColumn);
		sql.append(" FROM ");
		sql.append(tableName);
		// The parent OID placeholder follows any statement parameters and precedes the enable,
		// filter and rights values, matching the order in which parameter is filled.
		sql.append(" WHERE " + parentIDColumn + " = ? AND ");
		sql.append(bdOIDColumn);
		sql.append(" > 0 ");
		parameter.add(bdOID);
		PrepareSQL enableWhere = DictTools.getEnableWhereClause(filter, enableFlagColumn);
		if (enableWhere != null && !enableWhere.getSQL().isEmpty()) {
			sql.append("AND " + enableWhere.getSQL());
			parameter.addAll(enableWhere.getPrepareValues());
		}
		if (filterSQL != null) {
			sql.append(" AND " + filterSQL.getSQL());
			parameter.addAll(filterSQL.getPrepareValues());
		}
		// The OID IN subquery is added only when the operator lacks full rights on this
		// dictionary. The global filter below runs whenever rights are not ignored.
		if (!ignoreRights) {
			if (!RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(this.dictKey)
					.hasAllRights()) {
				PrepareSQL rightFilterSQL = OperatorRightsUtil.getDictRightSQL(context.getVE(), this.dictKey);
				if (rightFilterSQL != null) {
					sql.append(" AND " + bdOIDColumn + " IN (" + rightFilterSQL.getSQL() + ")");
					parameter.addAll(rightFilterSQL.getPrepareValues());
				}
			}
			// The builder is passed in and may be appended to. No value is added to parameter at
			// this point.
			DictItemGlobalRightFilterUtil.createGlobalRightFilter(this.context, this.dictKey, sql, "", bdOIDColumn);
		}
		String sqlStr = sql.toString();

		PrepareSQL childrenSQL = new PrepareSQL();
		childrenSQL.setSQL(sqlStr);
		childrenSQL.addAllValue(parameter);

		return childrenSQL;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(ItemData bd, int filter) {
		return null;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> bds, int filter) {
		return null;
	}

	/**
	 * Builds a locate or search query: it selects all queryable columns, then ANDs the filter, the
	 * enable condition and an OR group over the given field keys and values.
	 */
	public PrepareSQL getQuerySQL(String fieldKey, Object val, PrepareSQL filterSQL, ItemData parentBD, int filter,
			boolean includeSubItem) throws Throwable {
		String localFieldKey = fieldKey;
		if (localFieldKey == null) {
			localFieldKey = "";
		}
		// Several field keys are separated by ";", for example "Code;Name". A null key becomes
		// empty and so matches no column.
		String[] localFieldKeys = localFieldKey.split(";");

		String columnNames = null;
		StringBuffer c = new StringBuffer();
		for (Iterator<MetaColumn> iter = mainTable.iterator(); iter.hasNext();) {
			MetaColumn column = iter.next();
			if (column.isIgnoreQuery()) {
				continue;
			}
			String columnName = column.getBindingDBColumnName();
			c.append(",");
			c.append(this.escapeCallback == null ? columnName : escapeCallback.call(columnName));
		}
		if (c.length() > 0) {
			columnNames = c.substring(1);
		}
		if (includeSubItem == false) { // 非根据FieldKey定位Item
			if (localFieldKeys.length > 1) {
				throw new RuntimeException("字典" + this.dictKey + "locate方法值允许匹配一个字段， 当前匹配字段为[" + localFieldKey + "].");
			}
		}
		List<MetaColumn> locateFieldKies = new ArrayList<MetaColumn>();
		for (String field : localFieldKeys) {
			// Keys that are empty or not columns of the main table are silently dropped. If none
			// remain, no value condition is added.
			if (field != null && !field.isEmpty() && this.mainTable.containsKey(field)) {
				locateFieldKies.add(this.mainTable.get(field));
			}
		}
		List<Object> parameter = new ArrayList<Object>();

		String tableName = mainTable.getBindingDBTableName();
		if (mainTable.getSourceType() == 1) {
			tableName = mainTable.getStringStatement();
			if (!StringUtil.isBlankOrNull(tableName) && mainTable.getStatement().getType() == 1) {
				Object result = this.context.getMidParser().eval(0, tableName);
				if (result instanceof SqlString) {
					SqlString sqlStr = (SqlString) result;
					tableName = sqlStr.getSql();
					parameter.addAll(sqlStr.getParameterList());
				} else {
					tableName = result.toString();
				}
			}
		}
		String bdOIDColumn = this.mainTable.getOIDColumn().getBindingDBColumnName();
		StringBuffer querySQL = new StringBuffer();

		querySQL.append("SELECT ");
		querySQL.append(columnNames);
		querySQL.append(" FROM ");
		querySQL.append(tableName);
		// The "> 0" term gives the following conditions a leading AND to attach to.
		querySQL.append(" WHERE " + bdOIDColumn + " > 0");

		if (filterSQL != null) {
			querySQL.append(" AND ");
			querySQL.append(filterSQL.getSQL());

			parameter.addAll(filterSQL.getPrepareValues());
		}

		// Enable is optional here: a table without it gets no enable condition.
		if (this.mainTable.containsKey("Enable")) {
			PrepareSQL enableWhere = DictTools.getEnableWhereClause(filter,
					this.mainTable.get("Enable").getBindingDBColumnName());
			if (enableWhere != null && !enableWhere.getSQL().isEmpty()) {
				querySQL.append(" AND " + enableWhere.getSQL());
				parameter.addAll(enableWhere.getPrepareValues());
			}
		}
		StringBuffer appendCondition = new StringBuffer();
		// Values are separated by commas, and every non-empty value is tried against every locate
		// column. For example, "A1,B" with two string columns in a fuzzy search gives four LIKE
		// terms.
		if ((val != null) && (!TypeConvertor.toString(val).isEmpty())) {
			String[] vals = val.toString().split(",");
			String point = "%";
			for (String v : vals) {
				if ((v != null) && (v.length() > 0)) {
					for (MetaColumn localFieldkey : locateFieldKies) {
						String locateColumn = localFieldkey.getBindingDBColumnName();
						int type = localFieldkey.getDataType();

						// string, large string and text columns
						boolean isVarChar = type == 1002 || type == 1011 || type == 1012;

						if ((includeSubItem) && (isVarChar)) { // 需要使用like来做模糊搜索
							appendCondition.append(" OR " + locateColumn + " LIKE ? ");
							String s = v;
							// Backslashes are doubled first, so the backslashes added before % and
							// _ are not doubled again.
							if (s.contains("%") || s.contains("_")) {
								s = StringUtil.replaceAll(s, "\\", "\\\\");
								s = StringUtil.replaceAll(s, "%", "\\%");
								s = StringUtil.replaceAll(s, "_", "\\_");

								try {
									// The ESCAPE clause and its quoting depend on the database
									// type code. Other codes get the wrapped pattern with no
									// ESCAPE clause.
									switch (this.context.getDBManager().getDBType()) {
									case 1:
									case 2:
									case 8:
										parameter.add(point + s + point);
										appendCondition.append(" escape '\\' ");
										break;
									case 4:
										parameter.add(point + s + point);
										appendCondition.append(" escape '\\\\' ");
										break;
									default:
										parameter.add(point + s + point);
										break;
									}
								} catch (Throwable e) {
									LogSvr.getInstance().error(e.getMessage(), e);
								}
							} else {
								parameter.add(point + s + point);
							}
						} else if (isVarChar) {
							appendCondition.append(" OR " + locateColumn + " = ?");
							parameter.add(TypeConvertor.toString(v));
						} else {
							// Non-string columns are used only if numeric and only for numeric
							// values. Any other column adds no term for that value.
							if (localFieldkey.isNumeric()) {
								if (StringUtil.isNumeric(v)) {
									appendCondition.append(" OR " + locateColumn + " = ?");
									parameter.add(TypeConvertor.toDataType(type, v));
								}
							}
						}

					}
				}
			}
		}

		if (appendCondition.length() > 0) {
			// Removes the " OR" that leads the first term.
			appendCondition.delete(0, 3);
			// Parentheses are needed when several columns or several values may each add an OR. Without them
			// the ORs would bind looser than the earlier ANDs and bypass the id, filter and enable
			// conditions. With one column, several comma-separated values also produce OR terms.
			if (locateFieldKies.size() > 1 || appendCondition.indexOf(" OR ") >= 0) {
				querySQL.append(" AND (");
				querySQL.append(appendCondition);
				querySQL.append(")");
			} else {
				querySQL.append(" AND ");
				querySQL.append(appendCondition);
			}
		}

		PrepareSQL sqOne = new PrepareSQL();
		sqOne.setSQL(querySQL.toString());
		sqOne.addAllValue(parameter);

		return sqOne;
	}

	public Map<String, PrepareSQL> getAllItemSQL(PrepareSQL filterSQL, int filter) {
		return null;
	}

	@Override
	public PrepareSQL getAllItemSQL(PrepareSQL filterSQL, int filter, boolean ignoreRights) {
		return null;
	}

	/**
	 * A fuzzy query searches with like, as includeSubItem does above.
	 */
	@Override
	public PrepareSQL getQuerySQL(String fieldKey, Object val, PrepareSQL filterSQL, ItemData parentBD, int filter,
			boolean isFuzzy, boolean ignoreRights, int queryMatchType) throws Throwable {
		// isFuzzy is passed through as includeSubItem. The ignoreRights and queryMatchType
		// arguments are not used.
		return getQuerySQL(fieldKey, val, filterSQL, parentBD, filter, isFuzzy);
	}

	/**
	 * Locates by one field with an exact match.
	 */
	@Override
	public PrepareSQL getQuerySQL(String fieldKey, String val, PrepareSQL filterSQL, ItemData parentBD, int filter,
			boolean ignoreRights) throws Throwable {
		// The cast to Object selects the six-argument search overload instead of this method, so
		// the call does not recurse. Passing false there forces exact matching and a single field
		// key.
		return getQuerySQL(fieldKey, (Object) val, filterSQL, parentBD, filter, false);
	}

	/**
	 * Does nothing for this policy.
	 */
	@Override
	public void enableCluster() {
	}

	@Override
	public void setEscapeCallback(IEscapeCallback callback) {
		this.escapeCallback = callback;
	}
}
