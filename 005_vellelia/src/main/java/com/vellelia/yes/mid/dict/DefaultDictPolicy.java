/*
 * Builds parameterised SQL for reading a dictionary's items from its main table and companion
 * tables, as described by the ItemTableMetaDatas given at construction. Each builder starts from
 * either a generated SELECT or the metadata's own query statement. It appends a WHERE with an OID
 * > ? guard, then passes the same text builder and value list to the inherited state-mask, filter,
 * rights and cluster helpers, so placeholders and bound values follow call order. Tree queries use
 * either the parent-ID column or the TLeft/TRight nested-set bounds. Multilingual columns come
 * from a "_T" translation table joined on SrcLangOID and the current locale. One method instead
 * builds an UPDATE that moves children under a new parent.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DictQueryMatchUtil;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dictionary SQL policy whose state is fixed at construction: the metadata, the context and the VE
 * taken from it. No method here changes these fields.
 */
public class DefaultDictPolicy extends AbstractDictPolicy {

	protected ItemTableMetaDatas metaDatas = null;
	protected VE ve = null;
	protected DefaultContext context = null;
	// IN 条件每组最多的参数个数
	static final int SPLIT_IN_COUNT = 900; 

	/**
	 * The VE is read from the context here, so the context must be non-null. The query builders
	 * later use ve for the locale and for the solution's default language.
	 */
	public DefaultDictPolicy(DefaultContext context, ItemTableMetaDatas metaDatas) {
		ve = context.getVE();
		this.context = context;
		this.metaDatas = metaDatas;
	}

	public String getItemKey() {
		return metaDatas.getItemKey();
	}

