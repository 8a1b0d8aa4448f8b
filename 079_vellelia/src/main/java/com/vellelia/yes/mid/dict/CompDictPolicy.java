/*
 * Builds prepared SQL for a dictionary whose items span several chained layers of item tables,
 * each layer linked to the next by a relation type. The constructor stores the layer chain, and
 * addMetaDatas must register table metadata for every layer's item key before any SQL builder
 * runs. Each builder appends text to a buffer, puts the bind values in a parallel list in the same
 * order as the "?" marks, and wraps both in a PrepareSQL. Child, parent and query SQL read the
 * layer order from relation. Where a layer's rows must be reached through earlier layers, one
 * layer's SQL is nested inside the next as an IN subquery.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaRelation;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Dictionary policy for composite dictionaries. Every SQL builder here looks up the layer of an
 * item key in relation and the table metadata for that key in metaDatasMap.
 */
public class CompDictPolicy extends AbstractDictPolicy {
	
	
	/**
	 * Ordered chain of layers. A layer's index picks the first-layer branches and the table
	 * aliases, and getNextMetaLayer and getPreviousMetaLayer walk the chain.
	 */
	private MetaRelation relation = null;
	
	/**
	 * Table metadata keyed by item key. A lookup for an unregistered key returns null, and the
	 * builders then fail on the next call made on it.
	 */
	private HashMap<String, ItemTableMetaDatas> metaDatasMap = new HashMap<String, ItemTableMetaDatas>();
	
	/**
	 * Kept from the context at construction; read later for the current locale and the solution's
	 * default language.
	 */
	private VE ve = null;
	private DefaultContext context = null;
	
	/**
	 * Registers metadata under its own item key. A second set with the same key replaces the
	 * first.
	 */
	public void addMetaDatas(ItemTableMetaDatas metaDatas){
		this.metaDatasMap.put(metaDatas.getItemKey(), metaDatas);
	}
	
	/**
	 * Takes the ve from the context right away, so the context must already have one at
	 * construction.
	 */
	public CompDictPolicy(DefaultContext context, MetaRelation relation){
		this.ve = context.getVE();
		this.context = context;
		this.relation = relation;
	}
	
	public MetaRelation getMetaRelation(){
		return this.relation;
	}
	
	public Map<String, PrepareSQL> getItemSQL(List<Long> oids) {
		return null;
	}
	
