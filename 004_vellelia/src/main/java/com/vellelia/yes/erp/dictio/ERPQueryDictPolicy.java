/*
 * Builds parameterized SQL for a dictionary whose items are read from the main table of one data
 * object, which is resolved once at construction. getItemSQL fetches items by OID, and adds a
 * second query against the table's "_T" translation table when any queried column supports i18n.
 * getChildrenSQL lists the child OIDs under a parent, and getQuerySQL searches items by match
 * columns and filter values. Each query pairs its SQL text with a value list whose order must
 * follow the placeholders, so statement parameters, fixed conditions, enable, caller and authority
 * clauses are appended in a set sequence. An optional escape callback rewrites column names in
 * select lists, and sort columns are derived lazily and cached.
 */
package com.vellelia.yes.erp.dictio;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.authority.util.AuthorityCheckUtil;
import com.vellelia.yes.mid.dict.IDictPolicy;
import com.vellelia.yes.mid.dict.IEscapeCallback;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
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
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ERPQueryDictPolicy implements IDictPolicy {

	/**
	 * Besides resolving the main table, this key is passed to the authority check so that
	 * dictionary permission SQL is built for this object.
	 */
	private String dataObjectKey;
	private DefaultContext context;

	/**
	 * Resolved in the constructor; every SQL builder reads table, column and source settings from
	 * it.
	 */
	private MetaTable mainTable;
	/**
	 * Cache for getSortColumnNames. It stays null while no column is sorted, so that case is
	 * recomputed on each call.
	 */
	private String sortColumnNames = null;

	/**
	 * When null, column names go into select lists unchanged.
	 */
	private IEscapeCallback escapeCallback = null;

	/**
	 * Fails with a MetaException from loadMainTable when the data object or its main table is
	 * missing, so a constructed policy always has a main table.
	 */
	public ERPQueryDictPolicy(DefaultContext context, String dataObjectKey) throws Throwable {
		this.dataObjectKey = dataObjectKey;
		this.context = context;
		this.mainTable = loadMainTable(context, dataObjectKey);
	}

	/**
	 * Looks the key up in the context's meta factory. It throws MetaException code 25 when no data
	 * object is defined and code 29 when the object has no primary table, formatting the localized
	 * message with the key.
	 */
	private MetaTable loadMainTable(DefaultContext context, String dataObjectKey) throws Throwable {
		MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject(dataObjectKey);

		if (dataObject == null)
			throw new MetaException(25, SimpleStringFormat.format(
					StringTable.getString(null, "", "NoDataObjectDefined"), new Object[] { dataObjectKey }));

		MetaTable mainTable = dataObject.getMainTable();

		if (mainTable == null)
			throw new MetaException(29,
					SimpleStringFormat.format(StringTable.getString(null, "", "PrimaryTableNotDefined"),
							new Object[] { dataObjectKey }));
		return mainTable;
	}

	public MetaTable getMainTable() {
		return this.mainTable;
	}

	/**
	 * Joins the bound DB column names of sorted columns in table order, appending " desc" to
	 * descending ones; for example, Code ascending and Name descending give "Code,Name desc".
	 * Returns null when no column has a sort.
	 */
	public String getSortColumnNames() {
		if (sortColumnNames == null) {
			StringBuffer sql = new StringBuffer(1024);
			for (Iterator<MetaColumn> iter = this.mainTable.iterator(); iter.hasNext();) {
				MetaColumn metaColumn = iter.next();
				int sort = metaColumn.getSort();

				// 0: no sort, 1: ascending, 2: descending
				if (sort == 0)
					continue;

				if (sort == 1) {
					sql.append(",");
					sql.append(metaColumn.getBindingDBColumnName());
				} else if (sort == 2) {
					sql.append(",");
					sql.append(metaColumn.getBindingDBColumnName());
					sql.append(" desc");
				}
			}

			// Strips the comma written before the first entry.
			if (sql.length() > 0) {
				sortColumnNames = sql.substring(1);
			}
		}

		return sortColumnNames;
	}

	/**
	 * Returns up to two queries keyed by item key: the main query, plus a translation query under
	 * the key with "_T" when any queried column supports i18n. One OID gives "= ?", several use
	 * buildInClause, and an empty list adds no WHERE, so all rows are selected.
	 */
	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> rowid) throws Throwable {
		Map<String, PrepareSQL> sqlMap = new HashMap<String, PrepareSQL>();
		PrepareSQL prepareSQL = new PrepareSQL();
		String itemKey = mainTable.getKey();
		String columnNames = null;
		String tableName = mainTable.getBindingDBTableName();
		// Source type 1 reads the table from a statement. When the statement type is also 1, the
		// text is evaluated by the mid parser, and any SqlString parameters are added first, ahead
		// of the OID values appended later, matching their placeholder order.
		if (mainTable.getSourceType().intValue() == 1) {
			tableName = mainTable.getStringStatement();
			if ((!StringUtil.isBlankOrNull(tableName)) && (mainTable.getStatement().getType().intValue() == 1)) {
				Object obj = this.context.getMidParser().eval(0, tableName);
				if (obj instanceof SqlString) {
					SqlString sqlString = (SqlString) obj;
					tableName = sqlString.getSql();
					prepareSQL.addAllValue(sqlString.getParameterList());
				} else {
					tableName = obj.toString();
				}
			}
		}
		boolean iscontainI18N = false;
		List<MetaColumn> columnList = null;
		StringBuffer sqlbuf = new StringBuffer();
		for (Iterator<MetaColumn> iter = this.mainTable.iterator(); iter.hasNext();) {
			MetaColumn metaColumn = iter.next();
			if (metaColumn.isIgnoreQuery()) {
				continue;
			}
			
			// The list is created on the first i18n column, so it stays null when there are none
			// and is read only when iscontainI18N is set.
			if (!iscontainI18N && metaColumn.isSupportI18n()) {
				iscontainI18N = true;
				columnList = new ArrayList<MetaColumn>();
			}
			
			if (metaColumn.isSupportI18n()) {
				columnList.add(metaColumn);
			}

			String column = metaColumn.getBindingDBColumnName();
			sqlbuf.append(",");
			sqlbuf.append(this.escapeCallback == null?column: this.escapeCallback.call(column));
		}
		if (sqlbuf.length() > 0) {
			columnNames = sqlbuf.substring(1);
		}

		String baseSQL = "SELECT " + columnNames + " FROM " + tableName;
		String i18n_sql = null;

		if (iscontainI18N) {
			StringBuilder sqlbuilder = new StringBuilder();

			for (MetaColumn metaColumn : columnList) {
				String column = metaColumn.getBindingDBColumnName();
				sqlbuilder.append(",");
				sqlbuilder.append(this.escapeCallback == null?column:this.escapeCallback.call(column));
			}

			String i18nColumnNames = null;
			if (sqlbuilder.length() > 0) {
				i18nColumnNames = sqlbuilder.substring(1);
			}

			// Selects only the i18n columns plus Lang and SrcLangOID; SrcLangOID links each
			// translated row back to an OID in the main table.
			i18n_sql = "SELECT " + i18nColumnNames + "," + "Lang" + "," + "SrcLangOID" + " FROM " + tableName
					+ "_T";
		}

		String oidColumn = mainTable.getOIDColumn().getBindingDBColumnName();
		oidColumn = this.escapeCallback == null?oidColumn: this.escapeCallback.call(oidColumn);
		
		if (rowid.size() == 1) {
			baseSQL = baseSQL + " WHERE " + oidColumn + " = ? ";
			prepareSQL.addValue((Long) rowid.get(0));
		} else if (rowid.size() > 0) {
			baseSQL = baseSQL + " WHERE " + buildInClause(oidColumn, rowid, prepareSQL);
		}

		if (iscontainI18N) {
			// Uses its own value list because its placeholders are separate from the main query's.
			PrepareSQL i18n_prepareSQL = new PrepareSQL();

			if (rowid.size() == 1) {
				i18n_sql = i18n_sql + " WHERE SrcLangOID = ? ";
				i18n_prepareSQL.addValue((Long) rowid.get(0));
			} else if (rowid.size() > 0) {
				i18n_sql = i18n_sql + " WHERE " + buildInClause("SrcLangOID", rowid, i18n_prepareSQL);
			}

			i18n_prepareSQL.setSQL(i18n_sql);
			sqlMap.put(itemKey + "_T", i18n_prepareSQL);
		}

		prepareSQL.setSQL(baseSQL);
		sqlMap.put(itemKey, prepareSQL);

		return sqlMap;
	}

	/**
	 * Upper bound of placeholders per IN list; larger OID lists are split into OR-joined groups.
	 */
	static final int SPLIT_IN_COUNT = 900;

	/**
	 * Builds "column IN (...) OR column IN (...)" with at most SPLIT_IN_COUNT placeholders per IN list.
	 */
	private static String buildInClause(String column, List<Long> oids, PrepareSQL pSQL) {
		String inClause = "";
		StringBuilder orSB = new StringBuilder();
		// Starting at 1 makes a group close at each multiple of SPLIT_IN_COUNT. For example, 2000
		// OIDs give groups of 900, 900 and 200, while exactly 900 closes one group inside the loop
		// and leaves nothing over.
		int count = 1;

		for (Iterator<Long> it = oids.iterator(); it.hasNext();) {
			Long rowid = (Long) it.next();

			if (count % SPLIT_IN_COUNT == 0) {
				orSB.append(",?");
				pSQL.addValue(rowid);
				inClause = inClause + " OR " + column + " IN (" + orSB.substring(1).toString() + ")";
				orSB = new StringBuilder();
			} else {
				orSB.append(",?");
				pSQL.addValue(rowid);
			}

			count++;
		}

		// The leftover placeholders form the last group.
		if (orSB.length() > 0) {
			inClause = inClause + "OR " + column + " IN (" + orSB.substring(1).toString() + ")";
		}

		// Drops the first three characters, the leading " OR" or "OR ", so the clause begins at
		// the first group; an empty list yields "".
		if (inClause.length() > 0) {
			inClause = inClause.substring(3);
		}

		return inClause;
	}

	/**
	 * Always returns null here, as do the other null-returning overrides below.
	 */
	@Override
	public ItemTableMetaDatas getItemTableMetaDatas(String oid) {
		return null;
	}

	public PrepareSQL getParentIDSQL(ItemData id) {
		return null;
	}

	public PrepareSQL getAdjustChildrenSQL(ItemData parentid, ItemData childid) {
		return null;
	}

	/**
	 * Delegates with isWriteAuthority false, so the authority condition is applied.
	 */
	public PrepareSQL getChildrenSQL(ItemData parentid, PrepareSQL queryWhere, int enableType, int authorityType, IItemFilter filter, String filterCondition, String formKey) throws Throwable {
		return this.getChildrenSQL(parentid, queryWhere, enableType, authorityType, false, filter, filterCondition, formKey);
	}

	/**
	 * Selects child OIDs whose ParentID equals the parent's OID and whose OID is above zero, then
	 * ANDs on enable, caller and authority conditions. Values are collected in placeholder order:
	 * statement parameters, parent OID, zero, enable values, caller values, authority values. The
	 * main table is expected to define ParentID and Enable columns.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData parentid, PrepareSQL queryWhere, int enableType, int authorityType, boolean isWriteAuthority, IItemFilter filter, String filterCondition, String formKey) throws Throwable {
		List<Object> prepareValues = new ArrayList<Object>();

		String tableInfo = mainTable.getBindingDBTableName();
		if (mainTable.getSourceType().intValue() == 1) {
			tableInfo = mainTable.getStringStatement();
			if ((!StringUtil.isBlankOrNull(tableInfo)) && (mainTable.getStatement().getType().intValue() == 1)) {
				Object obj = this.context.getMidParser().eval(0, tableInfo);
				if (obj instanceof SqlString) {
					SqlString sqlString = (SqlString) obj;
					tableInfo = sqlString.getSql();
					prepareValues.addAll(sqlString.getParameterList());
				} else {
					tableInfo = obj.toString();
				}
			}
		}

		long parentOID = parentid.getOID();

		String columnOID = mainTable.getOIDColumn().getBindingDBColumnName();
		String columnParentID = ((MetaColumn) this.mainTable.get("ParentID")).getBindingDBColumnName();
		String columnEnable = ((MetaColumn) this.mainTable.get("Enable")).getBindingDBColumnName();

		StringBuilder orSB = new StringBuilder(1024);
		orSB.append("SELECT ");
		orSB.append(columnOID);
		orSB.append(" FROM ");
		orSB.append(tableInfo);
		orSB.append(" WHERE " + columnParentID + " = ? AND ");
		orSB.append(columnOID);
		orSB.append(" > ? ");

		prepareValues.add(Long.valueOf(parentOID));
		prepareValues.add(Integer.valueOf(0));

		// DictTools builds the enable filter from enableType; a null result or empty SQL adds
		// nothing.
		PrepareSQL enableWhereSQL = DictTools.getEnableWhereClause(enableType, columnEnable);
		if ((enableWhereSQL != null) && (!enableWhereSQL.getSQL().isEmpty())) {
			orSB.append(" AND " + enableWhereSQL.getSQL());
			prepareValues.addAll(enableWhereSQL.getPrepareValues());
		}

		if (queryWhere != null) {
			orSB.append(" AND " + queryWhere.getSQL());
			prepareValues.addAll(queryWhere.getPrepareValues());
		}

		// With isWriteAuthority true no authority SQL is added; otherwise a non-blank condition is
		// wrapped in parentheses so its own ORs stay inside the AND chain.
		if (!isWriteAuthority) {
			PrepareSQL authSQL = AuthorityCheckUtil.dictAuthoritySql(context, this.dataObjectKey, columnOID, authorityType, filterCondition, formKey);

			if ((authSQL != null) && (!StringUtil.isBlankOrNull(authSQL.getSQL()))) {
				orSB.append(" AND (" + authSQL.getSQL() + ") ");
				prepareValues.addAll(authSQL.getPrepareValues());
			}
		}

		String baseSQL = orSB.toString();

		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(baseSQL);
		prepareSQL.addAllValue(prepareValues);

		return prepareSQL;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(ItemData parentid, int statusType) {

		return null;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> parentids, int statusType) {

		return null;
	}

	/**
	 * Delegates with queryFromLikeWhere false and paging type 0, so matchWhere may name only one
	 * column.
	 */
	public PrepareSQL getQuerySQL(String matchWhere, String likeWhere, PrepareSQL queryWhere, ItemData parentid, int enableType,
			boolean likeOnStart, int authorityType, IItemFilter filter, String filterCondition, String formKey) throws Throwable {
		return getQuerySQL(matchWhere, likeWhere, queryWhere, parentid, enableType, false, likeOnStart, 0, authorityType, filter,
				filterCondition, formKey);
	}

	/**
	 * matchWhere lists column keys separated by ";", and likeWhere lists filter values separated
	 * by ",". Each value is compared with each match column, and the comparisons are joined with
	 * OR inside one AND group. When i18n columns exist, the select joins the "_T" table for the
	 * current locale and is wrapped as subquery T.
	 */
	public PrepareSQL getQuerySQL(String matchWhere, Object likeWhere, PrepareSQL queryWhere, ItemData parentid, int enableType,
			boolean queryFromLikeWhere, boolean likeOnStart, int pagingQueryType, int authorityType, IItemFilter filter, String filterCondition,
			String formKey) throws Throwable {
		matchWhere = matchWhere == null ? "" : matchWhere;

		String[] columnsArr = matchWhere.split(";");

		String tableName = this.mainTable.getBindingDBTableName();
		// Derived from the bound DB table name, before any statement substitution below.
		String i18nTableName = tableName + "_T";
		String columnNames = null;
		boolean iscontainI18N = false;

		StringBuffer sqlbuf = new StringBuffer();
		for (Iterator<MetaColumn> iter = this.mainTable.iterator(); iter.hasNext();) {
			MetaColumn metaColumn = iter.next();
			if (metaColumn.isIgnoreQuery()) {
				continue;
			}

			String metaColumnName = metaColumn.getBindingDBColumnName();

			sqlbuf.append(",");
			String column;
			
			if (metaColumn.isSupportI18n()) {
				iscontainI18N = true;
				// i18n columns are read from the joined translation table and the others from the
				// main table, each qualified by its table name.
				column = i18nTableName + "." + metaColumnName;
			} else {
				column = tableName + "." + metaColumnName;
			}

			sqlbuf.append(
					this.escapeCallback == null?column: this.escapeCallback.call(column));
			
		}
		if (sqlbuf.length() > 0) {
			columnNames = sqlbuf.substring(1);
		}

		// The message says the dictionary's locate method may match only one field and shows the
		// given matchWhere.
		if (queryFromLikeWhere == false && columnsArr.length > 1) {
			throw new RuntimeException("字典" + this.dataObjectKey + "locate方法值允许匹配一个字段， " + "当前匹配字段为[" + matchWhere + "].");
		}

		List<MetaColumn> columnList = new ArrayList<MetaColumn>();
		// Empty entries and keys not found in the main table are skipped without error.
		for (String column : columnsArr) {
			if ((column == null) || (column.isEmpty()))
				continue;

			if (this.mainTable.containsKey(column)) {
				columnList.add((MetaColumn) this.mainTable.get(column));
			}
		}

		List<Object> prepareValues = new ArrayList<Object>();
		// Same statement handling as getItemSQL; its parameters lead prepareValues, ahead of the
		// locale and zero added below.
		if (this.mainTable.getSourceType().intValue() == 1) {
			tableName = this.mainTable.getStringStatement();
			if ((!StringUtil.isBlankOrNull(tableName)) && (this.mainTable.getStatement().getType().intValue() == 1)) {
				Object obj = this.context.getMidParser().eval(0, tableName);
				if (obj instanceof SqlString) {
					SqlString sqlString = (SqlString) obj;
					tableName = sqlString.getSql();
					prepareValues.addAll(sqlString.getParameterList());
				} else {
					tableName = obj.toString();
				}
			}
		}

		String columnOID = this.mainTable.getOIDColumn().getBindingDBColumnName();

		StringBuffer sbSQL = new StringBuffer();

		if (iscontainI18N) {
			sbSQL.append("SELECT * FROM (");
		}

		sbSQL.append("SELECT ");
		sbSQL.append(columnNames);
		sbSQL.append(" FROM ");
		sbSQL.append(tableName);
		if (iscontainI18N) {
			  // Joins on OID = SrcLangOID and Lang = ?. The locale string is added right after any
			  // statement parameters so that it lines up with this placeholder.
			  sbSQL.append(" LEFT JOIN ").append(i18nTableName).append(" ON ").append(tableName ).append(".OID = ").append(i18nTableName ).append(".SrcLangOID AND ").append(i18nTableName).append(".Lang = ?")
			  		.append(" ) T");
			  prepareValues.add(String.valueOf(this.context.getEnv().getLocale()));//获取环境中的语言
		}
		// With a translation join, this filter applies to the outer query over subquery T.
		sbSQL.append(" WHERE ").append(columnOID).append(" > ?");
		// The value 0 is bound to the OID > ? placeholder.
		prepareValues.add(Integer.valueOf(0));

		if (queryWhere != null) {
			sbSQL.append(" AND ");
			sbSQL.append(queryWhere.getSQL());
			prepareValues.addAll(queryWhere.getPrepareValues());
		}

		// Unlike getChildrenSQL, the enable filter is added only when the table has an Enable
		// column.
		if (this.mainTable.containsKey("Enable")) {
			PrepareSQL enableWhereSQL = DictTools.getEnableWhereClause(enableType, ((MetaColumn) this.mainTable.get("Enable")).getBindingDBColumnName());
			if ((enableWhereSQL != null) && (!enableWhereSQL.getSQL().isEmpty())) {
				sbSQL.append(" AND " + enableWhereSQL.getSQL());
				prepareValues.addAll(enableWhereSQL.getPrepareValues());
			}
		}

		StringBuffer orSB = new StringBuffer();
		if ((likeWhere != null) && (!TypeConvertor.toString(likeWhere).isEmpty())) {
			String[] likeWheres = likeWhere.toString().split(",");

			for (String likeFilter : likeWheres) {
				if ((likeFilter == null) || (likeFilter.length() <= 0))
					continue;

				for (MetaColumn column : columnList) {
					String dbColumn = column.getBindingDBColumnName();
					String canonicalColumn = column.getKey();

					// Because likeFilter is reassigned, once it is upper-cased for a Code or
					// UseCode column, later columns see the upper-cased value for the same filter.
					if ((canonicalColumn.equalsIgnoreCase("Code")) || (canonicalColumn.equalsIgnoreCase("UseCode"))) {
						likeFilter = likeFilter.toUpperCase();
					}

					int dbDataType = column.getDataType();
					// Only these three data type codes count as strings, which get LIKE or
					// equality. Numeric columns match only numeric filter values, and any other
					// pairing adds no comparison.
					boolean isTypeString = (dbDataType == 1002) || (dbDataType == 1011) || (dbDataType == 1012);

					if ((queryFromLikeWhere) && (isTypeString)) {
						orSB.append(" OR " + dbColumn + " LIKE ? ");

						// Backslash is escaped first, then % and _, so the wildcards are matched
						// literally. For example, "c%d" on Code becomes "C\%D", bound as "%C\%D%".
						if ((likeFilter.contains("%")) || (likeFilter.contains("_"))) {
							String escapedFilter = StringUtil.replaceAll(likeFilter, "\\", "\\\\");
							escapedFilter = StringUtil.replaceAll(escapedFilter, "%", "\\%");
							escapedFilter = StringUtil.replaceAll(escapedFilter, "_", "\\_");
							try {
								// The ESCAPE clause depends on the DB type code: 4 gets a doubled
								// backslash in the SQL text, 1, 2 and 8 get a single one, and
								// other types get none. The bound value is the same in every case.
								switch (this.context.getDBManager().getDBType()) {
								case 4:
									prepareValues.add("%" + escapedFilter + "%");
									orSB.append(" escape '\\\\' ");
									break;
								case 1:
								case 2:
								case 8:
									prepareValues.add("%" + escapedFilter + "%");
									orSB.append(" escape '\\' ");
									break;
								default:
									prepareValues.add("%" + escapedFilter + "%");
								}
							} catch (Throwable e) {
								// A failure reading the DB type is logged, not rethrown.
								LogSvr.getInstance().error(e.getMessage(), e);
							}
						} else {
							prepareValues.add("%" + likeFilter + "%");
						}
					} else if (isTypeString) {
						orSB.append(" OR " + dbColumn + " = ?");
						prepareValues.add(TypeConvertor.toString(likeFilter));
					} else if ((column.isNumeric()) && (StringUtil.isNumeric(likeFilter))) {
						orSB.append(" OR " + dbColumn + " = ?");
						prepareValues.add(TypeConvertor.toDataType(dbDataType, likeFilter));
					}
				}
			}
		}
		if (orSB.length() > 0) {
			// Removes the leading " OR" from the first comparison.
			orSB.delete(0, 3);

			// Parentheses are added whenever there is a match column, so the ORs stay inside the
			// AND chain.
			if (columnList.size() >= 1) {
				sbSQL.append(" AND (");
				sbSQL.append(orSB);
				sbSQL.append(")");
			} else {
				sbSQL.append(" AND ");
				sbSQL.append(orSB);
			}
		}

		// likeOnStart is passed as the isWriteAuthority argument, so a true value leaves out the
		// authority condition.
		appendAuthorityCondition(this.context, sbSQL, prepareValues, likeOnStart, this.dataObjectKey, columnOID, authorityType, filter,
				filterCondition, formKey);

		PrepareSQL sql = new PrepareSQL();
		sql.setSQL(sbSQL.toString());
		sql.addAllValue(prepareValues);
		return sql;
	}

	/**
	 * Appends the authority condition as "AND(...)" with its values only when isWriteAuthority is
	 * false and the authority SQL is non-blank.
	 */
	private void appendAuthorityCondition(DefaultContext context, StringBuffer sqlBufer, List<Object> prepareValues, boolean isWriteAuthority,
			String dataObjectKey, String columnName, int authorityType, IItemFilter filter, String filterCondition, String formKey)
			throws Throwable {
		if (!isWriteAuthority) {
			PrepareSQL authSQL = AuthorityCheckUtil.dictAuthoritySql(context, dataObjectKey, columnName, authorityType, filterCondition, formKey);
			if ((authSQL != null) && (!StringUtil.isBlankOrNull(authSQL.getSQL()))) {
				sqlBufer.append(" AND(").append(authSQL.getSQL()).append(") ");

				prepareValues.addAll(authSQL.getPrepareValues());
			}
		}
	}

	public PrepareSQL getAllItemSQL(PrepareSQL whereSQL, int status, boolean isWriteAuthority, int pageQueryType, IItemFilter filter)
			throws Throwable {
		return null;
	}

	/**
	 * Affects only later calls. getSortColumnNames and getChildrenSQL never use the callback.
	 */
	@Override
	public void setEscapeCallback(IEscapeCallback escapeCallback) {
		this.escapeCallback = escapeCallback;
	}

	/**
	 * Does nothing for this policy.
	 */
	public void enableCluster() {
	}

	@Override
	public Map<String, PrepareSQL> getAllItemSQLMap(PrepareSQL whereSQL, int status, boolean isWriteAuthority) throws Throwable {
		
		return null;
	}
}