	/**
	 * Convenience overload that passes isNullTo0 as false and forwards its state argument in the
	 * rights-type position of the full overload.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL sql, int state, int stateMask, IItemFilter itemfilter, String formKey, String itemKey)
			throws Throwable {
		return getChildrenSQL(itemData, sql, state, stateMask, false, itemfilter, formKey, itemKey);
	}

	/**
	 * Builds a child query for an item, where the sql argument selects the parent restriction.
	 * When sql is null, only direct children of itemData's OID match. When sql is given and the
	 * OID is positive, every row with a parent above zero matches, and sql is applied as a filter.
	 * Otherwise there is no parent restriction. Example: sql null and OID 42 binds 42, then 0 for
	 * the OID guard.
	 */
	@Override
	public PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL sql, int rightType, int stateMask, boolean isNullTo0, IItemFilter itemfilter,
			String formKey, String itemKey) throws Throwable {

		String key = metaDatas.getItemKey();
		long oid = itemData.getOID();
		ItemTableMetaData metaData = metaDatas.getMainTable();
		String tableName = metaData.getTableName();
		String oidColumnName = this.escape(metaData.getOIDColumnName());
		String parentColumnName = this.escape(metaData.getParentIDColumnName());
		String soidColumnName = this.escape(metaData.getEnableColumnName());
		List<Object> prepareValues = new ArrayList<Object>();
		StringBuilder sqlBuffer = new StringBuilder(1024);
		// A configured query statement replaces the generated SELECT entirely, so the WHERE
		// appended below must fit onto that statement.
		String up = metaDatas.getQueryStatement();
		if (null == up || up.isEmpty()) {
			// 数据库类型 10、11 需要显式的 VARCHAR 前缀
			if (this.context.getDBManager().getDBType() != 11 && this.context.getDBManager().getDBType() != 10) {
				sqlBuffer.append("SELECT '");
			} else {
				sqlBuffer.append("SELECT VARCHAR'");
			}
			// The item key is written as a string literal column so each result row carries the
			// dictionary it belongs to.
			sqlBuffer.append(key);
			sqlBuffer.append("' AS ITEMKEY, ");
			sqlBuffer.append(parentColumnName);
			sqlBuffer.append(", ");
			sqlBuffer.append(oidColumnName);
			sqlBuffer.append(" FROM ");
			sqlBuffer.append(tableName);
		} else {
			sqlBuffer.append(up);
		}
		if (sql == null) {
			sqlBuffer.append(" WHERE " + parentColumnName + " = ? AND ");
			prepareValues.add(oid);
		} else if (oid > 0) {
			sqlBuffer.append(" WHERE " + parentColumnName + " > ? AND ");
			prepareValues.add(0);
		} else {
			sqlBuffer.append(" WHERE ");
		}
		// The OID > ? guard is always appended, so each branch above ends with a WHERE or an AND
		// that this completes.
		sqlBuffer.append(oidColumnName);
		sqlBuffer.append(" > ? ");
		prepareValues.add(0);
		// 生效开查询条件处理
		this.processStateMask(this.context, sqlBuffer, prepareValues, stateMask, soidColumnName);
		// The order of these helper calls fixes the order of their placeholders in the text and of
		// their values in the list. The two must line up when the statement is bound.
		this.processFilter(this.context, sqlBuffer, prepareValues, sql);
		this.processRights(this.context, sqlBuffer, prepareValues, isNullTo0, key, oidColumnName, rightType, itemfilter, formKey, itemKey);
		this.processCluster(this.context, sqlBuffer, prepareValues, key);
		String statement = sqlBuffer.toString();
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(statement);
		ps.addAllValue(prepareValues);
		return ps;
	}

	/**
	 * Selects every descendant of itemdata at any depth through nested-set bounds. T1 qualifies
	 * when the row T2 with the given OID has a smaller TLeft and a larger TRight. Example: a node
	 * with bounds 1 and 10 yields rows with bounds 2 and 3 or 4 and 9, but not itself, since both
	 * comparisons are strict. The literal ITEMKEY comes from itemdata here, not from the metadata.
	 */
	@Override
	public PrepareSQL getAllChildrenSQL(ItemData itemdata, int stateMask) throws Throwable {
		ItemTableMetaData metaData = metaDatas.getMainTable();
		String tableName = metaData.getTableName();
		String key = itemdata.getItemKey();
		long oid = itemdata.getOID();
		String oidColumnName = this.escape(metaData.getOIDColumnName());
		String enableColumnName = this.escape(metaData.getEnableColumnName());
		String tLeftColumnName = this.escape(metaData.getTLeftColumnName());
		String tRightColumnName = this.escape(metaData.getTRightColumnName());
		List<Object> prepareValues = new ArrayList<Object>();
		StringBuilder sqlBuffer = new StringBuilder(512);
		sqlBuffer.append("SELECT '");
		sqlBuffer.append(key);
		sqlBuffer.append("' AS ITEMKEY , ");
		sqlBuffer.append(oidColumnName);
		sqlBuffer.append(" FROM ");
		sqlBuffer.append(tableName);
		sqlBuffer.append(" T1 WHERE EXISTS ( SELECT 1 FROM ");
		sqlBuffer.append(tableName);
		sqlBuffer.append(" T2 WHERE T2." + oidColumnName + " = ? ");
		prepareValues.add(oid);
		sqlBuffer.append("AND T2." + tLeftColumnName + " < T1." + tLeftColumnName + " AND T2." + tRightColumnName + " > T1." + tRightColumnName + " )");
		
		// 生效开查询条件处理
		this.processStateMask(this.context, sqlBuffer, prepareValues, stateMask, "T1." + enableColumnName);
		this.processCluster(this.context, sqlBuffer, prepareValues, key);
		String statement = sqlBuffer.toString();
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(statement);
		ps.addAllValue(prepareValues);
		return ps;
	}

	/**
	 * Builds one lookup per table whose metadata is marked for caching, keyed by that table's key.
	 * Multilingual columns are left out of tables whose name does not end in "_T". Rows are
	 * matched on the OID column for the main table, on SrcLangOID for the main key plus "_T", and
	 * on the SOID column for any other table. One OID gives an equality, several give grouped IN
	 * lists, and an empty list gives no WHERE.
	 */
	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> oids) throws Throwable {
		Map<String, PrepareSQL> m = new HashMap<String, PrepareSQL>();
		String mainTableKey = metaDatas.getMainTable().getKey();
		String allColumns = null;
		for (ItemTableMetaData metaData : metaDatas.values()) {
			if (metaData.isNeedCached()) {
				String tableName = metaData.getTableName();
				PrepareSQL ps = new PrepareSQL();
				StringBuffer buffer = new StringBuffer();
				for (String key : metaData.getSelectColumnKeys()) {
					if (!metaData.getI18nColumns().isEmpty() && metaData.getI18nColumns().contains(key) && !tableName.endsWith("_T")) {
						continue;
					}
					buffer.append(",");
					buffer.append(this.escape(key));
				}
				// substring(1) drops the leading comma added before the first column.
				if (buffer.length() > 0) {
					allColumns = buffer.substring(1);
				}
				StringBuilder statement = new StringBuilder(1024).append("SELECT ").append(allColumns).append(" FROM ").append(tableName);
				String condition = tableName + ".";
				String mainOIDColumn;
				if (metaData.getKey().equalsIgnoreCase(mainTableKey)) {
					mainOIDColumn = condition + this.escape(metaData.getOIDColumnName());
				} else if (metaData.getKey().equalsIgnoreCase(mainTableKey + "_T")) {
					mainOIDColumn = condition + this.escape("SrcLangOID");
				} else {
					mainOIDColumn = condition + this.escape(metaData.getSOIDColumnName());
				}
				if (oids.size() == 1) {
					statement.append(" WHERE ").append(mainOIDColumn).append(" = ? ");
					ps.addValue(oids.get(0));
				} else if (oids.size() > 0) {
					// 多个OID时按组拼接IN条件
					PrepareSQL psIn = getSQLIn(mainOIDColumn, oids);
					// The IN text is appended without outer parentheses; its groups are joined by
					// OR.
					statement.append(" WHERE " + psIn.getSQL());
					
					for (Object value : psIn.getPrepareValues()) {
						ps.addValue(value);
					}
				}
				ps.setSQL(statement.toString());
				m.put(metaData.getKey(), ps);
			}
		}
		return m;
	}

	// 每 SPLIT_IN_COUNT 个参数一组，生成以 OR 连接的多个 IN 条件
	private static PrepareSQL getSQLIn(String mainOIDColumn, List<Long> oids) {
		// index counts from 1, so every 900th OID adds its own placeholder, closes a group and
		// starts a new builder. The remainder is closed after the loop. Example: 2000 OIDs give
		// three IN lists of 900, 900 and 200 placeholders joined by OR, with all 2000 values kept
		// in list order.
		PrepareSQL ps = new PrepareSQL();
		String statement = "";
		List<Object> prepareValues = new ArrayList<Object>();
		StringBuilder tmpSqlBuilder = new StringBuilder();
		int index = 1;

		for (Long oid : oids) {
			if ((index % SPLIT_IN_COUNT) == 0) {
				tmpSqlBuilder.append(",");
				tmpSqlBuilder.append("?");
				statement += " OR " + mainOIDColumn + " IN (" + tmpSqlBuilder.substring(1).toString() + ")";
				tmpSqlBuilder = new StringBuilder();
			} else {
				tmpSqlBuilder.append(",");
				tmpSqlBuilder.append("?");
			}

			index++;
			prepareValues.add(oid);
		}

		// The tail group is prefixed with "OR " with no leading space, while full groups use " OR
		// ".
		if (tmpSqlBuilder.length() > 0) {
			statement += "OR " + mainOIDColumn + " IN (" + tmpSqlBuilder.substring(1).toString() + ")";
		}

		if (statement.length() > 0) {
			// Cutting three characters removes the first OR: " OR col IN" becomes " col IN" and
			// "OR col IN" becomes "col IN". An empty OID list leaves the text empty.
			statement = statement.substring(3);
		}

		ps.setSQL(statement);
		ps.addAllValue(prepareValues);
		return ps;
	}

	/**
	 * Selects all main-table columns of every item that passes the state mask, root filter, rights
	 * and cluster conditions. Multilingual columns become an empty string under the same name, so
	 * the result keeps the column list's shape without joining the translation table. isIgnoreRoot
	 * and state fill the rights helper's flag and rights-type positions, with empty form and item
	 * keys.
	 */
	@Override
	public PrepareSQL getAllItemSQL(PrepareSQL root, int stateMask, boolean isIgnoreRoot, int state, IItemFilter itemfilter) throws Throwable {
		ItemTableMetaData metaData = metaDatas.getMainTable();
		String tableName = metaData.getTableName();
		String oidColumnName = this.escape(metaData.getOIDColumnName());
		String soidColumnName = this.escape(metaData.getEnableColumnName());
		String allColumns = null;
		String key = this.getItemKey();
		StringBuilder sql = new StringBuilder(512 );
		for (String columnKey : metaData.getSelectColumnKeys()) {
			sql.append(",");
			String realColumn = this.escape(columnKey);
			String resultColumn;
			// 多语言字段在主表中以空串占位
			if (!metaData.getI18nColumns().isEmpty() && metaData.getI18nColumns().contains(columnKey) && !tableName.endsWith("_T")) {
				resultColumn = "'' as " + realColumn;
			} else {
				resultColumn = realColumn;
			}
			sql.append(resultColumn);
		}
		if (sql.length() > 0) {
			allColumns = sql.substring(1);
		}
		StringBuilder statement = new StringBuilder(1024);
		String up = metaDatas.getQueryStatement();
		if (null == up || up.isEmpty()) {
			statement.append("SELECT ");
			statement.append(allColumns);
			statement.append(" FROM ");
			statement.append(tableName);
		} else {
			statement.append(up);
		}
		// The guard binds 0, so rows with an OID of 0 or below are never returned.
		statement.append(" WHERE " + oidColumnName + " > ? ");
		List<Object> prepareValues = new ArrayList<Object>();
		prepareValues.add(0);
        
		// 生效开查询条件处理
		this.processStateMask(this.context, statement, prepareValues, stateMask, soidColumnName);
		this.processFilter(this.context, statement, prepareValues, root);
		this.processRights(this.context, statement, prepareValues, isIgnoreRoot, key, oidColumnName, state, itemfilter, "", "");
		this.processCluster(this.context, statement, prepareValues, key);

		String resultStatement = statement.toString();

		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(resultStatement);
		ps.addAllValue(prepareValues);
		return ps;
	}

	/**
	 * Looks up one item's parent. The parent column is aliased as the OID column name, so the
	 * single row reads like an item reference with ITEMKEY and OID. The only bound value is the
	 * item's own OID.
	 */
	@Override
	public PrepareSQL getParentIDSQL(ItemData item) throws Throwable {
		PrepareSQL ps = new PrepareSQL();

		ItemTableMetaData metaData = metaDatas.getMainTable();
		String tableName = metaData.getTableName();
		String oidColumnName = this.escape(metaData.getOIDColumnName());
		String parentColumn = this.escape(metaData.getParentIDColumnName());
		String key = metaDatas.getItemKey();

		String statement;
		// 数据库类型 10、11 需要显式的 varchar 前缀
		if (this.context.getDBManager().getDBType() != 11 && this.context.getDBManager().getDBType() != 10) {
			statement= "select '" + key + "' AS ITEMKEY, a." + parentColumn + " AS " + oidColumnName + " from " + tableName + " a where a." + oidColumnName
					+ " = ?";
		} else {
			// This branch names the columns unqualified rather than through alias a; both branches
			// bind the same single value.
			statement= "select varchar '" + key + "' AS ITEMKEY, " + parentColumn + " AS " + oidColumnName + " from " + tableName + " where "
					+ oidColumnName + " = ?";
		}
		ps.setSQL(statement);
		ps.addValue(item.getOID());
		return ps;
	}

	/**
	 * Locates items whose columns match a value. locateKey lists column keys separated by
	 * semicolons, and value lists search tokens separated by commas; every token is tried against
	 * every key, and all hits are joined by OR. Non-fuzzy mode accepts only one key and throws
	 * otherwise. A null locateKey becomes empty, which splits into one empty key that the loop
	 * skips.
	 */
	@Override
	public PrepareSQL getQuerySQL(String locateKey, Object value, PrepareSQL cluster, ItemData itemData, int stateMask, boolean fuzzy,
			boolean isIgnoreRoot, int matchType, int rightType, IItemFilter itemfilter, String formKey, String itemKey) throws Throwable {

		if (locateKey == null) {
			locateKey = "";
		}
		String[] locateKeys = locateKey.split(";");
		ItemTableMetaData mainTable = metaDatas.getMainTable();
		
		if (!fuzzy && locateKeys.length > 1) {
			throw new RuntimeException("字典" + metaDatas.getItemKey() + "locate方法值允许匹配一个字段， 当前匹配字段为[" + locateKey + "].");
		}
		
		String mainTableName = mainTable.getTableName();
		String mainTransTableName=mainTableName+"_T"; 
		String headAlias="h";
		String  transAlias="t";
		String oidColName = mainTable.getOIDColumnName();
		String enableColName = mainTable.getEnableColumnName();
		String key = this.getItemKey();
		
		boolean isIntern = false; // 当前单据是否带有多语言字段;
		
		String allColumns = null;
		StringBuilder sql = new StringBuilder(1024);
		
		// A column in the multilingual set is read from the translation alias, any other from the
		// head alias. A single such column is enough to switch on the join below.
		for (String columnKey : mainTable.getSelectColumnKeys()) {
			// 多语言处理
			if (!mainTable.getI18nColumns().isEmpty() && mainTable.getI18nColumns().contains(columnKey) && !mainTableName.endsWith("_T")) {
				sql.append(",");				
				sql.append(transAlias+'.'+this.escape(columnKey));
				isIntern=true;
				continue;
			} 
			
			sql.append(",");
			sql.append(headAlias+'.'+this.escape(columnKey));
		}
		if (sql.length() > 0) {
			allColumns = sql.substring(1);
		}

		if (!fuzzy && locateKeys.length > 1) {
			throw new RuntimeException("字典" + metaDatas.getItemKey() + "locate方法值允许匹配一个字段， 当前匹配字段为[" + locateKey + "].");
		}

		List<Object> prepareValues = new ArrayList<Object>();
		String up = metaDatas.getQueryStatement();
		StringBuilder statement = new StringBuilder(1024);
		
		if (null == up || up.isEmpty()) {
			// The join is wrapped in a derived table aliased by the main table name. This lets the
			// later WHERE, the table-qualified conditions and the helpers name columns without the
			// h and t aliases.
			statement.append("SELECT * FROM (");
			statement.append("SELECT ");
			statement.append(allColumns);
			statement.append(" FROM ");
			statement.append(mainTableName+" "+headAlias);
	        if(isIntern){
		       // The translation row is chosen by the current locale. The LEFT JOIN keeps items
		       // that have no row for that locale, with null multilingual columns.
		       statement.append(" left join ").append(mainTransTableName).append(" ").append(transAlias).append(" on ").append(headAlias).append(".OID = ").append(transAlias).append(".SrcLangOID and ").append(transAlias).append(".Lang='").append(this.context.getEnv().getLocale()).append("' ");
	        }
			statement.append(") ").append(mainTableName);
		} else {
			statement.append(up);	
		}
		statement.append(" WHERE " + oidColName + " > ? " );
		prepareValues.add(0);
		this.processStateMask(this.context, statement, prepareValues, stateMask, enableColName);
		this.processFilter(this.context, statement, prepareValues, cluster);
		// A null or empty value skips the whole match block, leaving only the state, filter,
		// parent, rights and cluster conditions.
		if (value != null && !TypeConvertor.toString(value).isEmpty()) {
			StringBuilder queryValuesCondition = new StringBuilder(512);
			
			int fuzzyCount = 0;
			String[] ts = value.toString().split(",");
			for (String t : ts) {
				if (t == null || t.length() == 0) {
					continue;
				}
				// 获取本地化语言
				String currentLanguage=ve.getEnv().getLocale();
				String  sloutionLanguage="";
				// If the solution's default language cannot be read, the error is printed and the
				// empty string stays. Any multilingual key then counts as differing from the
				// current language.
				try {
				    sloutionLanguage=ve.getMetaFactory().getSolution().getDefaultLang();
                } catch (Throwable e) {
	                e.printStackTrace();
                }
				

				for (int i = 0; i < locateKeys.length; i++) {
					String localKey = locateKeys[i];

					if (localKey == null || localKey.isEmpty()) {
						continue;
					}
					String realColumn = null;
					//转大写
					if (!mainTable.getI18nColumns().isEmpty() && mainTable.getI18nColumns().contains(localKey) && !sloutionLanguage.equals(currentLanguage)) {
						// A multilingual key in a non-default language skips the containsColumnKey
						// check used below, where a key unknown to the table is dropped. Either
						// way the column name is uppercased and escaped.
						realColumn =this.escape(mainTable.getColumnName(localKey).toUpperCase());
					} else {
						if(mainTable.containsColumnKey(localKey))
						realColumn = this.escape(mainTable.getColumnName(localKey).toUpperCase());
					}
					// fuzzyCount counts column hits over all tokens, not distinct columns, so two
					// tokens on one key already give 2.
					if(realColumn!=null && !realColumn.isEmpty()){
						fuzzyCount++;
						// Code and UseCode compare the raw column with the uppercased token. Other
						// columns go through UPPER(), so case is ignored on both sides.
						if(localKey.equals("Code")||localKey.equalsIgnoreCase("UseCode")){
							if (fuzzy) {
								
								queryValuesCondition.append(" OR "+ realColumn + " LIKE ? ");
								// The bound pattern comes from DictQueryMatchUtil, built from the
								// uppercased token, the database type and matchType; the condition
								// builder is passed in as well.
								Object obj2=DictQueryMatchUtil.getQueryValue(t.toString().toUpperCase(), queryValuesCondition, this.context.getDBManager().getDBType(), matchType);
								prepareValues.add(obj2);
							} else {
								// A non-fuzzy hit adds two equalities, one unqualified and one
								// qualified by the main table name. Each gets its own copy of the
								// uppercased token, so two values go in per column. Example: token
								// a01 on Code binds A01 twice.
								queryValuesCondition.append(" OR "+ realColumn + " = ?");
								
								prepareValues.add(t.toString().toUpperCase());
								if(mainTable.getI18nColumns().isEmpty()){  //根据realColumn加前缀
									queryValuesCondition.append(" OR "+ mainTableName+'.'+ realColumn + " = ?");
								}else{
									boolean b=false;
									for (String s : mainTable.getI18nColumns()) {  //判断realColumn是否是国际化字段
										if(s.toUpperCase().equals(realColumn)){
											queryValuesCondition.append(" OR "+ mainTableName+'.'+ realColumn + " = ?");	
											b=true;
										}
									}
									if(!b){ 
										queryValuesCondition.append(" OR "+ mainTableName+'.'+ realColumn + " = ?"); 	
									}
								}
								
								prepareValues.add(t.toString().toUpperCase());
							}
							// continue keeps Code and UseCode out of the UPPER() branch below.
							continue;
						}
						if (fuzzy) {
							queryValuesCondition.append(" OR UPPER("+ realColumn + ") LIKE ? ");
							Object obj2=DictQueryMatchUtil.getQueryValue(t.toString().toUpperCase(), queryValuesCondition, this.context.getDBManager().getDBType(), matchType);
							prepareValues.add(obj2);
						} else {
							queryValuesCondition.append(" OR UPPER("+ realColumn + ") = ?");
							prepareValues.add(t.toString().toUpperCase());
							if(mainTable.getI18nColumns().isEmpty()){ //根据realColumn加前缀
								queryValuesCondition.append(" OR UPPER("+ mainTableName+'.'+ realColumn + ") = ?");
							}else{
								boolean b=false;
								for (String s : mainTable.getI18nColumns()) {  //根据realColumn加前缀
									if(s.toUpperCase().equals(realColumn)){
										queryValuesCondition.append(" OR UPPER("+ mainTableName+'.'+ realColumn + ") = ?");	
										b=true;
									}
								}
								if(!b){ 
									queryValuesCondition.append(" OR UPPER("+ mainTableName+'.'+ realColumn + ") = ?"); 	
								}
							}
							
							prepareValues.add(t.toString().toUpperCase());
						}						
					}
				}

			}
			if (queryValuesCondition.length() > 0) {
				// Removes the leading " OR" of the first condition; the space after it stays.
				queryValuesCondition.delete(0, 3);
				// The OR chain is wrapped in parentheses when more than one column matched or the
				// locate is non-fuzzy, so it does not bind against the preceding ANDs.
				if(fuzzyCount>1 || !fuzzy){
					// Example: fuzzy with keys Code;Name and one token gives fuzzyCount 2, so the
					// chain is parenthesized. Fuzzy with a single hit is appended bare.
					statement.append(" AND (");
					statement.append(queryValuesCondition);
					statement.append(")");
				}else{
					statement.append(" AND ");
					statement.append(queryValuesCondition);
				}
				
			}
			
		}
		// 取当前ItemData下的查询条件数据
		this.processParentItem(this.context, statement, prepareValues, itemData);
		// The parent restriction was added just before, so its two OID values sit ahead of the
		// rights and cluster values in the list.
		this.processRights(this.context, statement, prepareValues, isIgnoreRoot, key, oidColName, rightType, itemfilter, formKey, itemKey);
		this.processCluster(this.context, statement, prepareValues, key);

		
		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(statement.toString());
		ps.addAllValue(prepareValues);
		return ps;
	}

	/**
	 * Matches items by pairing locate keys (split on ';') with values (split on single spaces) by
	 * position, ANDing one table-qualified equality per pair. Keys beyond the number of values are
	 * ignored, and keys the table lacks are skipped. Both strings must be non-null, since they are
	 * split directly. Example in the default language: keys Code;Name and value "a01 Box" bind A01
	 * to the code column and Box unchanged.
	 */
	@Override
	public PrepareSQL getQuerySQL(String locateKey, String tValue, PrepareSQL cluster, ItemData parent, int stateMask, boolean isIgnoreRoot, int InsertModel,
			IItemFilter itemfilter, String formKey, String itemKey) throws Throwable {
		
		String[] locateKeys = locateKey.split(";");
		String[] valueKeys = tValue.split(" ");

		ItemTableMetaData mainTable = metaDatas.getMainTable();

		String mainTableName = mainTable.getTableName();
		String mainTransTableName=mainTableName+"_T"; 
		String headAlias="h";
		String  transAlias="t";
		String allColumns = null;
		StringBuilder sql = new StringBuilder(1024);
		boolean isIntern=false;
		for (String columnKey : mainTable.getSelectColumnKeys()) {
			sql.append(",");
			// Unlike the other locate overload, a multilingual column is always read from the
			// translation alias, whatever the table name ends with.
			if(!mainTable.getI18nColumns().isEmpty() && mainTable.getI18nColumns().contains(columnKey)){
				isIntern=true;
				sql.append(transAlias);
			}
			else
				sql.append(headAlias);	
			sql.append(".").append(this.escape(columnKey));
		}
		if (sql.length() > 0) {
			allColumns = sql.substring(1);
		}

		String oidColName = this.escape(mainTable.getOIDColumnName());
		String enableColName = this.escape(mainTable.getEnableColumnName());
		String key = this.getItemKey();

		List<Object> prepareValues = new ArrayList<Object>();
		String up = metaDatas.getQueryStatement();
		StringBuilder statement = new StringBuilder(1024);
		if (null == up || up.isEmpty()) {
			statement.append("select * from (SELECT ");
			statement.append(allColumns);
			statement.append(" FROM ");
			statement.append(mainTableName+" "+headAlias);
		if(isIntern){
			statement.append(" left join ").append(mainTransTableName).append(" ").append(transAlias).append(" on ").append(headAlias).append(".OID=").append(transAlias).append(".SrcLangOID and ").append(transAlias).append(".Lang='").append(ve.getEnv().getLocale()).append("'");
			}
			statement.append(") ").append(mainTableName);
		} else {
			statement.append(up);
		}


		statement.append(" WHERE " + oidColName + " > ? ");
		prepareValues.add(0);
		this.processStateMask(this.context, statement, prepareValues, stateMask, enableColName);
		this.processFilter(this.context, statement, prepareValues, cluster);

		StringBuffer bf = new StringBuffer();
		// 获取本地化语言
		String local=ve.getEnv().getLocale();
		// The default language is read outside any try, so a failure here propagates to the
		// caller.
		String globallocal=ve.getMetaFactory().getSolution().getDefaultLang();
		for (int i = 0, len = locateKeys.length; i < len; i++) {
			if (valueKeys.length > i) {
				String realColumn = null;
				String localKey = locateKeys[i];
				// Outside the default language, a multilingual key resolves to the column named by
				// the key, an underscore and the locale, without a containsColumnKey check. For
				// example, key Name with locale en looks up Name_en.
				if (!globallocal.equals(local)) {
					if (mainTable.getI18nColumns().size() > 0 && mainTable.getI18nColumns().contains(localKey)) {
						realColumn = this.escape(mainTable.getColumnName(localKey + "_" + local).toUpperCase());
					} else {
					    if(mainTable.containsColumnKey(localKey))
						realColumn = this.escape(mainTable.getColumnName(localKey).toUpperCase());
					}
				} else {
					if(mainTable.containsColumnKey(localKey))
					realColumn = this.escape(mainTable.getColumnName(localKey).toUpperCase());
				}
				if(realColumn!=null && !realColumn.isEmpty()){
					// OID and SOID values are bound as the split strings, not as numbers. Code and
					// UseCode values are uppercased, and others go in as typed.
					if (localKey.equals("OID") || (localKey.equals("SOID"))) {
						bf.append(" AND " + mainTable.getTableName() + "." + realColumn + " = ?");
						prepareValues.add(valueKeys[i]);	
					}
					else if (localKey.equals("Code")||localKey.equalsIgnoreCase("UseCode")) {
						bf.append(" AND " + mainTable.getTableName() + "." +realColumn + " = ?"); //直接以key比较
						prepareValues.add(valueKeys[i].toUpperCase());
					}else{
						bf.append(" AND " + mainTable.getTableName() + "." +realColumn + " = ?");
						prepareValues.add(valueKeys[i]);
					}	
				}
			}
		}
		if (bf.length() > 0) {
			statement.append(bf);
		}
		this.processParentItem(this.context, statement, prepareValues, parent);
		this.processRights(this.context, statement, prepareValues, isIgnoreRoot, key, oidColName, InsertModel, itemfilter, formKey, itemKey);
		this.processCluster(this.context, statement, prepareValues, key);

		PrepareSQL ps = new PrepareSQL();
		ps.setSQL(statement.toString());
		ps.addAllValue(prepareValues);
		return ps;
	}

	/**
	 * Limits results to strict descendants of parent using nested-set bounds. TLeft must exceed
	 * the parent's TLeft and TRight must be below the parent's TRight, each read by a subquery on
	 * the parent's OID. A null parent or an OID of 0 adds nothing. The parent OID is bound twice,
	 * once per subquery.
	 */
	protected void processParentItem(DefaultContext context, StringBuilder sqlCondi, List<Object> prepareValues, ItemData parent) {
		if (parent != null && parent.getOID() != 0) {
			ItemTableMetaData metaData = metaDatas.getMainTable();
			String tableName = metaData.getTableName();
			String oidColumnName = this.escape(metaData.getOIDColumnName());
			
			String tLeftColumnName = this.escape(metaData.getTLeftColumnName());
			String tRightColumnName = this.escape(metaData.getTRightColumnName());

			// tleft
			sqlCondi.append(" AND ");
			sqlCondi.append(tLeftColumnName);
			sqlCondi.append(" > ");
			sqlCondi.append("(SELECT ");
			sqlCondi.append(tLeftColumnName);
			sqlCondi.append(" FROM ");
			sqlCondi.append(tableName);
			sqlCondi.append(" WHERE ");
			sqlCondi.append(oidColumnName);
			sqlCondi.append(" = ? )");
			// tright
			sqlCondi.append(" AND ");
			sqlCondi.append(tRightColumnName);
			sqlCondi.append(" < ");
			sqlCondi.append("(SELECT ");
			sqlCondi.append(tRightColumnName);
			sqlCondi.append(" FROM ");
			sqlCondi.append(tableName);
			sqlCondi.append(" WHERE ");
			sqlCondi.append(oidColumnName);
			sqlCondi.append(" = ? )");

			prepareValues.add(parent.getOID());
			prepareValues.add(parent.getOID());
		}
	}

	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> res, int oType) {
		return null;
	}

	@Override
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey) {
		return metaDatas;
	}

	/**
	 * Moves every direct child of oldID under newId by rewriting the parent column. The new OID is
	 * bound first because its placeholder comes first, in the SET clause.
	 */
	@Override
	public PrepareSQL getAdjustChildrenSQL(ItemData newId, ItemData oldID) {
		ItemTableMetaData metaData = metaDatas.getMainTable();
		String tableName = metaData.getTableName();
		String parentColumnName = metaData.getParentIDColumnName();
		String statement = "UPDATE " + tableName + " SET " + parentColumnName + " = ? WHERE " + parentColumnName + "= ?";
		PrepareSQL preSql = new PrepareSQL();
		preSql.setSQL(statement);
		preSql.addValue(newId.getOID());
		preSql.addValue(oldID.getOID());
		return preSql;
	}

	@Override
	public Map<String, PrepareSQL> getAllItemSQLMap(PrepareSQL root, int stateMask, boolean isIgnoreRoot) throws Throwable {
		return null;
	}
}
