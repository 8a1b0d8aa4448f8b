/*
 * Builds the parameterized SQL that dictionary loading and lookup run against a dictionary's
 * tables, as described by the ItemTableMetaDatas and DefaultContext given at construction. Each
 * method puts SQL text and an ordered list of bind values into a PrepareSQL, adding a value each
 * time a '?' is appended so that the two stay aligned. Child and descendant queries work on the
 * main table, through its parent-ID column or its TLEFT/TRIGHT nested-set bounds. getItemSQL and
 * getAllItemSQL produce one query per cached table, keyed by table key. An optional escape
 * callback, set through setEscapeCallback, rewrites column names in select lists and some
 * conditions.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.rights.OperatorRightsUtil;
import com.vellelia.yes.mid.rights.RightsProviderFactory;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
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
	 * Optional column-name rewriter; while it is null, names are used unchanged. getItemSQL,
	 * getAllItemSQL and getQuerySQL consult it, but getChildrenSQL and the child queries do not.
	 */
	private IEscapeCallback cb = null;
	private DefaultContext context = null;
	
	public DefaultDictPolicy(DefaultContext context, ItemTableMetaDatas metaDatas) {
		// The VE is read from the context once here and reused for rights lookups, the locale and
		// the solution's default language.
		this.ve = context.getVE();
		this.context = context;
		this.metaDatas = metaDatas;
	}
	
	public String getItemKey(){
		return metaDatas.getItemKey();
	}

	@Override
	public PrepareSQL getChildrenSQL(ItemData parent, PrepareSQL wherePs, int enableStatus) throws Throwable {
		return this.getChildrenSQL(parent, wherePs, enableStatus, false);
	}	
	
	/**
	 * Selects the direct children of parent as rows of (item key literal, OID). A row qualifies
	 * when its parent-ID column equals parent's OID and its OID is above 0. The result is then
	 * narrowed by enable status, by the caller's wherePs and, unless ignoreManage is set, by the
	 * operator's dictionary rights and the global right filter. Bind values are listed in the
	 * order their clauses are appended.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData parent, PrepareSQL wherePs, int enableStatus, boolean ignoreManage) throws Throwable {
		String itemKey = this.metaDatas.getItemKey();
		ItemTableMetaData mainMetaData = this.metaDatas.getMainTable();
		String table = mainMetaData.getTableName();

		long oid = parent.getOID();
		String oidField = mainMetaData.getOIDColumnName();
		String pOidField = mainMetaData.getParentIDColumnName();
		String enableField = mainMetaData.getEnableColumnName();

		StringBuilder sql = new StringBuilder(1024);
		// Two database types get the key literal typed with VARCHAR; all others use a plain string
		// literal.
		if (context.getDBManager().getDBType() == 11
				|| context.getDBManager().getDBType() == 10) {
			sql.append("SELECT VARCHAR'");
		} else {
			sql.append("SELECT '");
		}
		sql.append(itemKey).append("' AS ITEMKEY , ").append(oidField);
		sql.append(" FROM ").append(table);
		// The first two placeholders take parent's OID and the constant 0, added to paramList just
		// below.
		sql.append(" WHERE ").append(pOidField).append(" = ? ");
		sql.append("AND ").append(oidField).append(" > ? ");

		List<Object> paramList = new ArrayList<Object>();
		paramList.add(oid);
		paramList.add(0);

		PrepareSQL enablePs = DictTools.getEnableWhereClause(enableStatus, enableField);
		// An enable clause with empty SQL is skipped, so no dangling AND is written.
		if (enablePs != null && !enablePs.getSQL().isEmpty()) {
			sql.append("AND ").append(enablePs.getSQL());
			paramList.addAll(enablePs.getPrepareValues());
		}

		// add wherePs
		if (wherePs != null) {
			sql.append(" AND ").append(wherePs.getSQL());
			paramList.addAll(wherePs.getPrepareValues());
		}

		if (!ignoreManage) {
			// add rights info
			PrepareSQL manageSQL = null;
			// The rights restriction is added only when the operator lacks full rights on this
			// dictionary and a rights subquery exists; its values follow those of wherePs.
			if (!RightsProviderFactory.getInstance().newRightsProvider(context).getDictRights(itemKey).hasAllRights()) {
				if ((manageSQL = OperatorRightsUtil.getDictRightSQL(this.ve, itemKey)) != null) {
					sql.append(" AND ").append(oidField).append(" IN (").append(manageSQL.getSQL()).append(")");
					paramList.addAll(manageSQL.getPrepareValues());
				}
			}

			// Writes its condition straight into the SQL text with no bind values, so it can come
			// after every placeholder.
			DictItemGlobalRightFilterUtil.createGlobalRightFilter(this.context, itemKey, sql, "", oidField);
		}
			
		String fullSQL = sql.toString();
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(fullSQL);
		ps.addAllValue(paramList);

		return ps;
	}

	/**
	 * Selects every descendant of parent, excluding the parent itself, through the nested-set
	 * bounds: row T1 qualifies when the parent row T2 has a smaller TLEFT and a larger TRIGHT. For
	 * example, a parent at 1..10 matches a row at 2..3, but not itself at 1..10 or a sibling at
	 * 11..12. The item key literal comes from parent rather than from the metadata.
	 */
	@Override
	public PrepareSQL getAllChildrenSQL(ItemData parent, int enableStatus) {
		ItemTableMetaData mainMetaData = this.metaDatas.getMainTable();
		String table = mainMetaData.getTableName();

		String itemKey = parent.getItemKey();
		long oid = parent.getOID();
		
		String oidField = mainMetaData.getOIDColumnName();
		String enableField = mainMetaData.getEnableColumnName();
		String tleftField = mainMetaData.getTLeftColumnName();
		String trightField = mainMetaData.getTRightColumnName();

		StringBuffer sql = new StringBuffer();		
		//SELECT OID FROM TABLE WHERE TLEFT> N AND TRIGHT< M
		//SELECT OID FROM DICT1 DT1 WHERE EXISTS(
			//SELECT 1 FROM DICT1 DT2 WHERE DT2.OID = ? AND DT2.TLEFT < DT1.TLEFT AND DT2.TRIGHT > DT1.TRIGHT 
		//)

		sql.append("SELECT '");		
		sql.append(itemKey).append("' AS ITEMKEY , ").append(oidField);
		sql.append(" FROM ").append(table).append(" T1");
		sql.append(" WHERE EXISTS ( SELECT 1 FROM ").append(table).append(" T2");
		sql.append(" WHERE T2.").append(oidField).append(" = ? ");
		sql.append("AND T2.").append(tleftField).append(" < T1.").append(tleftField);
		sql.append(" AND T2.").append(trightField).append(" > T1.").append(trightField).append(" )");
		
		PrepareSQL enablePs = DictTools.getEnableWhereClause(enableStatus, "T1." + enableField);
		if (enablePs != null && !enablePs.getSQL().isEmpty()) {
			sql.append(" ").append("AND ").append(enablePs.getSQL());
		}
		String fullSQL = sql.toString();
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(fullSQL);	
		// The parent OID binds first because its placeholder sits inside the EXISTS, which comes
		// before the enable clause's placeholders.
		ps.addValue(oid);
		if (enablePs != null && !enablePs.getSQL().isEmpty()) {
			ps.addAllValue(enablePs.getPrepareValues());
		}
		
		return ps;
	}
	
	/**
	 * Builds one SELECT per table marked for caching, keyed by table key, that fetches the given
	 * OIDs. The main table matches on its OID column and the other tables on their SOID column.
	 * One OID binds as '= ?', several go through getSQLIn, and an empty list leaves the query
	 * without a WHERE, so all rows are selected.
	 */
	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> oids) {
		Map<String, PrepareSQL> sqlMap = new HashMap<String, PrepareSQL>();
		ItemTableMetaData mainMetaData = this.metaDatas.getMainTable();
		String mainTableKey = mainMetaData.getKey();
		
		String tableKey = null;
		String oidField = null;
		String getCols = null;
		
		StringBuffer strBuf = null;
		String sql = null;
		String cond;

		for(ItemTableMetaData itemMeta : this.metaDatas.values()){		
			if(itemMeta.isNeedCached()){
				PrepareSQL psItem = new PrepareSQL();			
				tableKey = itemMeta.getTableName();			
				strBuf = new StringBuffer();
				Collection<String> selectCols = itemMeta.getSelectColumnKeys();
				for (String col : selectCols) {
					strBuf.append(",");
					strBuf.append(cb == null ? col : cb.call(col));
				}
				if (strBuf.length() > 0) {
					getCols = strBuf.substring(1);
				}
				sql = "SELECT " + getCols + " FROM " + tableKey;				
				// Conditions are qualified with the table name.
				String fullFieldName = tableKey + ".";
				
				if (itemMeta.getKey().equalsIgnoreCase(mainTableKey)) {
					oidField = itemMeta.getOIDColumnName();
					cond = fullFieldName + (cb == null ? oidField : cb.call(oidField));
				} else {
					oidField = itemMeta.getSOIDColumnName();
					cond = fullFieldName + (cb == null ? oidField : cb.call(oidField));
				}
				if (oids.size() == 1) {
					sql += " WHERE " + cond + " = ? ";
					psItem.addValue(oids.get(0));
				} else if (oids.size() > 0) {
					PrepareSQL ps1 = getSQLIn(cond, oids);
					sql += " WHERE " + ps1.getSQL();
					for(Object obj : ps1.getPrepareValues()){
						psItem.addValue(obj);
					}
				}
				
				psItem.setSQL(sql);
				sqlMap.put(itemMeta.getKey(), psItem);
			}
		}
		return sqlMap;
	}
	
	/**
	 * Group size for getSQLIn: each complete group of 900 ids gets its own IN list.
	 */
	static final int SPLIT_IN_COUNT = 900;
	
	/**
	 * Builds an OR of IN lists over fieldName. Each full group of SPLIT_IN_COUNT ids is written
	 * into the SQL text as literals; only the trailing partial group is bound as '?' parameters,
	 * passed as strings. For 2000 ids, the 900th and the 1800th id each close a literal list, and
	 * the last 200 ids become placeholders. For exactly 900 ids there are no placeholders at all.
	 */
	private static PrepareSQL getSQLIn(String fieldName, List<Long> oids) {
		PrepareSQL ps = new PrepareSQL();
		String ret = "";
		List<String> vs = new ArrayList<String>();
		int index = 1;
		StringBuilder sb = new StringBuilder();
		for (Long i : oids) {
			if (index % SPLIT_IN_COUNT == 0) {
				sb.append(",");
				sb.append(i);
				ret += " OR " + fieldName + " IN (" + sb.substring(1).toString() + ")";
				sb = new StringBuilder();
			} else {
				sb.append(",");
				sb.append(i);
			}
			index++;
		}

		// the remaining ids are bound as parameters
		if (sb.length() > 0) {
			String cond = sb.substring(1).toString();

			sb = new StringBuilder();
			// The pending ids are split back out of the joined text so that each one can be bound
			// separately.
			String[] vates = cond.split(",");
			int count = vates.length;
			for (int i = 0; i < count; i++) {
				if (i == count - 1) {
					sb.append(" ?");
				} else {
					sb.append(" ?,");
				}
				vs.add(vates[i].trim());
			}
			ret += "OR " + fieldName + " IN (" + sb.toString() + ")";
		}

		// Drops the first connector, which is ' OR' when a literal group came first and 'OR ' when
		// only the bound group exists.
		if (ret.length() > 0) {
			ret = ret.substring(3);
		}

		ps.setSQL(ret);
		ps.addAllValue(vs);
		return ps;
	}

	/**
	 * Builds a full load for each cached table. The main table keeps rows with OID > 0 and applies
	 * enable status and wherePs directly. Other tables get no OID filter. Their enable status is
	 * checked on the owning main-table row through an EXISTS that matches SOID to the main OID,
	 * and wherePs is appended as given, so its columns have to resolve against that table.
	 */
	@Override
	public Map<String, PrepareSQL> getAllItemSQL(PrepareSQL wherePs, int enableStatus) {
		Map<String, PrepareSQL> sqlMap = new HashMap<String, PrepareSQL>();
		ItemTableMetaData mainMetaData = this.metaDatas.getMainTable();
		String mainTableName = mainMetaData.getTableName();
		String mainTableKey = this.metaDatas.getMainTable().getKey();
		String mainOIDKey = mainMetaData.getOIDColumnName();
		String enableColumnKey = mainMetaData.getEnableColumnName();

		PrepareSQL ps;
		String sql;
		String cols = null;
		for(ItemTableMetaData itemMeta : this.metaDatas.values()){		
			if(itemMeta.isNeedCached()){
				ps = new PrepareSQL();
				String tableName = itemMeta.getTableName();				
				StringBuffer strBuf = new StringBuffer();
				Collection<String> selectCols = itemMeta.getSelectColumnKeys();			
				for (String col : selectCols) {
					strBuf.append(",");
					strBuf.append(cb == null ? col : cb.call(col));
				}
				if (strBuf.length() > 0) {
					cols = strBuf.substring(1);
				}
				sql = "SELECT " + cols + " FROM " + tableName;
				
				// The enable clause is always built on the main table's enable column, including
				// when it is used inside a detail table's EXISTS.
				PrepareSQL enablePs = DictTools.getEnableWhereClause(enableStatus, enableColumnKey);
				List<Object> paramList = new ArrayList<Object>();
				
				if (itemMeta.getKey().equalsIgnoreCase(mainTableKey)) {
					sql += " WHERE " + mainOIDKey + " > 0";
					//add enableStatus
					if (enablePs != null && !enablePs.getSQL().isEmpty()) {
						sql += " AND " + enablePs.getSQL();
						paramList.addAll(enablePs.getPrepareValues());
					}					
					if (wherePs != null) {
						sql += " AND " + wherePs.getSQL();
						paramList.addAll(wherePs.getPrepareValues());
					}
				} else {
					String itemTableName = itemMeta.getTableName();
					String subAdditiveCond = "";
					//add enableStatus
					if (enablePs != null && !enablePs.getSQL().isEmpty()) {
						String soidColumnName = itemMeta.getSOIDColumnName();
						subAdditiveCond += " EXISTS (SELECT 1 FROM "
								+ mainTableName
								+ " WHERE "
								+ itemTableName + "." + soidColumnName + " = " + mainOIDKey
								+ " AND " + enablePs.getSQL() + ")";
						paramList.addAll(enablePs.getPrepareValues());
					}
					//add wherePS
					if(wherePs != null){
						if (subAdditiveCond.length() > 0) {
							subAdditiveCond += " AND ";
						}
						subAdditiveCond += wherePs.getSQL();
						paramList.addAll(wherePs.getPrepareValues());
					}
					
					if (subAdditiveCond.length() > 0) {
						sql += " WHERE " + subAdditiveCond;
					}
					
				}
				ps.setSQL(sql);
				ps.addAllValue(paramList);			
				sqlMap.put(itemMeta.getKey(), ps);
			}
		}
		return sqlMap;
	}

	/**
	 * Returns the metadata given at construction; itemKey is not consulted.
	 */
	@Override
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey) {
		return this.metaDatas;
	}

	/**
	 * Moves every direct child of oldParent under newParent by rewriting only the parent-ID
	 * column; TLEFT and TRIGHT are left as they are.
	 */
	@Override
	public PrepareSQL getAdjustChildrenSQL(ItemData newParent, ItemData oldParent) {
		ItemTableMetaData itemMetaData = metaDatas.getMainTable();
		String table = itemMetaData.getTableName();
		String pOidField = itemMetaData.getParentIDColumnName();

		String sql = "UPDATE " + table + " SET " + pOidField + " = ? WHERE " + pOidField + "= ?";
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(sql);
		ps.addValue(newParent.getOID());
		ps.addValue(oldParent.getOID());
		
		return ps;
	}

	// SELECT 'ITEMKEY' AS ITEMKEY, PARENTID AS OID FROM T_DICT15 WHERE OID = ?
	@Override
	public PrepareSQL getParentIDSQL(ItemData currentItem) throws Throwable {
		// The parent-ID column is aliased as the OID column, so the row has the same (ITEMKEY,
		// OID) shape as the children queries; the only bind value is currentItem's OID.
		PrepareSQL ps = new PrepareSQL();
		ItemTableMetaData mainMetaData = this.metaDatas.getMainTable();
		String table = mainMetaData.getTableName();
		String oidField = mainMetaData.getOIDColumnName();
		String pOidField = mainMetaData.getParentIDColumnName();

		String sql = null;
		String itemKey = this.metaDatas.getItemKey();
		// The same two database types as in getChildrenSQL get a VARCHAR-typed key literal.
		if (context.getDBManager().getDBType() == 11
				|| context.getDBManager().getDBType() == 10) {
			sql = "select varchar '" + itemKey + "' AS ITEMKEY, " + pOidField + " AS " + oidField + " from " + table
					+ " where " + oidField + " = ?";
		} else {
			sql = "select '" + itemKey + "' AS ITEMKEY, a." + pOidField + " AS " + oidField + " from " + table
					+ " a where a." + oidField + " = ?";
		}
		ps.setSQL(sql);
		ps.addValue(currentItem.getOID());
		
		return ps;
	}

	/**
	 * Finds main-table rows whose key columns match value. keys is a ';'-separated list of column
	 * keys and value is a ','-separated list of values; each value is paired with each recognized
	 * key inside one OR group. For example, keys 'Code;Name' with value 'A,B' and fuzzy on gives
	 * four LIKE terms bound to '%A%' and '%B%'. Without fuzzy, only one key is accepted.
	 */
	@Override
	public PrepareSQL getQuerySQL(String keys, Object value, PrepareSQL wherePs,
			ItemData currentItem, int enableStatus, boolean fuzzy) throws Throwable {
		if (keys == null) {
			keys = "";
		}
		String[] keyArray = keys.split(";");
		ItemTableMetaData mainMetaData = this.metaDatas.getMainTable();
		
		String cols = null;
		StringBuffer strBuf = new StringBuffer();
		Collection<String> selectCols = mainMetaData.getSelectColumnKeys();
		for (String col : selectCols) {
			strBuf.append(",");
			strBuf.append(cb == null ? col : cb.call(col));
		}
		if (strBuf.length() > 0) {
			cols = strBuf.substring(1);
		}
		// A null keys becomes "", which splits into one empty key, so this check passes and that
		// key is skipped in the loop below.
		if (!fuzzy && keyArray.length > 1) {
			throw new RuntimeException("字典" + this.metaDatas.getItemKey() + "locate方法值允许匹配一个字段，"
					+ " 当前匹配字段为[" + keys + "].");
		}
		
		List<String> keyList = new ArrayList<String>();
		
		String language = ve.getEnv().getLocale();
		String abstractLang = "";
		// If the default language cannot be read it stays "", so any non-empty locale counts as
		// different from it.
		try {
			abstractLang = this.ve.getMetaFactory().getSolution().getDefaultLang();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		MetaTable metaTable = MetaFactory.getGlobalInstance().getDataObject(this.metaDatas.getItemKey()).getMainTable();
		
		Map<String, Integer> fieldType = new HashMap<String, Integer>(); // column name -> data type
		String key;
		for (int i = 0, size = keyArray.length; i < size; i++) {
			key = keyArray[i];
			if (key == null || key.isEmpty()) {
				continue;
			}
			// A multilingual column is redirected to its locale-specific column (key, '_', locale)
			// whenever the locale differs from the solution default. Such keys record no type, so
			// their values bind as text.
			if (!mainMetaData.getI18nColumns().isEmpty()
					&& mainMetaData.getI18nColumns().contains(key)
					&& (!abstractLang.equals(language))) {
				key = mainMetaData.getColumnName(key + "_" + language);
				keyList.add(key.toUpperCase());
				continue;
			}
			// Keys that are not columns of the main table are dropped without error.
			if (mainMetaData.containsColumnKey(key)) {
				MetaColumn metaColumn = metaTable.get(key);
				key = mainMetaData.getColumnName(key);
				// Columns of these two data types are left out of fieldType, so their values bind
				// as the raw strings.
				if(1012 != metaColumn.getDataType() && 1002 != metaColumn.getDataType()){
					fieldType.put(key.toUpperCase(), metaColumn.getDataType());
				}
				
				keyList.add(key.toUpperCase());
			}
		}

		String tableName = mainMetaData.getTableName();
		String oidField = mainMetaData.getOIDColumnName();
		String tLeftField = mainMetaData.getTLeftColumnName();
		String tRightField = mainMetaData.getTRightColumnName();
		String enableField = mainMetaData.getEnableColumnName();

		List<Object> parameters = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append(cols);
		sql.append(" FROM ");
		sql.append(tableName);

		sql.append(" WHERE ").append(oidField).append(" > ?");
		parameters.add(0);
		// add wherePS
		if (wherePs != null) {
			sql.append(" AND ");
			sql.append(wherePs.getSQL());
			parameters.addAll(wherePs.getPrepareValues());
		}
		// add enable status
		PrepareSQL ps = DictTools.getEnableWhereClause(enableStatus, enableField);
		if (ps != null && !ps.getSQL().isEmpty()) {
			sql.append(" ").append("AND ").append(ps.getSQL());
			parameters.addAll(ps.getPrepareValues());
		}
		// restrict to descendants of currentItem
		if (currentItem != null && currentItem.getOID().longValue() != 0L) {
			String subSQL = " AND " + tLeftField + " > (SELECT " + tLeftField + " FROM " + tableName 
					+ " WHERE " + oidField + " = ? ) AND " + tRightField
					+ " < (SELECT " + tRightField + " FROM " + tableName 
					+ " WHERE " + oidField + " = ? )";
			sql.append(subSQL);
			parameters.add(currentItem.getOID());
			parameters.add(currentItem.getOID());
		}

		// populate field parameters
		StringBuffer field = new StringBuffer();
		String[] valArray = null;
		
		if(value != null && !TypeConvertor.toString(value).isEmpty()){
			valArray = value.toString().split(",");

			int keyListSize = keyList.size();
			
			for (String val : valArray) {
				if (null == val || val.length() <= 0) {
					continue;
				}
				for (int i = 0; i < keyListSize; i++) {
					String keyArrayElement = keyList.get(i);

					if (fuzzy) {
						field.append(" OR ").append(tableName).append(".").append(keyArrayElement).append(" LIKE ? ");
						// A value without wildcard characters is wrapped as %value%. A value
						// containing '%' or '_' first has backslash, '%' and '_' escaped so that
						// they match literally, and some database types also get an ESCAPE clause
						// after the LIKE term.
						if (!val.contains("%") && !val.contains("_")) {
							parameters.add("%" + val + "%");
						} else {
							String escaped = StringUtil.replaceAll(val, "\\", "\\\\");
							escaped = StringUtil.replaceAll(escaped, "%", "\\%");
							escaped = StringUtil.replaceAll(escaped, "_", "\\_");
							try {
								switch (context.getDBManager().getDBType()) {
								case 1:
								case 2:
								case 8:
									parameters.add("%" + escaped + "%");
									field.append(" escape '\\' ");
									break;
								case 4:
									parameters.add("%" + escaped + "%");
									field.append(" escape '\\\\' ");
									break;
								default:
									parameters.add("%" + escaped + "%");
								}
							} catch (Throwable err) {
								LogSvr.getInstance().error(err.getMessage(), err);
							}
						}
						continue;
					}

					// Without a recorded type the value binds as its string; otherwise it is
					// converted to the column's type. A value that fails conversion skips this
					// term entirely, adding neither a placeholder nor a bind value.
					Integer type = fieldType.get(keyArrayElement);
					if (type == null) {
						parameters.add(val);
					} else {
						try{
							Object aVal = TypeConvertor.toDataType(type, val);
							parameters.add(aVal);
						}
						catch(Throwable e){
							//ignore for incorrect value
							continue;
						}
					}
					field.append(" OR ").append(tableName).append(".").append(keyArrayElement).append(" = ?");
				}
			}
		}

		if (field.length() > 0) {
			// Removes the leading " OR". The terms are wrapped in brackets so the ORs stay
			// apart from the ANDs.
			field.delete(0, 3);
			if (keyList.size() > 0) {
				sql.append(" AND (");
				sql.append(field);
				sql.append(")");
			} else {
				sql.append(" AND ");
				sql.append(field);
			}
		}
		String querySQL = sql.toString();
		PrepareSQL querPS = new PrepareSQL();
		querPS.setSQL(querySQL);
		querPS.addAllValue(parameters);
		return querPS;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> parents, int enableStatus) {
		return null;
	}

	/**
	 * Replaces the column-name callback; only SQL built after this call is affected.
	 */
	@Override
	public void setEscapeCallback(IEscapeCallback callback) {
		this.cb = callback;
	}

}