	/**
	 * Same as the four-argument form with isFilter false.
	 */
	public PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL filterSQL, int enableStateMask) throws Throwable {
		return this.getChildrenSQL(itemData, filterSQL, enableStateMask, false);
	}

	/**
	 * Selects the item key and OID of rows in the same item whose parent ID equals the item's OID.
	 * When the OID is positive, it adds with UNION the rows that the next layer links to this
	 * item.
	 */
	public PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL filterSQL, int enableStateMask, boolean isFilter) throws Throwable {
		String itemKey = itemData.getItemKey();
		long termOID = itemData.getOID();
		
		MetaLayer termMetaInfo = relation.getMetaLayer(itemKey);
		MetaLayer queryMetaInfo = relation.getNextMetaLayer(itemKey);

		
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		
		ItemTableMetaData metaData = metaDatas.getMainTable();
		String tableName = metaData.getTableName();
		String oidColumn = escape(metaData.getOIDColumnName());
		String parentIDColumn = escape(metaData.getParentIDColumnName());
		String enableColumnName = escape(metaData.getEnableColumnName());
		
		StringBuffer querySQL = new StringBuffer();
		
		// For DB types 10 and 11 the item-key literal gets a VARCHAR prefix. Every other type gets
		// a plain string literal.
		if((context.getDBManager().getDBType() == 11) || (context.getDBManager().getDBType() == 10) ){
			querySQL.append("SELECT VARCHAR'");
		}else{
			querySQL.append("SELECT '");
		}
		querySQL.append(itemKey);
		querySQL.append("' AS ITEMKEY, ");
		
		querySQL.append(oidColumn);
		querySQL.append(" FROM ");
		querySQL.append(tableName);
		// The parent-ID "?" comes first in the SQL, so termOID must be the first bind value.
		querySQL.append(" WHERE "+parentIDColumn+" = ? AND ");
		querySQL.append(oidColumn);
		querySQL.append(" > 0 ");
		
		List<Object> valueList = new ArrayList<Object>();
		valueList.add(termOID);
		
		
		// The helpers get the same buffer and value list, so their calls must stay in this order
		// to keep placeholders and values aligned.
		this.processStateMask(context, querySQL, valueList, enableStateMask, enableColumnName);
		
		if(filterSQL != null){
			// The caller's filter applies only when the item is the chain's first layer. Deeper
			// layers ignore filterSQL.
			if(relation.indexOf(itemKey)==0){
				this.processFilter(context, querySQL, valueList, filterSQL);
				
			}
		}
		this.processRights(context, querySQL, valueList, isFilter, itemKey, oidColumn);
		this.processCluster(context, querySQL, valueList, itemKey);
		
		String querySQLString = querySQL.toString();
		
		
		PrepareSQL result = new PrepareSQL();
		result.setSQL(querySQLString);
		result.addAllValue(valueList);
		
		//获取子表的关联相关的语句
		PrepareSQL queryRelSQL = null;
		// Linked next-layer rows are looked up only for positive OIDs. With OID 0 or less the
		// result holds just the same-item children.
		if(termOID >0){
			queryRelSQL = this.getChildRelationSQL2(termOID,termMetaInfo, queryMetaInfo, enableStateMask, isFilter);
		}
		
		if(queryRelSQL != null ){
			
			// The relation values are appended after the main query's values, matching the place
			// of their "?" marks after " UNION ".
			querySQLString = querySQLString + " UNION "+queryRelSQL.getSQL();
			
			result.addAllValue(queryRelSQL.getPrepareValues());
		}
		
		// Set a second time because the UNION may have lengthened the SQL text after the first
		// setSQL.
		result.setSQL(querySQLString);		
		
		return result;
	}
	

	
	
	/**
	 * Builds the SELECT for rows of the next layer that are linked to parentOID. It returns null
	 * when there is no next layer, or when neither the current layer has relation 1 nor the next
	 * layer has relation 2.
	 */
	private PrepareSQL getChildRelationSQL2(long parentOID, MetaLayer currentMetaLayer, MetaLayer nextMetaLayer, int enableStateMask, boolean isFilter)throws Throwable{
		
		if(nextMetaLayer == null){
			return null;
		}
		
		PrepareSQL result = null;
		
		List<Object> valueList = new ArrayList<Object>();
		String nextItemKey = nextMetaLayer.getItemKey();
		
		// Relation 1 on the current layer: the link value sits in a column of one of the current
		// item's tables. That column's value is returned as the next item's OID.
		if(currentMetaLayer.getRelation() == 1){
			//子表关联的是父主表的一个字段
			ItemTableMetaData currentMetaData = (ItemTableMetaData)getItemTableMetaDatas(currentMetaLayer.getItemKey()).get(currentMetaLayer.getTableKey());
			String currentTableName = currentMetaData.getTableName();
			String tableColumn = escape(currentMetaData.getColumnName(currentMetaLayer.getColumnKey()));
			String currentSOIDColumn = escape(currentMetaData.getSOIDColumnName());
			// The enable column comes from the next item's main table, although rows are read from
			// the current item's table.
			ItemTableMetaData nextMetaData = getItemTableMetaDatas(nextMetaLayer.getItemKey()).getMainTable();
			String nextOIDColumn = escape(nextMetaData.getOIDColumnName());
			String enableColumnName = escape(nextMetaData.getEnableColumnName());

			
			StringBuffer querySQL = new StringBuffer();
			
			if((context.getDBManager().getDBType() == 11) || (context.getDBManager().getDBType() == 10) ){
				querySQL.append("SELECT VARCHAR'");
			}else{
				querySQL.append("SELECT '");
			}
			querySQL.append(nextItemKey);
			querySQL.append("' AS ITEMKEY, ");
			
			querySQL.append(tableColumn);
			querySQL.append(" AS ");
			querySQL.append(nextOIDColumn);
			querySQL.append(" FROM ");
			querySQL.append(currentTableName);
			// Rows belonging to parentOID are found through the current table's SOID column.
			querySQL.append(" WHERE "+currentSOIDColumn+" = ? AND ");
			
			querySQL.append(tableColumn);
			querySQL.append(" > 0 ");
			
			valueList.add(parentOID);
			this.processStateMask(context, querySQL, valueList, enableStateMask, enableColumnName);
			
			
			// Rights are checked on the link column, since it holds the next item's OIDs.
			this.processRights(context, querySQL, valueList, isFilter, nextItemKey, tableColumn);
			

			this.processCluster(context, querySQL, valueList, nextItemKey);
			
			result = new PrepareSQL();
			result.setSQL(querySQL.toString());
			result.addAllValue(valueList);

			
		}else if(nextMetaLayer.getRelation() == 2){
			//子表之间的主表，相互关联
			
			ItemTableMetaDatas nextMetaDatas =  getItemTableMetaDatas(nextMetaLayer.getItemKey());
			// Relation 2 on the next layer: one of the next item's tables holds a column pointing
			// back at the parent. The matching rows' SOID is returned as the next item's OID.
			ItemTableMetaData nextMetaData = (ItemTableMetaData)nextMetaDatas.get(nextMetaLayer.getTableKey());
			String nextTableName = nextMetaData.getTableName();
			String nextTableColumn = nextMetaData.getColumnName(nextMetaLayer.getColumnKey());
			String nextTableSOIDColumn = nextMetaData.getSOIDColumnName();
			
			String nextOIDColumn = nextMetaDatas.getMainTable().getOIDColumnName();
			String nextEnableColumnName = nextMetaDatas.getMainTable().getEnableColumnName();
			StringBuffer querySQL = new StringBuffer();
			
			if((context.getDBManager().getDBType() == 11) || (context.getDBManager().getDBType() == 10) ){
				querySQL.append("SELECT VARCHAR'");
			}else{
				querySQL.append("SELECT '");
			}
			querySQL.append(nextItemKey);
			querySQL.append("' AS ITEMKEY, ");
			
			querySQL.append(nextTableSOIDColumn);
			querySQL.append(" AS ");
			querySQL.append(nextOIDColumn);
			querySQL.append(" FROM ");
			querySQL.append(nextTableName);
			// In this branch the parent OID is matched against the link column, not against an
			// SOID column.
			querySQL.append(" WHERE "+nextTableColumn+" = ? AND ");
			
			querySQL.append(nextTableSOIDColumn);
			querySQL.append(" > 0 ");
			
			valueList.add(parentOID);
			this.processStateMask(context, querySQL, valueList, enableStateMask, nextEnableColumnName);
			this.processRights(context, querySQL, valueList, isFilter, nextItemKey, nextTableSOIDColumn);
			this.processCluster(context, querySQL, valueList, nextItemKey);
			
			result = new PrepareSQL();
			result.setSQL(querySQL.toString());
			result.addAllValue(valueList);
			
		}
		
		return result;
	}

	/**
	 * Returns "" when neither relation branch applies. The caller then uses only its own parent-ID
	 * row.
	 */
	private String getParentRelationSQL(MetaLayer currentItem, MetaLayer parentItem){
		String result = "";
		StringBuffer sbuffer = null;
		
		// Parent relation 1: the parent item's table holds the link column. The SQL returns the
		// SOID of the parent row whose link column equals the bound OID.
		if(parentItem.getRelation() == 1){
			//子表关联的是父主表的一个字段
			ItemTableMetaData parentMetaData = (ItemTableMetaData)this.getItemTableMetaDatas(parentItem.getItemKey()).get(parentItem.getTableKey());
			String parentTableName = parentMetaData.getTableName();
			String parentTableColumn = escape(parentMetaData.getColumnName(parentItem.getColumnKey()));
			String parentTableSOIDColumn = escape(parentMetaData.getSOIDColumnName());
			String parentOIDColumn = escape(parentMetaData.getOIDColumnName());
			sbuffer = new StringBuffer();
			sbuffer.append("SELECT '");       
			sbuffer.append(parentItem.getItemKey());   
			sbuffer.append("' AS ITEMKEY , ");		  
			sbuffer.append(parentTableSOIDColumn);     
			sbuffer.append(" AS ");        
			sbuffer.append(parentOIDColumn);      
			sbuffer.append(" FROM ");      
			sbuffer.append(parentTableName); 
			sbuffer.append(" WHERE ");    
			sbuffer.append(parentTableName);
			sbuffer.append(".");        
			sbuffer.append(parentTableColumn);
			sbuffer.append(" = ? AND ");  
			sbuffer.append(parentTableName);
			sbuffer.append(".");  
			sbuffer.append(parentTableColumn);
			sbuffer.append(" > 0");          
			result = sbuffer.toString();
			
		}else if(currentItem.getRelation() == 2){
			//子表之间的主表，相互关联
			ItemTableMetaDatas metaDatas =  this.getItemTableMetaDatas(currentItem.getItemKey());
			// Current relation 2: the current item's table holds the link column. Its value for
			// the row whose SOID equals the bound OID is returned as the parent's OID.
			ItemTableMetaData currentMetaData = (ItemTableMetaData)metaDatas.get(currentItem.getTableKey());
			String currentTableName = currentMetaData.getTableName();
			String currentTableColumn = escape(currentMetaData.getColumnName(currentItem.getColumnKey()));
			
			String currentTableOIDColumn = escape(currentMetaData.getOIDColumnName());
			String currentTableSOIDColumn = escape(currentMetaData.getSOIDColumnName());
			
			sbuffer = new StringBuffer();
			sbuffer.append("SELECT '");
			sbuffer.append(parentItem.getItemKey());
			sbuffer.append("' AS ITEMKEY ");
			sbuffer.append(", ");
			sbuffer.append(currentTableName);
			sbuffer.append(".");
			sbuffer.append(currentTableColumn);
			sbuffer.append(" AS ");
			sbuffer.append(currentTableOIDColumn);
			sbuffer.append(" FROM ");
			sbuffer.append(currentTableName);
			sbuffer.append(" WHERE ");
			sbuffer.append(currentTableName);
			sbuffer.append(".");
			sbuffer.append(currentTableSOIDColumn);
			sbuffer.append(" = ? AND ");
			sbuffer.append(currentTableName);
			sbuffer.append(".");
			sbuffer.append(currentTableOIDColumn);
			sbuffer.append(" > 0");
			result = sbuffer.toString();
		}

		return result;
	}
	
	/**
	 * Returns null for an item key that addMetaDatas never registered.
	 */
	private ItemTableMetaDatas getItemTableMetaDatas(String itemKey){
		
		return this.metaDatasMap.get(itemKey);
		
	}
	
	/**
	 * For a first-layer item, the SQL reads the parent ID from its own main table. Otherwise it is
	 * the previous layer's link row, when there is one, UNION ALL its own parent-ID row. The OID is
	 * bound once for each "?", so the count must match the SQL.
	 */
	public PrepareSQL getParentIDSQL(ItemData itemData){
		
		
		String itemKey = itemData.getItemKey();
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainTableMetaData = metaDatas.getMainTable();
		String mainTableName = mainTableMetaData.getTableName();
		String parentIDColumnName = mainTableMetaData.getParentIDColumnName();
		String mainTableOIDColumn = mainTableMetaData.getOIDColumnName();
		
		
		// First layer: the only parent is in the item's own parent-ID column, so a single "?" is
		// bound.
		if(relation.indexOf(itemKey)==0){
			PrepareSQL result = new PrepareSQL();
			StringBuffer sbuffer = new StringBuffer();
			sbuffer.append("select '");
			sbuffer.append(itemKey);
			sbuffer.append("' AS ITEMKEY, ");
			sbuffer.append(parentIDColumnName);
			sbuffer.append(" AS ");
			sbuffer.append(mainTableOIDColumn);
			sbuffer.append(" from ");
			sbuffer.append(mainTableName);
			sbuffer.append(" where ");
			sbuffer.append(mainTableOIDColumn);
			sbuffer.append(" = ?");
			result.setSQL(sbuffer.toString());
			result.addValue(itemData.getOID());
			return result;
		}
		
		// Deeper layers can have a parent both in the previous layer, through the link, and inside
		// their own item, through the parent-ID column.
		MetaLayer currentMetaLayer = relation.getMetaLayer(itemKey);
		MetaLayer parentMetaLayer = relation.getPreviousMetaLayer(itemKey);
		
		PrepareSQL result = new PrepareSQL();
		String parentSQL = this.getParentRelationSQL(currentMetaLayer, parentMetaLayer);
		
		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append(parentSQL);
		// UNION ALL keeps both rows even when they are equal. Each row keeps its own ITEMKEY, so
		// the caller can tell which item the parent ID belongs to.
		if(!parentSQL.isEmpty()){
			sbuffer.append(" UNION ALL ");
		}
		sbuffer.append("SELECT '");
		sbuffer.append(itemKey);
		sbuffer.append("' AS ITEMKEY , ");
		sbuffer.append(parentIDColumnName);
		sbuffer.append(" AS ");
		sbuffer.append(mainTableOIDColumn);
		sbuffer.append(" FROM ");
		sbuffer.append(mainTableName);
		sbuffer.append(" WHERE ");
		sbuffer.append(mainTableName);
		sbuffer.append(".");
		sbuffer.append(mainTableOIDColumn);
		sbuffer.append(" = ? ");
		
		result.setSQL(sbuffer.toString());
		result.addValue(itemData.getOID());
		// Example: with a non-empty link SQL there are two "?" marks, so OID 42 is bound twice.
		// With an empty link SQL it is bound once.
		if(!parentSQL.isEmpty()){
			result.addValue(itemData.getOID());
		}
		
		return result;
	}

	
	/**
	 * Finds rows of the last layer's main table whose chosen fields match fieldValue. A fuzzy
	 * match ORs the fields together; an exact match allows only one field.
	 */
	public PrepareSQL getQuerySQL(String fields, Object fieldValue, PrepareSQL filterSQL, ItemData itemData, int enableStateMask, boolean isFuzzyMatch, boolean isFilter) throws Throwable {
		
		// A null field list becomes "", which splits to one empty key. That key is skipped later,
		// so no field condition is added.
		if(fields == null){
			fields = "";
		}
		String[] fieldKeys = fields.split(";");
		// Queries always target the deepest layer, whatever the item passed in.
		String itemKey = ((MetaLayer) relation.get(relation.size() - 1)).getItemKey();
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainMetaData = metaDatas.getMainTable();
		String mainTableOIDColumnName = mainMetaData.getOIDColumnName();
		String enableColumnName = mainMetaData.getEnableColumnName();
		String queryFieldString = null;
			//		查询列字符串
			StringBuffer fieldSBuffer = new StringBuffer();			
			// Builds the comma-joined select list from the main table's select column keys, each
			// passed through cb when cb is not null. The leading comma is then cut off.
			for(String fldKey : mainMetaData.getSelectColumnKeys()) {
				fieldSBuffer.append(",").append(cb == null ? fldKey : cb.call(fldKey));
			}
			if(fieldSBuffer.length() > 0) {
				queryFieldString = fieldSBuffer.substring(1);
			}
		
		
		// Example: fields "Code;Name" with isFuzzyMatch false throws. With isFuzzyMatch true the
		// same fields become two OR conditions.
		if(!isFuzzyMatch && fieldKeys.length > 1 ){
			
			throw new RuntimeException("字典"+metaDatas.getItemKey()+"locate方法值允许匹配一个字段，"
					+" 当前匹配字段为["+fields+"].");
		}
		
		String tableName = mainMetaData.getTableName();
		
		
		
		List<Object> valueList = new ArrayList<Object>();
		
				
		StringBuffer querySQL = new StringBuffer();
		querySQL.append("SELECT ");
		querySQL.append(queryFieldString);
		querySQL.append(" FROM ");
		querySQL.append(tableName);
		querySQL.append(" WHERE "+mainTableOIDColumnName+" > 0");
	
		this.processStateMask(context, querySQL, valueList, enableStateMask, enableColumnName);
				
		this.processFilter(context, querySQL, valueList, filterSQL);
		
		// A null value, or a value whose string form is empty, adds no field condition at all, so
		// every row that passes the other clauses matches.
		if(fieldValue != null && !TypeConvertor.toString(fieldValue).isEmpty()){

			//字段查询构成的条件组
			StringBuffer fieldConditionBuffer = new StringBuffer();
			
//			是否进行国际化识别
			String locale = ve.getEnv().getLocale();
			String baseLocale = "";
			// If reading the default language throws, the exception is printed and baseLocale
			// keeps its initial value, so the query still gets built.
			try {
				baseLocale = ve.getMetaFactory().getSolution().getDefaultLang();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			
			
			int valuableFields = 0;
			for (String fieldKey : fieldKeys) {
				String fieldName = fieldKey;
				if(fieldName == null || fieldName.isEmpty()){
					continue;
				}
				// For a field listed as localized, when the current locale differs from the
				// default language, the column key becomes field, "_", locale. For example, Name
				// with locale en looks up Name_en.
				String columnName = null;
				
				//如果识别国际化后的配置文件
				if ( !mainMetaData.getI18nColumns().isEmpty() && mainMetaData.getI18nColumns().contains(fieldName)
						&& !baseLocale.equals(locale) ){
					//如果是国际化字段， 和目前语言不一致的情况。 使用国际化后的字段
					columnName = mainMetaData.getColumnName(fieldName+"_"+locale).toUpperCase();
					columnName = escape(columnName);
				}else{
					//而如果不是国际化字段，或是识别国际化，或国际化字段和默认语言一致的情况， 使用默认的字段
					if(mainMetaData.containsColumnKey(fieldName)){
						columnName = (mainMetaData.getColumnName(fieldName)).toUpperCase();
						columnName = escape(columnName);
					}				
				}
				
				// Keys that map to no column are skipped and not counted, so they do not affect
				// the parenthesis decision below.
				if(columnName == null || columnName.isEmpty()){
					continue;
				}
				valuableFields++;
				
				// When upper-case matching is off, the Code column is compared without UPPER, yet
				// the bound value is still upper-cased.
				if(!CoreSetting.getInstance().isDictMatchUpper() && fieldName.equals("Code")){
					if( isFuzzyMatch ){
						fieldConditionBuffer.append( " OR "+tableName+"."+columnName+" LIKE ? ");
						// Fuzzy values are wrapped for LIKE: "ab" binds as "%AB%".
						valueList.add("%"+fieldValue.toString().toUpperCase()+"%");
					}else{
						fieldConditionBuffer.append( " OR "+tableName+"."+columnName+" = ?");
						valueList.add(fieldValue.toString().toUpperCase());
					}
				}else{
					if( isFuzzyMatch ){
						fieldConditionBuffer.append(" OR UPPER("+tableName+"."+columnName+") LIKE ? ");
						valueList.add("%"+fieldValue.toString().toUpperCase()+"%");
					}else{
						fieldConditionBuffer.append(" OR UPPER("+tableName+"."+columnName+") = ?");
						valueList.add(fieldValue.toString().toUpperCase());
					}					
				}

			}
			
			if(fieldConditionBuffer.length()>0){
				// Removes the leading " OR" of the first condition. For example, " OR
				// UPPER(T.NAME) = ?" becomes " UPPER(T.NAME) = ?".
				fieldConditionBuffer.delete(0, 3);
				
				// Parentheses are added only for two or more conditions, so the ORs stay grouped
				// under the preceding AND.
				if(valuableFields > 1){
					querySQL.append( " AND (");
					querySQL.append(fieldConditionBuffer);
					querySQL.append(")");
				}else{
					querySQL.append( " AND ");
					querySQL.append(fieldConditionBuffer);
				}
			}
		}
		
		// Rights and cluster clauses come after the field conditions, so their values follow the
		// field values in the list.
		this.processRights(context, querySQL, valueList, isFilter, itemKey, mainTableOIDColumnName);
		this.processCluster(context, querySQL, valueList, itemKey);
		
		//获取有效子节点的sql语句 
		String subTermRelation = this.getValidChildSQL(enableStateMask);
		
		// Limits results to OIDs reachable through enabled rows of every layer. The chained
		// subquery binds no values here.
		querySQL.append(" AND "+mainTableOIDColumnName+" IN (");
		querySQL.append(subTermRelation);
		querySQL.append(")");
		
		PrepareSQL result = new PrepareSQL();
		result.setSQL(querySQL.toString());
		result.addAllValue(valueList);
		
		return result;
	}

	
	
	/**
	 * Exact multi-field lookup: the fields split on ";" and the values split on a single space
	 * pair up by position, and every matching condition is ANDed. Neither argument may be null,
	 * because split is called on both.
	 */
	public PrepareSQL getQuerySQL(String fields, String fieldValue,
			PrepareSQL filterSQL, ItemData itemData, int enableStateMask,
			boolean isFilter) throws Throwable {
		
		String[] fieldKeys = fields.split(";");
		String[] fieldValues = fieldValue.split(" ");
		String itemKey = ((MetaLayer) relation.get(relation.size() - 1)).getItemKey();
		// Example: "Code;Name" with "A01 Foo" gives two pairs. "Code;Name" with "A01" throws, and
		// so does a value that itself contains a space.
		if(fieldKeys.length != fieldValues.length){
			throw new RuntimeException("字典"+itemKey+"locate方法查询字段["+fields+"]数量与值["+fieldValue+"]不匹配");
		}
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainMetaData = metaDatas.getMainTable();
		String mainTableOIDColumnName = mainMetaData.getOIDColumnName();
		String enableColumnName = mainMetaData.getEnableColumnName();
		String queryFieldString = null;
		
		//		查询列字符串
		StringBuffer fieldSBuffer = new StringBuffer();			
		for(String fldKey : mainMetaData.getSelectColumnKeys()) {
			fieldSBuffer.append(",").append(cb == null ? fldKey : cb.call(fldKey));
		}
		if(fieldSBuffer.length() > 0) {
			queryFieldString = fieldSBuffer.substring(1);
		}
		
		String tableName = mainMetaData.getTableName();
		
		
		
		List<Object> valueList = new ArrayList<Object>();
		
				
		StringBuffer querySQL = new StringBuffer();
		querySQL.append("SELECT ");
		querySQL.append(queryFieldString);
		querySQL.append(" FROM ");
		querySQL.append(tableName);
		querySQL.append(" WHERE "+mainTableOIDColumnName+" > 0 ");
	
		this.processStateMask(context, querySQL, valueList, enableStateMask, enableColumnName);
				
		this.processFilter(context, querySQL, valueList, filterSQL);
		
		

			//字段查询构成的条件组
			StringBuffer fieldConditionBuffer = new StringBuffer();
			
//			是否进行国际化识别
			String locale = ve.getEnv().getLocale();
			String baseLocale = "";
			try {
				baseLocale = ve.getMetaFactory().getSolution().getDefaultLang();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			// Fields whose keys map to no column are skipped along with their values, so the
			// paired index i stays aligned for the remaining fields.
			for(int i=0, size=fieldKeys.length; i<size; i++){
				String fieldKey = fieldKeys[i];
				String columnName = null;
				
				//如果识别国际化后的配置文件
				if ( !mainMetaData.getI18nColumns().isEmpty() && mainMetaData.getI18nColumns().contains(fieldKey)
						&& !baseLocale.equals(locale) ){
					//如果是国际化字段， 和目前语言不一致的情况。 使用国际化后的字段
					columnName = mainMetaData.getColumnName(fieldKey+"_"+locale).toUpperCase();
					columnName = escape(columnName);
				}else{
					//而如果不是国际化字段，或是识别国际化，或国际化字段和默认语言一致的情况， 使用默认的字段
					if(mainMetaData.containsColumnKey(fieldKey)){
						columnName = (mainMetaData.getColumnName(fieldKey)).toUpperCase();
						columnName = escape(columnName);
					}				
				}
				if(columnName == null || columnName.isEmpty()){
					continue;
				}
				// Same Code rule as the fuzzy form: without upper-case matching, the column is
				// compared as stored against the upper-cased value.
				if(!CoreSetting.getInstance().isDictMatchUpper() && fieldKey.equals("Code")){
					fieldConditionBuffer.append(" AND "+tableName+"."+columnName+" = ?");
					valueList.add(fieldValues[i].toUpperCase());
				}else{
					fieldConditionBuffer.append( " AND UPPER("+tableName+"."+columnName+") = ?");
					valueList.add(fieldValues[i].toUpperCase());
				}
			}
			// Conditions already start with " AND ", so they are appended as they are, with no
			// trimming or grouping.
			if(fieldConditionBuffer.length()>0){ 
				querySQL.append(fieldConditionBuffer);
			}
		
		this.processRights(context, querySQL, valueList, isFilter, itemKey, mainTableOIDColumnName);
		this.processCluster(context, querySQL, valueList, itemKey);
		
		//获取有效子节点的sql语句 
		String subTermRelation = this.getValidChildSQL(enableStateMask);
		
		// Same restriction as in the fuzzy form: only OIDs produced by the layer chain qualify.
		querySQL.append(" AND "+mainTableOIDColumnName+" IN (");
		querySQL.append(subTermRelation);
		querySQL.append(")");
		
		PrepareSQL result = new PrepareSQL();
		result.setSQL(querySQL.toString());
		result.addAllValue(valueList);
		
		return result;
	}

	
	
	//生成所有可用节点的sql语句
	private String getValidChildSQL(int enableStateMask){
		// Folds over the layers from first to last. Each layer's SQL takes the previous layer's
		// SQL as the set its rows must belong to. The first layer starts with an empty set and so
		// has no restriction.
		String result = "";
		
		Iterator<MetaLayer> iterator = relation.iterator();
		
		while(iterator.hasNext()){
			MetaLayer itemInfo = iterator.next();
			result = this.getChildRelationSQL2(itemInfo,result, enableStateMask);
		}
		
		
		return result;
	}
	
	
	
	/**
	 * Returns the SQL for one layer, selecting values the next layer compares its OIDs against.
	 * When otherSelectSQL is non-empty, this layer's rows are limited to those whose key is in it.
	 * The relation type and whether the layer is first choose the shape.
	 */
	private String getChildRelationSQL2(MetaLayer currentMetaLayer, String otherSelectSQL, int enableStateMask){
		String result = null;
		
		String itemKey = currentMetaLayer.getItemKey();
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainMetaData = metaDatas.getMainTable();

		String mainTableOIDColumnName = mainMetaData.getOIDColumnName();
		String mainTableTRightColumn = mainMetaData.getTRightColumnName();
		String mainTableTLeftColumn = mainMetaData.getTLeftColumnName();
		
		String mainTableName = metaDatas.getMainTableName();
		
		String mainTableEnableColumn = mainMetaData.getEnableColumnName();
		
		// Relation 1: the output is the link column of a linked table, so the next layer matches
		// its OIDs against those link values.
		if(currentMetaLayer.getRelation() == 1){
			//子表关联的是父主表的一个字段
			ItemTableMetaData currentMetaData = (ItemTableMetaData)metaDatas.get(currentMetaLayer.getTableKey());
			String currentTableName = currentMetaData.getTableName();
			String tableColumn = currentMetaData.getColumnName(currentMetaLayer.getColumnKey());
			String currentTableSOIDColumn = currentMetaData.getSOIDColumnName();
			
			//第一个表就是父亲表
			if(relation.indexOf(itemKey)==0){
				// First layer: keep link values whose owning main row (alias letter plus 0) passes
				// the enable clause and, when given, the incoming set.
				StringBuffer childSQL = new StringBuffer();
				childSQL.append("SELECT ");
				childSQL.append(tableColumn);
				childSQL.append(" FROM ");
				childSQL.append(currentTableName);
				
				StringBuffer subChildSQL = new StringBuffer();
				subChildSQL.append("SELECT 1 FROM ");
				subChildSQL.append(mainTableName);
				subChildSQL.append(" "+this.getAlias(itemKey)+"0 WHERE ");
				subChildSQL.append(this.getAlias(itemKey)+"0."+mainTableOIDColumnName);
				subChildSQL.append(" = ");
				subChildSQL.append(currentTableName);
				subChildSQL.append(".");
				subChildSQL.append(currentTableSOIDColumn);
				
				// An empty or null enable clause from DictTools adds nothing, so rows in every
				// state pass.
				String validStateSQL = DictTools.getEnableWhereClause(enableStateMask, mainTableEnableColumn);

				if(validStateSQL != null && !validStateSQL.isEmpty()){
					subChildSQL.append(" AND "+validStateSQL);
				}
				
				
				if(otherSelectSQL != null && !otherSelectSQL.isEmpty()){
					subChildSQL.append(" AND "+mainTableOIDColumnName+" IN ("+otherSelectSQL+")");					
				}
				
				childSQL.append(" WHERE EXISTS ("+subChildSQL.toString()+")");
				result = childSQL.toString();
				
			}else{
				
				// Deeper layer: alias 1 is the owning main row and alias 2 any main row whose
				// left-to-right range contains alias 1's left value. The enable and incoming-set
				// tests apply to alias 2.
				String tableAlias = this.getAlias(itemKey);
				
				StringBuffer childSQL = new StringBuffer();
				childSQL.append("SELECT ");
				childSQL.append(tableColumn);
				childSQL.append(" FROM ");
				childSQL.append(currentTableName);
				
				StringBuffer subChildSQL = new StringBuffer();
				subChildSQL.append("SELECT 1 FROM ");
				subChildSQL.append(mainTableName);
				subChildSQL.append(" "+tableAlias+"1 ,");
				subChildSQL.append(mainTableName);
				subChildSQL.append(" "+tableAlias+"2");
				
				subChildSQL.append(" WHERE ");
				subChildSQL.append(currentTableName);
				subChildSQL.append(".");
				subChildSQL.append(currentTableSOIDColumn);
				subChildSQL.append(" = ");
				subChildSQL.append(tableAlias);
				subChildSQL.append("1.");
				subChildSQL.append(mainTableOIDColumnName);
				subChildSQL.append(" AND ");
				subChildSQL.append(tableAlias);
				subChildSQL.append("1.");
				subChildSQL.append(mainTableTLeftColumn);
				subChildSQL.append(" BETWEEN ");
				subChildSQL.append(tableAlias);
				subChildSQL.append("2.");
				subChildSQL.append(mainTableTLeftColumn);
				subChildSQL.append(" AND ");
				subChildSQL.append(tableAlias);
				subChildSQL.append("2.");
				subChildSQL.append(mainTableTRightColumn);
				
				
				// The enable column is qualified with alias 2, so the state test is on the
				// enclosing row, not on the owner.
				String validStateSQL = DictTools.getEnableWhereClause(enableStateMask, tableAlias+"2."+mainTableEnableColumn);
				if(validStateSQL != null && !validStateSQL.isEmpty()){
					subChildSQL.append(" AND "+validStateSQL);
				}
				
				
				if(otherSelectSQL != null && !otherSelectSQL.isEmpty()){
					subChildSQL.append(" AND "+tableAlias+"2."+mainTableOIDColumnName+" IN ("+otherSelectSQL+") )");					
				}
				
				childSQL.append(" WHERE EXISTS ("+subChildSQL.toString());
				
				result = childSQL.toString();
			}
			
		}else if(currentMetaLayer.getRelation() == 2){
			//子表之间的主表，相互关联
			
			ItemTableMetaData currentMetaData = (ItemTableMetaData)metaDatas.get(currentMetaLayer.getTableKey());
			String currentTableName = currentMetaData.getTableName();
			String tableColumn = currentMetaData.getColumnName(currentMetaLayer.getColumnKey());
			String currentTableSOIDColumn = currentMetaData.getSOIDColumnName();
			
			// Case-insensitive check of whether the linked table is the main table itself. It
			// picks between a direct column test and an EXISTS on the linked table.
			boolean sameFlag = mainTableName.equalsIgnoreCase(currentTableName);
			
			String tableAlias = this.getAlias(itemKey);
			
			// Relation 2: outputs alias 1 OIDs whose left value falls within an alias 2 row's
			// left-to-right range. Alias 2 carries the enable and linkage tests.
			StringBuffer childSQL = new StringBuffer();
			childSQL.append("SELECT ");
			childSQL.append(tableAlias);
			childSQL.append("1.");
			childSQL.append(mainTableOIDColumnName);
			childSQL.append(" FROM ");
			childSQL.append(mainTableName);
			childSQL.append(" "+tableAlias+"1 ,");
			childSQL.append(mainTableName);
			childSQL.append(" "+tableAlias+"2");
			
			childSQL.append(" WHERE ");
			childSQL.append(tableAlias);
			childSQL.append("1.");
			childSQL.append(mainTableTLeftColumn);
			childSQL.append(" BETWEEN ");
			childSQL.append(tableAlias);
			childSQL.append("2.");
			childSQL.append(mainTableTLeftColumn);
			childSQL.append(" AND ");
			childSQL.append(tableAlias);
			childSQL.append("2.");
			childSQL.append(mainTableTRightColumn);
			
			String validStateSQL = DictTools.getEnableWhereClause(enableStateMask, tableAlias+"2."+mainTableEnableColumn);
			if(validStateSQL != null && !validStateSQL.isEmpty()){
				childSQL.append(" AND "+validStateSQL);
			}
			
			
			if(otherSelectSQL != null && !otherSelectSQL.isEmpty()){
				// When the linked table is a separate table, alias 2 qualifies if a linked row it
				// owns, by SOID, has its link column in the incoming set.
				if(!sameFlag){
					childSQL.append(" AND EXISTS ( SELECT 1 FROM ");
					childSQL.append(currentTableName);
					childSQL.append(" WHERE ");
					childSQL.append(currentTableSOIDColumn);
					childSQL.append("=");
					childSQL.append(tableAlias+"2"+".");
					childSQL.append(mainTableOIDColumnName);
					childSQL.append(" AND ");
					
					childSQL.append(currentTableName);
					childSQL.append(".");
					childSQL.append(tableColumn);
					
					childSQL.append(" IN ("+otherSelectSQL+") )");					
					
				}else{
					// When the link column is on the main table, alias 2's own column is tested
					// against the incoming set.
					childSQL.append(" AND "+tableAlias+"2."+tableColumn+" IN ("+otherSelectSQL+")");
				}
			}
			
			result = childSQL.toString();
		}else{
			
			// Other relation, first layer: plain positive OIDs of enabled main rows, limited to
			// the incoming set when one is given.
			if(relation.indexOf(itemKey)==0){
				StringBuffer childSQL = new StringBuffer();
				childSQL.append("SELECT ");	
				childSQL.append(mainTableOIDColumnName);
				childSQL.append(" FROM ");
				childSQL.append(mainTableName);
				childSQL.append(" WHERE ");
				childSQL.append(mainTableOIDColumnName+" > 0");
				

				String validStateSQL = DictTools.getEnableWhereClause(enableStateMask, mainTableEnableColumn);
				if(validStateSQL != null && !validStateSQL.isEmpty()){
					childSQL.append(" AND "+validStateSQL);
				}
				
				if(otherSelectSQL != null && !otherSelectSQL.isEmpty()){
					childSQL.append(" AND "+mainTableOIDColumnName+" IN ("+otherSelectSQL+")");					
				}
				result = childSQL.toString();
				
			}else{
				
				// Other relation, deeper layer: the same range expansion as relation 2, with alias
				// 2's OID tested directly against the incoming set.
				String tableAlias = this.getAlias(itemKey);
				
				StringBuffer childSQL = new StringBuffer();
				childSQL.append("SELECT ");
				childSQL.append(tableAlias);
				childSQL.append("1.");
				childSQL.append(mainTableOIDColumnName);
				childSQL.append(" FROM ");
				childSQL.append(mainTableName);
				childSQL.append(" "+tableAlias+"1 ,");
				childSQL.append(mainTableName);
				childSQL.append(" "+tableAlias+"2");
				
				childSQL.append(" WHERE ");
				childSQL.append(tableAlias);
				childSQL.append("1.");
				childSQL.append(mainTableTLeftColumn);
				childSQL.append(" BETWEEN ");
				childSQL.append(tableAlias);
				childSQL.append("2.");
				childSQL.append(mainTableTLeftColumn);
				childSQL.append(" AND ");
				childSQL.append(tableAlias);
				childSQL.append("2.");
				childSQL.append(mainTableTRightColumn);
				

				String validStateSQL = DictTools.getEnableWhereClause(enableStateMask, tableAlias+"2."+mainTableEnableColumn);
				
				if(validStateSQL != null && !validStateSQL.isEmpty()){
					childSQL.append(" AND "+validStateSQL);
				}
				
				
				if(otherSelectSQL != null && !otherSelectSQL.isEmpty()){
					childSQL.append(" AND "+tableAlias+"2."+mainTableOIDColumnName+" IN ("+otherSelectSQL+")");					
				}
				result = childSQL.toString();
			}

		}
	
		return result;

	}
	
	/**
	 * Aliases come from the layer's position. Index 0 gives "A" and index 2 gives "C", which then
	 * get the suffixes 0, 1 or 2.
	 */
	private String getAlias(String itemKey){
		int position = relation.indexOf(itemKey);
		return new StringBuilder().append((char)(position + 'A')).toString();
	}

	
	/**
	 * Builds the descendant SQL for several items at once. The OIDs are grouped by item key, each
	 * key's chain is built from its own layer downward, and the parts are joined with UNION ALL in
	 * layer order.
	 */
	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> itemDatas, int enableStateMask) {
		Map<String, List<Object> > oids = getOIDs(itemDatas);
		String sql = "";
		List<Object> values = new ArrayList<Object>();
		// Bind values are added per part in the same loop order as the SQL parts, so they line up
		// with the placeholders.
		for(int i=0; i<this.relation.size(); i++) {
			MetaLayer metaLayer = (MetaLayer) this.relation.get(i);
			String itemKey = metaLayer.getItemKey();
			PrepareSQL psql = this.getAllChildrenSQL(itemKey, oids.get(itemKey), enableStateMask);
			if(psql != null) {
				sql += " UNION ALL " + psql.getSQL();
				values.addAll(psql.getPrepareValues());
			}
		}
		// Cuts the leading " UNION ALL ". If no layer had OIDs, the SQL stays empty and there are
		// no values.
		if(sql.length() > 0) {
			sql = sql.substring(" UNION ALL ".length(), sql.length());
		}
		PrepareSQL result = new PrepareSQL();
		result.setSQL(sql);
		result.addAllValue(values);
		return result;
	}

	/**
	 * Starts from a placeholder list with one "?" per OID and wraps it in each layer's SQL from
	 * this item's layer to the last. The placeholders end up innermost. Returns null for a null or
	 * empty list.
	 */
	private PrepareSQL getAllChildrenSQL(String itemKey, List<Object> oids, int enableStateMask) {
		if(oids == null || oids.isEmpty()) return null;
		// Example: three OIDs give ",?,?,?", and cutting the first character leaves "?,?,?".
		String oidStr = "";
		for(@SuppressWarnings("unused") Object oid : oids) {
			oidStr += ",?";
		}
		if(oidStr.length() > 0) {
			oidStr = oidStr.substring(1, oidStr.length());
		}
		// Each pass puts the previous string inside the next layer's IN (...), so the last layer's
		// SQL is outermost.
		for(int i=this.relation.indexOf(itemKey); i<this.relation.size(); i++) {
			
			oidStr = this.getChildRelationSQL2((MetaLayer) this.relation.get(i),oidStr, enableStateMask);
		}
		
		PrepareSQL psql = new PrepareSQL();
		psql.setSQL(oidStr);
		// The OIDs are bound in list order. They are the only values bound, because each layer's
		// SQL is built by concatenating text.
		psql.addAllValue(oids);
		
		return psql;
	}

	/**
	 * Groups OIDs by item key, keeping the order items first appear in. Returns null for a null
	 * list.
	 */
	private Map<String, List<Object>> getOIDs(List<ItemData> itemDatas) {
		if(itemDatas == null) return null;
		Map<String, List<Object>> result = new HashMap<String, List<Object>>();
		for(ItemData itemData : itemDatas) {
			String itemKey = itemData.getItemKey();
			long termValue = itemData.getOID();

			if(!result.containsKey(itemKey)) {
				result.put(itemKey, new ArrayList<Object>());
			}
			List<Object> oids = result.get(itemKey);
			
			// Duplicate OIDs for the same key are dropped. Without that, the placeholder count
			// would grow with each repeat.
			if(!oids.contains(termValue)) {
				oids.add(termValue);
			}
		}
		return result;
	}

	/**
	 * Single-item form: wraps the one OID in a list and builds the chain from that item's layer.
	 */
	@Override
	public PrepareSQL getAllChildrenSQL(ItemData itemData, int enableStateMask) {
		String itemKey = itemData.getItemKey();
		long termOID = itemData.getOID();
		List<Object> oids = new ArrayList<Object>();
		oids.add(termOID);
		return this.getAllChildrenSQL(itemKey, oids, enableStateMask);
	}

	@Override
	public PrepareSQL getAllItemSQL(PrepareSQL filterSQL, int enableStateMask, boolean isFilter) throws Throwable {
		return null;
	}
	
}
