/*
 * Builds the parameterized SQL that reads one dictionary's items: direct children, all
 * descendants, parent IDs, lookups by field value, whole-table reads and per-table reads by OID.
 * Each builder writes a SELECT (or the configured query statement) and a base WHERE. It then
 * passes the same StringBuilder and values list to the inherited process* helpers, so each
 * placeholder and its bound value are appended together. Descendant and subtree filters use the
 * main table's nested-set left/right columns, while direct children use the parent ID column.
 * Every result is a PrepareSQL holding the SQL text and its values.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.DictQueryMatchUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDictPolicy extends AbstractDictPolicy {
	/**
	 * Metadata of the single item key this policy serves; every builder reads the main table and
	 * its column names from it.
	 */
	protected ItemTableMetaDatas metaDatas = null;
	/**
	 * Taken from the context at construction; supplies the current locale and the solution's
	 * default language for the i18n column lookups in the query builders.
	 */
	protected VE ve = null;
	/**
	 * Source of the database manager used for the DB type checks, and passed to every process*
	 * helper.
	 */
	protected DefaultContext context = null;

	/**
	 * Package-private; DictPolicyFactory builds it with the metadata of one item key. The
	 * context's VE is read here, so it must already be set.
	 */
	DefaultDictPolicy(DefaultContext context, ItemTableMetaDatas metaDatas) {
		this.ve = context.getVE();
		this.context = context;
		this.metaDatas = metaDatas;
	}

	public String getItemKey() {
		return this.metaDatas.getItemKey();
	}

	/**
	 * The argument is ignored: this policy serves one item key, so the same metadata comes back
	 * for any key.
	 */
	@Override
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey) {
		return this.metaDatas;
	}

	/**
	 * Delegates to the four-argument form with the ignore-rights flag false, so the rights clause
	 * is applied.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData pItemData,
			PrepareSQL filterSQL, int stateMask) throws Throwable {
		return this.getChildrenSQL(pItemData, filterSQL, stateMask, false);
	}

	/**
	 * Selects the direct children of pItemData by matching the parent ID column to its OID, which
	 * is the first bound value. With parent OID 7 and no other clauses, the text is SELECT 'key'
	 * AS ITEMKEY , OID FROM T WHERE PARENTID = ? AND OID > 0, and the values are [7].
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData pItemData,
			PrepareSQL pFilterSQL, int pStateMask, boolean pIgnoreRights)
			throws Throwable {
		String itemKey = this.metaDatas.getItemKey();
		long oid = pItemData.getOID();
		ItemTableMetaData mainTable = this.metaDatas.getMainTable();
		String sTableName = mainTable.getTableName();
		String OID = this.escape(mainTable.getOIDColumnName());
		String PARENTID = this.escape(mainTable.getParentIDColumnName());
		String ENABLE = this.escape(mainTable.getEnableColumnName());
		StringBuilder sb = new StringBuilder();
		String queryStatement = this.metaDatas.getQueryStatement();
		// A configured query statement replaces the whole SELECT ... FROM part, so it must end
		// where a WHERE clause can be appended.
		if (queryStatement != null && queryStatement.isEmpty() == false) {
			sb.append(queryStatement);
		} else {
			// For DB types 10 and 11 the constant item key is written as a VARCHAR-typed literal;
			// other databases get a plain string literal.
			if (this.context.getDBManager().getDBType() == 11
					|| this.context.getDBManager().getDBType() == 10) {
				sb.append("SELECT VARCHAR'");
			} else
				sb.append("SELECT '");
			sb.append(itemKey);
			sb.append("' AS ITEMKEY , ");
			sb.append(OID);
			sb.append(" FROM ");
			sb.append(sTableName);
		}
		// OID > 0 leaves out rows whose OID is zero or negative.
		sb.append(" WHERE " + PARENTID + " = ? AND ");
		sb.append(OID);
		sb.append(" > 0 ");
		List<Object> values = new ArrayList<Object>();
		values.add(Long.valueOf(oid));
		// Each helper appends its SQL fragment and the values for its own placeholders together,
		// so the values list stays in placeholder order after the parent OID.
		processStateMask(this.context, sb, values, pStateMask, ENABLE);
		processFilter(this.context, sb, values, pFilterSQL);
		processRights(this.context, sb, values, pIgnoreRights, itemKey,
				OID);
		processCluster(this.context, sb, values, itemKey);
		String sSQL = sb.toString();
		PrepareSQL ret = new PrepareSQL();
		ret.setSQL(sSQL);
		ret.addAllValue(values);
		return ret;
	}

	/**
	 * Selects every descendant of pItemData at any depth through the nested-set columns. T2 is the
	 * given node, and a row T1 qualifies when its left value is greater and its right value
	 * smaller than T2's, so the node itself is excluded. For a node with left 2 and right 9, rows
	 * with (3, 4) and (5, 8) match. No filter or rights clause is added here.
	 */
	@Override
	public PrepareSQL getAllChildrenSQL(ItemData pItemData, int pStateMask)
			throws Throwable {
		ItemTableMetaData mainTable = this.metaDatas.getMainTable();
		String sTableName = mainTable.getTableName();
		String itemKey = pItemData.getItemKey();
		long oid = pItemData.getOID();
		String OID = this.escape(mainTable.getOIDColumnName());
		String ENABLE = this.escape(mainTable.getEnableColumnName());
		String TLEFT = this.escape(mainTable.getTLeftColumnName());
		String TRIGHT = this.escape(mainTable.getTRightColumnName());
		List<Object> values = new ArrayList<Object>();
		StringBuilder sb = new StringBuilder();

		// Always the plain literal, and the item key comes from pItemData rather than from the
		// metadata.
		sb.append("SELECT '");
		sb.append(itemKey);
		sb.append("' AS ITEMKEY , ");
		sb.append(OID);
		sb.append(" FROM ");
		sb.append(sTableName);
		sb.append(" T1 WHERE EXISTS ( SELECT 1 FROM ");
		sb.append(sTableName);
		sb.append(" T2 WHERE T2." + OID + " = ? ");
		sb.append("AND T2." + TLEFT + " < T1." + TLEFT + " AND T2." + TRIGHT
				+ " > T1." + TRIGHT + " )");
		values.add(Long.valueOf(oid));
		// Qualified with T1 because the outer and inner queries read the same table.
		processStateMask(this.context, sb, values, pStateMask, "T1." + ENABLE);
		processCluster(this.context, sb, values, itemKey);
		String sSQL = sb.toString();
		PrepareSQL ret = new PrepareSQL();
		ret.setSQL(sSQL);
		ret.addAllValue(values);
		return ret;
	}

	/**
	 * Builds one statement for each table whose metadata is marked as needing cache, keyed by that
	 * table's key. The main table is matched on its OID column and every other table on its SOID
	 * column. A single OID is bound as a parameter, while several are written into the SQL text as
	 * IN lists. An empty list adds no WHERE, so the whole table is read.
	 */
	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> oids) {
		Map<String, PrepareSQL> map = new HashMap<String, PrepareSQL>();
		PrepareSQL prepareSQL = null;
		String mainTableKey = this.metaDatas.getMainTable().getKey();
		StringBuilder sb = null;
		String select = null;
		for (ItemTableMetaData metaData : this.metaDatas.values()) {
			if (!metaData.isNeedCached())
				continue;
			prepareSQL = new PrepareSQL();
			sb = new StringBuilder();
			for (String s : metaData.getSelectColumnKeys()) {
				sb.append(",");
				sb.append(this.escape(s));
			}
			// The list was built with a comma before every column, so the first character is
			// dropped.
			if (sb.length() > 0)
				select = sb.substring(1);
			String sTableName = metaData.getTableName();
			String sSQL = "SELECT " + select + " FROM " + sTableName;
			String colName = sTableName + ".";
			if (metaData.getKey().equalsIgnoreCase(mainTableKey)) {
				colName += this.escape(metaData.getOIDColumnName());
			} else {
				colName += this.escape(metaData.getSOIDColumnName());
			}
			if (oids.size() == 1) {
				sSQL += " WHERE " + colName + " = ? ";
				prepareSQL.addValue((oids.get(0)));
			} else if (oids.size() > 0) {
				sSQL += " WHERE " + getSQLIn(colName, oids);
			}
			prepareSQL.setSQL(sSQL);
			map.put(metaData.getKey(), prepareSQL);
		}
		return map;
	}

	/**
	 * Largest number of values placed in one IN list by getSQLIn.
	 */
	static final int SPLIT_IN_COUNT = 900;

	/**
	 * Splits oids into IN lists of at most SPLIT_IN_COUNT values joined with OR, writing the
	 * numbers straight into the text. Each list is prefixed with OR, and the first three
	 * characters of the result are cut off. For oids [4, 5], the text OR T.OID IN (4,5) becomes "
	 * T.OID IN (4,5)". An empty list returns an empty string.
	 */
	protected static String getSQLIn(String colName, List<Long> oids) {
		String ret = "";
		StringBuilder sb = new StringBuilder();
		int index = 1;
		for (Long oid : oids) {
			// Every SPLIT_IN_COUNT-th value closes the current list and starts a new builder.
			if (index % SPLIT_IN_COUNT == 0) {
				sb.append(",");
				sb.append(oid);
				ret += " OR " + colName + " IN (" + sb.substring(1).toString()
						+ ")";
				sb = new StringBuilder();
			} else {
				sb.append(",");
				sb.append(oid);
			}

			index++;
		}
		// Values left after the last full group form the final list.
		if (sb.length() > 0)
			ret += "OR " + colName + " IN (" + sb.substring(1).toString() + ")";
		if (ret.length() > 0)
			ret = ret.substring(3);
		return ret;
	}

	/**
	 * Reads every main-table row with OID > 0, narrowed by the state, filter, rights and cluster
	 * clauses. It selects the main table's configured select columns unless a query statement is
	 * set.
	 */
	@Override
	public PrepareSQL getAllItemSQL(PrepareSQL pFilterSQL, int pStateMask,
			boolean pIgnoreRights) throws Throwable {
		ItemTableMetaData metaTable = this.metaDatas.getMainTable();
		String sTableName = metaTable.getTableName();
		String OID = this.escape(metaTable.getOIDColumnName());
		String ENABLE = this.escape(metaTable.getEnableColumnName());
		String select = null;
		String itemKey = this.getItemKey();
		StringBuilder sbSelect = new StringBuilder();
		for (String s : metaTable.getSelectColumnKeys()) {
			sbSelect.append(",");
			sbSelect.append(this.escape(s));
		}
		if (sbSelect.length() > 0)
			select = sbSelect.substring(1);
		StringBuilder sb = new StringBuilder();
		String queryStatement = this.metaDatas.getQueryStatement();
		if (queryStatement != null && queryStatement.isEmpty() == false) {
			sb.append(queryStatement);
		} else {
			sb.append("SELECT ");
			sb.append(select);
			sb.append(" FROM ");
			sb.append(sTableName);
		}
		sb.append(" WHERE " + OID + " > 0");
		List<Object> values = new ArrayList<Object>();
		processStateMask(this.context, sb, values, pStateMask, ENABLE);
		processFilter(this.context, sb, values, pFilterSQL);
		processRights(this.context, sb, values, pIgnoreRights, itemKey,
				OID);
		processCluster(this.context, sb, values, itemKey);
		String sSQL = sb.toString();
		PrepareSQL ret = new PrepareSQL();
		ret.setSQL(sSQL);
		ret.addAllValue(values);
		return ret;
	}

	/**
	 * Returns the parent ID of itemData aliased as the OID column, with the dictionary's item key
	 * as a constant ITEMKEY column, so the row reads like an item reference to the parent. The
	 * item's OID is the only bound value.
	 */
	@Override
	public PrepareSQL getParentIDSQL(ItemData itemData) throws Throwable {
		PrepareSQL sql = new PrepareSQL();
		ItemTableMetaData mainTable = this.metaDatas.getMainTable();
		String sTableName = mainTable.getTableName();
		String OID = this.escape(mainTable.getOIDColumnName());
		String PARENTID = this.escape(mainTable.getParentIDColumnName());
		String itemKey = this.metaDatas.getItemKey();
		String sSQL = null;
		if (context.getDBManager().getDBType() == 11
				|| context.getDBManager().getDBType() == 10) {
			sSQL = "select varchar '" + itemKey + "' AS ITEMKEY, "
					+ PARENTID + " AS " + OID + " from " + sTableName
					+ " where " + OID + " = ?";
		} else {
			sSQL = "select '" + itemKey + "' AS ITEMKEY, "
					+ PARENTID + " AS " + OID + " from " + sTableName
					+ " where " + OID + " = ?";
		}
		sql.setSQL(sSQL);
		sql.addValue(itemData.getOID());
		return sql;
	}

	/**
	 * Searches the main table for value in one or more semicolon-separated fields. A fuzzy search
	 * ORs one LIKE per field, using the pattern DictQueryMatchUtil builds for queryMatchType. An
	 * exact search allows one field only and throws otherwise. Values are compared in upper case.
	 * A null or empty value adds no search condition, leaving only the state, filter, subtree,
	 * rights and cluster clauses.
	 */
	@Override
	public PrepareSQL getQuerySQL(String queryFields, Object value,
			PrepareSQL filterSQL, ItemData root, int stateMask,
			boolean isFuzzy, boolean ignoreRights, int queryMatchType)
			throws Throwable {
		// A null field list becomes empty; splitting it yields one empty field, which passes the
		// single-field check and is skipped below.
		if (queryFields == null)
			queryFields = "";
		String[] fields = queryFields.split(";");
		ItemTableMetaData mainTable = this.metaDatas.getMainTable();
		String selectFields = null;
		StringBuilder sb = new StringBuilder();
		for (String s : mainTable.getSelectColumnKeys()) {
			sb.append(",");
			sb.append(this.escape(s));
		}
		if (sb.length() > 0)
			selectFields = sb.substring(1);
		if ((!isFuzzy && fields.length > 1)) {
			throw new RuntimeException("字典" + metaDatas.getItemKey()
					+ "locate方法值允许匹配一个字典，当前匹配字段为[" + queryFields + "].");
		}
		String tableName = mainTable.getTableName();
		String OID = this.escape(mainTable.getOIDColumnName());
		String ENABLE = this.escape(mainTable.getEnableColumnName());
		String itemKey = this.getItemKey();
		List<Object> values = new ArrayList<Object>();
		String queryStatement = this.metaDatas.getQueryStatement();
		sb = new StringBuilder();
		if (queryStatement != null && queryStatement.isEmpty() == false) {
			sb.append(queryStatement);
		} else {
			sb.append("SELECT ");
			sb.append(selectFields);
			sb.append(" FROM ");
			sb.append(tableName);
		}
		sb.append(" WHERE " + OID + " > 0 ");
		processStateMask(this.context, sb, values, stateMask, ENABLE);
		processFilter(this.context, sb, values, filterSQL);
		if ((value != null) && (TypeConvertor.toString(value).isEmpty() == false)) {
			StringBuilder queryWhere = new StringBuilder();
			String locale = this.ve.getEnv().getLocale();
			String defaultLang = "";
			// If the default language can't be read, the error is printed and the search goes on
			// with an empty default language.
			try {
				defaultLang = this.ve.getMetaFactory().getSolution()
						.getDefaultLang();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			int cols = 0;
			for (String field : fields) {
				if (field == null || field.isEmpty()) {
					continue;
				}
				String colName = null;
				// An i18n field is read from the column keyed field_locale when the current locale
				// differs from the solution's default language, e.g. Name under locale L uses the
				// key Name_L.
				if ((!(mainTable.getI18nColumns().isEmpty()))
						&& (mainTable.getI18nColumns().contains(field))
						&& (!(defaultLang.equals(locale)))) {
					String key = field + "_" + locale;
					String columnName = mainTable.getColumnName(key)
							.toUpperCase();
					colName = this.escape(columnName);
				} else if (mainTable.containsColumnKey(field)) {
					String columnName = mainTable.getColumnName(field)
							.toUpperCase();
					colName = this.escape(columnName);
				}
				// Fields that resolve to no column are skipped and not counted in cols.
				if (colName == null || colName.isEmpty()) {
					continue;
				}
				cols++;
				// Unless upper-case matching is enabled in CoreSetting, the Code column is
				// compared as stored, without UPPER(), against the upper-cased value.
				if ((!CoreSetting.getInstance().isDictMatchUpper())
						&& field.equals("Code")) {
					if (isFuzzy) {
						queryWhere.append(" OR " + colName + " LIKE ? ");
						
						values.add(DictQueryMatchUtil.getQueryValue((value
								.toString().toUpperCase()),queryMatchType));
					
					} else {
						queryWhere.append(" OR " + colName + " = ?");
						
						values.add(value.toString().toUpperCase());
					}

				} else if (isFuzzy) {
					queryWhere.append(" OR UPPER(" + colName + ") LIKE ? ");
					values.add(DictQueryMatchUtil.getQueryValue((value
							.toString().toUpperCase()),queryMatchType));
				} else {
					queryWhere.append(" OR UPPER(" + colName + ") = ?");
					values.add(value.toString().toUpperCase());
				}
			}
			// Removes the leading " OR" and keeps its trailing space. With more than one matched
			// column, the ORed conditions are bracketed so they don't mix with the preceding ANDs.
			// Two fuzzy columns C and N give AND ( C LIKE ?  OR UPPER(N) LIKE ? ).
			if (queryWhere.length() > 0) {
				queryWhere.delete(0, 3);
				if (cols > 1) {
					sb.append(" AND (");
					sb.append(queryWhere);
					sb.append(")");
				} else {
					sb.append(" AND ");
					sb.append(queryWhere);
				}
				
			}
		}
		// The subtree, rights and cluster clauses go last, and their values follow the search
		// values in the list.
		processParentItem(this.context, sb, values, root);
		processRights(this.context, sb, values, ignoreRights, itemKey, OID);
		processCluster(this.context, sb, values, itemKey);
		
		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sb.toString());
		prepareSQL.addAllValue(values);
		return prepareSQL;
	}

	/**
	 * Exact lookup on several fields at once, all ANDed. The i-th semicolon-separated field is
	 * paired with the i-th space-separated part of fieldValue. For example, Code;Name with "A01
	 * Steel" binds A01 and STEEL. A skipped field still uses up its position. A value that
	 * contains spaces splits into several parts. A fieldValue with fewer parts than a resolved
	 * field's position makes the array access throw.
	 */
	@Override
	public PrepareSQL getQuerySQL(String queryField, String fieldValue,
			PrepareSQL filterSQL, ItemData root, int stateMask,
			boolean ignoreRights) throws Throwable {
		String[] fields = queryField.split(";");
		String[] fieldValues = fieldValue.split(" ");
		ItemTableMetaData mainTable = this.metaDatas.getMainTable();
		String selectFields = null;
		StringBuilder sb = new StringBuilder();
		for (String selectKey : mainTable.getSelectColumnKeys()) {
			sb.append(",");
			sb.append(this.escape(selectKey));
		}
		if (sb.length() > 0)
			selectFields = sb.substring(1);
		String tableName = mainTable.getTableName();
		String OID = this.escape(mainTable.getOIDColumnName());
		String ENABLE = this.escape(mainTable.getEnableColumnName());
		String itemKey = this.getItemKey();
		List<Object> values = new ArrayList<Object>();
		String queryStatement = this.metaDatas.getQueryStatement();
		sb = new StringBuilder();
		if (queryStatement != null && queryStatement.isEmpty() == false) {
			sb.append(queryStatement);
		} else {
			sb.append("SELECT ");
			sb.append(selectFields);
			sb.append(" FROM ");
			sb.append(tableName);
		}
		sb.append(" WHERE " + OID + " > 0 ");
		processStateMask(this.context, sb, values, stateMask, ENABLE);
		processFilter(this.context, sb, values, filterSQL);
		StringBuilder queryWhere = new StringBuilder();
		String locale = this.ve.getEnv().getLocale();
		// Unlike the fuzzy overload, a failure to read the default language propagates to the
		// caller.
		String defaultLang = this.ve.getMetaFactory().getSolution()
				.getDefaultLang();
		int length = fields.length;
		for (int i = 0; i < length; i++) {
			String field = fields[i];
			String colName = null;
			if ((!(mainTable.getI18nColumns().isEmpty()))
					&& (mainTable.getI18nColumns().contains(field))
					&& (!(defaultLang.equals(locale)))) {
				String key = field + "_" + locale;
				String columnName = mainTable.getColumnName(key)
						.toUpperCase();
				colName = this.escape(columnName);
			} else if (mainTable.containsColumnKey(field)) {
				String columnName = mainTable.getColumnName(field)
						.toUpperCase();
				colName = this.escape(columnName);
			}
			if (colName == null || colName.isEmpty()) {
				continue;
			}
			if ((!CoreSetting.getInstance().isDictMatchUpper())
					&& field.equals("Code")) {
				queryWhere.append(" AND " + colName + " = ?");
				values.add(fieldValues[i].toUpperCase());
			} else {
				queryWhere.append(" AND UPPER(" + colName + ") = ?");
				values.add(fieldValues[i].toUpperCase());
			}
		}
		// Each condition already starts with " AND ", so the text is appended as it is.
		if (queryWhere.length() > 0)
			sb.append(queryWhere);
		processParentItem(this.context, sb, values, root);
		processRights(this.context, sb, values, ignoreRights, itemKey, OID);
		processCluster(this.context, sb, values, itemKey);
		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sb.toString());
		prepareSQL.addAllValue(values);
		return prepareSQL;

	}

	/**
	 * Restricts results to the nested-set subtree under root, excluding root itself. A row must
	 * have a left value greater and a right value smaller than root's, each read by a subquery on
	 * root's OID, so that OID is added twice in placeholder order. A null root, or one with OID 0,
	 * adds nothing.
	 */
	protected void processParentItem(DefaultContext context, StringBuilder sb,
			List<Object> values, ItemData root) {
		if (root != null && root.getOID() != 0) {
			ItemTableMetaData mainTable = this.metaDatas.getMainTable();
			String tableName = mainTable.getTableName();
			String OID = this.escape(mainTable.getOIDColumnName());
			String TLEFT = this.escape(mainTable.getTLeftColumnName());
			String TRIGHT = this.escape(mainTable.getTRightColumnName());
			sb.append(" AND " + TLEFT + " > (SELECT " + TLEFT + " FROM "
					+ tableName + " WHERE " + OID + " = ? ) AND " + TRIGHT
					+ " < (SELECT " + TRIGHT + " FROM " + tableName + " WHERE "
					+ OID + " = ? )");
			values.add(root.getOID());
			values.add(root.getOID());
		}
	}
	
	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> pItemDatas, int pStateMask)
			{
		return null;
	}



}
