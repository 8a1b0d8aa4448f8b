/*
 * Builds SQL text and bound values for reading a composite dictionary. Its item types form an
 * ordered chain of layers in a MetaRelation, and each layer has its own table metadata registered
 * through addMetaDatas. Child and parent lookups start from one item's layer. They read that
 * layer's parent-id column and, through relation code 1 or 2 with its table key and column key,
 * the link to the adjacent layer, merging both with UNION under a literal item-key column. The
 * query methods match rows of the last layer only and keep just the OIDs that the valid chain from
 * getValidChildSQL reaches, which nests each layer's subquery inside the next one from first to
 * last. Every lookup needs metadata for each item key it touches to be added beforehand.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.struct.dict.ItemTableMetaData;
import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.common.util.DictQueryMatchUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaLayer;
import com.vellelia.yigo.meta.dataobject.MetaRelation;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompDictPolicy extends AbstractDictPolicy {

	/**
	 * The enable-state condition of DictTools as plain SQL text for the statements built here as
	 * text: its values are the fixed enable states, which stand in the text.
	 */
	private static String enableWhereClause(int stateMask, String column) {
		PrepareSQL condition = DictTools.getEnableWhereClause(stateMask, column);
		String sql = condition.getSQL();
		// Each bound value replaces the leftmost remaining placeholder, so values fill
		// placeholders in order. A condition "E IN (?,?)" with values 1 and 2 becomes "E IN
		// (1,2)". The result holds no placeholders, which lets the nested layer strings of
		// getValidChildSQL and getAllChildrenSQL carry no values of their own.
		for (Object value : condition.getPrepareValues()) {
			sql = sql.replaceFirst("\\?", String.valueOf(value));
		}
		return sql;
	}

	/**
	 * Ordered layers of the dictionary; a layer's position from indexOf decides which filter and
	 * alias apply to it.
	 */
	private MetaRelation relation = null;

	/**
	 * Table metadata per item key. getItemTableMetaDatas reads only this map, so a key with no
	 * entry yields null and the SQL builders then fail at getMainTable.
	 */
	private HashMap<String, ItemTableMetaDatas> metaDatasMap = new HashMap<String, ItemTableMetaDatas>();
	private VE ve = null;
	private DefaultContext context = null; 	

	/**
	 * A later call for the same item key replaces the earlier metadata.
	 */
	public void addMetaDatas(ItemTableMetaDatas metaDatas) {
		this.metaDatasMap.put(metaDatas.getItemKey(), metaDatas);
	}

	/**
	 * The ve taken from the context here later supplies the locale and default language used by
	 * both query methods.
	 */
	public CompDictPolicy(DefaultContext context, MetaRelation relation) {
		this.ve = context.getVE();  
		this.context = context;
		this.relation = relation;
	}

	public MetaRelation getMetaRelation() {
		return this.relation;
	}

	@Override
	public Map<String, PrepareSQL> getItemSQL(List<Long> oids) {
		return null;
	}

	@Override
	public PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL filterSQL, int stateMask) throws Throwable {
		return getChildrenSQL(itemData ,filterSQL ,stateMask ,false);
	}
	
	@Override
	public PrepareSQL getChildrenSQL(ItemData itemData, PrepareSQL filterSQL, int stateMask ,boolean ignoreRights) throws Throwable{
		// Children come from two places: rows of the same layer whose parent-id column equals the
		// item's OID, and, for a positive OID, rows of the next layer linked to it. The same-layer
		// values are bound first and the relation values after them, matching their order around
		// the UNION.
		String itemKey = itemData.getItemKey();
		long oid = itemData.getOID();
		MetaLayer curLayer = this.relation.getMetaLayer(itemKey);
		MetaLayer nextLayer = this.relation.getNextMetaLayer(itemKey);
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainTable = metaDatas.getMainTable();
		
		String sTableName = mainTable.getTableName();
		String OID = escape(mainTable.getOIDColumnName());
		String PARENTID = escape(mainTable.getParentIDColumnName());
		String ENABLE = escape(mainTable.getEnableColumnName());
		StringBuilder sb = new StringBuilder();
		// The literal item-key column gets a VARCHAR prefix for database types 11 and 10 and is
		// plain quoted text for every other type.
		if(this.context.getDBManager().getDBType() != 11 &&
				this.context.getDBManager().getDBType() != 10){
			sb.append("SELECT '");
		}else{
			sb.append("SELECT VARCHAR'");
		}
		sb.append(itemKey);
		sb.append("' AS ITEMKEY, ");
		sb.append(OID);
		sb.append(" FROM ");
		sb.append(sTableName);
		sb.append(" WHERE " + PARENTID + " = ? AND ");
		sb.append(OID);
		sb.append(" > 0 ");
		
		List<Object> values = new ArrayList<Object>();
		values.add(oid);
		
		// The state mask, filter, rights and cluster steps receive the same builder and value list
		// in turn, so whatever placeholders and values they add stay in matching order.
		this.processStateMask(this.context, sb, values, stateMask, ENABLE);
		
		// The caller's filter applies only to items of the first layer; children of later-layer
		// items are never filtered by it.
		if(filterSQL != null && this.relation.indexOf(itemKey) == 0) {
			this.processFilter(this.context, sb, values, filterSQL);
		}	
		
		this.processRights(this.context, sb, values, ignoreRights, itemKey, OID);
		
		this.processCluster(context, sb, values, itemKey);

		String sSQL = sb.toString();
		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sSQL);
		prepareSQL.addAllValue(values);

		PrepareSQL sRelationSQL = null;
		// An OID of zero or less skips the cross-layer lookup, so only same-layer children come
		// back.
		if(oid > 0) {
			sRelationSQL = this.getChildRelationSQL2(oid, curLayer, nextLayer, stateMask,ignoreRights);
		}
		if(sRelationSQL != null) {
			// UNION rather than UNION ALL, so a child found by both queries appears once.
			sSQL += " UNION " + sRelationSQL.getSQL();
			prepareSQL.addAllValue(sRelationSQL.getPrepareValues());
		}
		// Set again because sSQL may now include the UNION part; the relation values were already
		// appended after the first ones.
		prepareSQL.setSQL(sSQL);
		return prepareSQL;
	}
	
	private PrepareSQL getChildRelationSQL2(long POID, MetaLayer layer, MetaLayer nextLayer, int stateMask, boolean ignoreRights) throws Throwable{
		// The last layer has no next layer and so no cross-layer children.
		if(nextLayer == null) {
			return null;
		}
		PrepareSQL prepareSQL = null;
		List<Object> values = new ArrayList<Object>();
		String itemKey = nextLayer.getItemKey();
		
		// Relation 1 on the current layer: its link table, chosen by the table key, stores
		// next-layer OIDs in the link column. Rows whose SOID equals the parent OID yield those
		// OIDs, renamed to the next layer's OID column so they line up in the UNION. This check
		// wins when the next layer also has relation 2.
		if(layer.getRelation() == 1) {
			ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(layer.getItemKey());
			String sTableKey = layer.getTableKey();
			ItemTableMetaData metaData = metaDatas.get(sTableKey);
			String sTableName = metaData.getTableName();
			String sColumnKey = layer.getColumnKey();
			String sColumnName = this.escape(metaData.getColumnName(sColumnKey));
			String tgtSOID = this.escape(metaData.getSOIDColumnName());
			
			ItemTableMetaDatas nextMetaDatas = this.getItemTableMetaDatas(nextLayer.getItemKey());
			ItemTableMetaData nextMainTable = nextMetaDatas.getMainTable();
			String NEXTOID = this.escape(nextMainTable.getOIDColumnName());
			String NEXTENABLE = this.escape(nextMainTable.getEnableColumnName());
			
			StringBuilder sb = new StringBuilder();
			if(this.context.getDBManager().getDBType() != 11 &&
					this.context.getDBManager().getDBType() != 10){
				sb.append("SELECT '");
			}else{
				sb.append("SELECT VARCHAR'");
			}			
			sb.append(itemKey);
			sb.append("' AS ITEMKEY, ");
			sb.append(sColumnName);
			sb.append(" AS ");
			sb.append(NEXTOID);
			sb.append(" FROM ");
			sb.append(sTableName);
			sb.append(" WHERE " + tgtSOID + " = ? AND ");
			sb.append(sColumnName);
			sb.append(" > 0 ");
			values.add(POID);
			
			this.processStateMask(this.context, sb, values, stateMask, NEXTENABLE);
			this.processRights(this.context, sb, values, ignoreRights, itemKey, sColumnName);
			this.processCluster(context, sb, values, itemKey);
			
			prepareSQL = new PrepareSQL();
			prepareSQL.setSQL(sb.toString());
			prepareSQL.addAllValue(values);
		}else if(nextLayer.getRelation() == 2) {

			ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(nextLayer.getItemKey());
			String sTableKey = nextLayer.getTableKey();
			ItemTableMetaData metaData = metaDatas.get(sTableKey);
			String sTableName = metaData.getTableName();
			String sColumnKey = nextLayer.getColumnKey();
			String sColumnName = metaData.getColumnName(sColumnKey);
			String tgtSOID = metaData.getSOIDColumnName();
			
			ItemTableMetaData mainTable = metaDatas.getMainTable();
			String SOID = mainTable.getOIDColumnName();
			String ENABLE = mainTable.getEnableColumnName();
			
			StringBuilder sb = new StringBuilder();
			if(this.context.getDBManager().getDBType() != 11 &&
					this.context.getDBManager().getDBType() != 10){
				sb.append("SELECT '");
			}else{
				sb.append("SELECT VARCHAR'");
			}
			sb.append(itemKey);
			sb.append("' AS ITEMKEY, ");
			sb.append(tgtSOID);
			sb.append(" AS ");
			sb.append(SOID);
			sb.append(" FROM ");
			sb.append(sTableName);
			sb.append(" WHERE " + sColumnName + " = ? AND ");
			sb.append(tgtSOID);
			sb.append(" > 0 ");

			values.add(POID);
			
			this.processStateMask(this.context, sb, values, stateMask, ENABLE);
			this.processRights(this.context, sb, values, ignoreRights, itemKey, tgtSOID);
        	this.processCluster(context, sb, values, itemKey);
			
			prepareSQL = new PrepareSQL();
			prepareSQL.setSQL(sb.toString());
			prepareSQL.addAllValue(values);	
		}
		return prepareSQL;
	}
	
	/**
	 * Returns an empty string when neither previous layer relation 1 nor current layer relation 2
	 * applies; the caller then uses only its same-layer query.
	 */
	private String getParentRelationSQL(MetaLayer layer, MetaLayer prevlayer) {
		String sSQL = "";
		// Relation 1 on the previous layer: its link table holds the current item's OID in the
		// link column, so the owning row's SOID is the parent, tagged with the previous layer's
		// item key; one placeholder takes the current OID.
		if(prevlayer.getRelation() == 1) {
			ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(prevlayer.getItemKey());
			String sTableKey = prevlayer.getTableKey();
			ItemTableMetaData metaData = metaDatas.get(sTableKey);
			String sTableName = metaData.getTableName();
			String sColumnKey = prevlayer.getColumnKey();
			String sColumnName = this.escape(metaData.getColumnName(sColumnKey));
			String SOID = this.escape(metaData.getSOIDColumnName());
			String OID = this.escape(metaData.getOIDColumnName());
			sSQL = "SELECT '" + prevlayer.getItemKey() + "' AS ITEMKEY , " + SOID + " AS " + OID + " FROM " + sTableName + " WHERE " + (
					sTableName + "." + sColumnName + " = ? AND " + sTableName + "." + sColumnName + " > 0");
		}else if(layer.getRelation() == 2) {
			// Relation 2 on the current layer: the current item's own link row, found by SOID,
			// holds the parent OID in its link column; the row is still tagged with the previous
			// layer's key. Relation 1 on the previous layer is checked first and wins when both
			// apply.
			ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(layer.getItemKey());
			String sTableKey = layer.getTableKey();
			ItemTableMetaData metaData = metaDatas.get(sTableKey);
			String sTableName = metaData.getTableName();
			String sColumnKey = layer.getColumnKey();
			String sColumnName = this.escape(metaData.getColumnName(sColumnKey));
			String SOID = this.escape(metaData.getSOIDColumnName());
			String OID = this.escape(metaData.getOIDColumnName());
			sSQL = "SELECT '" + prevlayer.getItemKey() + "' AS ITEMKEY , " + sTableName + "." + sColumnName + " AS " + OID + " FROM " + sTableName + " WHERE " + (
					sTableName + "." + SOID + " = ? AND " + sTableName + "." + OID + " > 0");
		}
		return sSQL;
	}
	
	@Override
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey) {
		return this.metaDatasMap.get(itemKey);
	}
	
	@Override
	public PrepareSQL getParentIDSQL(ItemData itemData) {
		String itemKey = itemData.getItemKey();
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainTable = metaDatas.getMainTable();
		String sTableName = mainTable.getTableName();
		String PARENTID = mainTable.getParentIDColumnName();
		String OID = mainTable.getOIDColumnName();
		
		int layerIndex = this.relation.indexOf(itemKey);
		// A first-layer item finds its parent only in its own table's parent-id column, so one
		// query with one placeholder is enough.
		if(layerIndex == 0) {
			PrepareSQL sql = new PrepareSQL();
			String sSQL = "select '" + itemKey + "' AS ITEMKEY, " + PARENTID + " AS " + OID + " from " + sTableName + " where " + OID + " = ?";
			sql.setSQL(sSQL);
			sql.addValue(itemData.getOID());
			return sql;
		}
		
		// Later layers may find the parent either across the relation or through PARENTID in the
		// same layer, so both are read with UNION ALL; for an item with OID 42 and a relation
		// query, the two placeholders both take 42.
		MetaLayer curLayer = this.relation.getMetaLayer(itemKey);
		MetaLayer previousLayer = this.relation.getPreviousMetaLayer(itemKey);
		PrepareSQL prepareSQL = new PrepareSQL();
		String sRelationSQL = this.getParentRelationSQL(curLayer, previousLayer);
		// The OID is bound once for the previous-layer relation query, when there is one, and once
		// for the same-layer PARENTID query, in that placeholder order.
		String sSQL = (sRelationSQL.isEmpty() ? "" : sRelationSQL + " UNION ALL ") + "SELECT '" + itemKey + "' AS ITEMKEY , " + PARENTID + " AS " + OID + " FROM " + sTableName + " WHERE " + (
				sTableName + "." + OID + " = ? ");
		prepareSQL.setSQL(sSQL);
		if(!sRelationSQL.isEmpty()) {
			prepareSQL.addValue(itemData.getOID());
		}
		prepareSQL.addValue(itemData.getOID());
		return prepareSQL;
	}


	@Override
	public PrepareSQL getQuerySQL(String queryFields, Object value, PrepareSQL extWhere, ItemData root, int stateMask, boolean isFuzzy, boolean ignoreRights,int queryMatchType) throws Throwable {
        // Matching runs against the last layer's table only. A null field list becomes empty, and
        // its single empty field is skipped, so no match condition is added.
        if(queryFields == null){
            queryFields = "";
        }
        String[] fields = queryFields.split(";");
        MetaLayer layer = this.relation.get(this.relation.size() - 1);
        String itemKey = layer.getItemKey();
        ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
        ItemTableMetaData mainTable = metaDatas.getMainTable();
        String OID = mainTable.getOIDColumnName();
        String ENABLE = mainTable.getEnableColumnName();
        String selectFields = null;
        StringBuilder sb = new StringBuilder();
        // The select list joins the main table's select column keys with commas, each mapped
        // through cb.call when cb is set; the leading comma is cut afterwards.
        for(String s : mainTable.getSelectColumnKeys()){
        	sb.append(",");
        	sb.append(cb == null ? s : cb.call(s));
        }
        if(sb.length() > 0){
        	selectFields = sb.substring(1);
        }
        // An exact lookup accepts one field only, while fuzzy matching may OR several.
        if(!isFuzzy && fields.length > 1){
            throw new RuntimeException("字典" + metaDatas.getItemKey() + "locate方法值允许匹配一个字段，当前匹配字段为[" + queryFields + "].");
        }
        String tableName = mainTable.getTableName();
        List<Object> values = new ArrayList<Object>();
        sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append(selectFields);
        sb.append(" FROM ");
        sb.append(tableName);
        sb.append(" WHERE " + OID + " > 0");
        
        this.processStateMask(this.context, sb, values, stateMask, ENABLE);
        this.processFilter(this.context, sb, values, extWhere);
        
        // A null value or one with empty text adds no match condition, so every row passing the
        // remaining conditions is returned.
        if(value != null && !TypeConvertor.toString(value).isEmpty()) {
            StringBuilder queryWhere = new StringBuilder();
            String locale = ve.getEnv().getLocale();
            String defaultLang = "";
        	// When the default language can't be read, the stack trace is printed and defaultLang
        	// stays empty, so any non-empty locale then counts as different from it.
        	try {
				defaultLang = ve.getMetaFactory().getSolution().getDefaultLang();
			} catch (Throwable e) {
				e.printStackTrace();
			}
        	int cols = 0;
            for(String field : fields) { 
            	if(field == null || field.isEmpty()){
            		continue;
            	}
            	String colName = null;
            	// An internationalised field read in a locale other than the default uses the key
            	// made of the field, "_" and the locale; field Name with locale xx reads key
            	// Name_xx.
            	if(!mainTable.getI18nColumns().isEmpty() && mainTable.getI18nColumns().contains(field) && !defaultLang.equals(locale)) {
                	String key = field + "_" + locale;
    				String columnName = mainTable.getColumnName(key).toUpperCase();
    				colName = this.escape(columnName);
            	}else {
            		// Fields that are not column keys of the main table are skipped without error
            		// and add no placeholder.
            		if(mainTable.containsColumnKey(field)){
            			String columnName = mainTable.getColumnName(field).toUpperCase();
            			colName = this.escape(columnName);
            		}
            	}
            	if(colName == null || colName.isEmpty()){
            		continue;
            	}
            	// Only fields that produced a column are counted, and each adds exactly one value,
            	// so placeholders and values stay in step.
            	cols++;
            	
            	// Code column is compared without UPPER() unless dictionary matching is upper-cased
            	if(!CoreSetting.getInstance().isDictMatchUpper() && field.equals("Code")) {
        			// Both branches upper-case the search value, so a raw Code comparison matches
        			// only codes stored in upper case.
        			if(isFuzzy) {
                		queryWhere.append(" OR " + tableName + "." + colName + " LIKE ? ");
                		// The LIKE pattern comes from DictQueryMatchUtil.getQueryValue for the
                		// requested match type.
                		values.add(DictQueryMatchUtil.getQueryValue(value.toString().toUpperCase(),queryMatchType));
        			}else {
        				queryWhere.append(" OR " + tableName + "." + colName + " = ?");
        				values.add(value.toString().toUpperCase());
        			}
					continue ;
				}
            	
            	if(isFuzzy) {
            		queryWhere.append(" OR UPPER(" + tableName + "." + colName + ") LIKE ? ");
            		values.add(DictQueryMatchUtil.getQueryValue(value.toString().toUpperCase(),queryMatchType));
            	}else {
            		queryWhere.append(" OR UPPER(" + tableName + "." + colName + ") = ?");
            		values.add(value.toString().toUpperCase());
            	}
            }
            if(queryWhere.length() > 0){
                // Deleting three characters drops the leading " OR" of the first term: " OR
                // UPPER(T.C) = ?" becomes " UPPER(T.C) = ?".
                queryWhere.delete(0, 3);
                // Several OR terms are wrapped in parentheses so they stay inside the surrounding
                // AND conditions; a single term needs none.
                if(cols > 1) {
                	sb.append(" AND (");
                	sb.append(queryWhere);
                	sb.append(")");
                }else {
                	sb.append(" AND ");
                	sb.append(queryWhere);
                }
            }
        }
        this.processRights(this.context, sb, values, ignoreRights, itemKey, OID);
        this.processCluster(context, sb, values, itemKey);
        // The valid chain holds no placeholders, so appending it last keeps the value list
        // aligned.
        String sValidSQL = this.getValidChildSQL(stateMask);
        sb.append(" AND " + OID + " IN (");
        sb.append(sValidSQL);
        sb.append(")");
        PrepareSQL prepareSQL = new PrepareSQL();
        prepareSQL.setSQL(sb.toString());
        prepareSQL.addAllValue(values);
        return prepareSQL;
	}
	
	@Override
	public PrepareSQL getQuerySQL(String queryField, String fieldValue, PrepareSQL extWhere, ItemData root, int stateMask, boolean ignoreRights) throws Throwable {

        // Fields are split on semicolons and values on single spaces, then paired by position:
        // "Code;Name" with "01 A" matches Code to 01 and Name to A. A value containing a space
        // makes the counts differ and throws.
        String[] fields = queryField.split(";");
        String[] fieldValues = fieldValue.split(" ");
        MetaLayer layer = this.relation.get(this.relation.size() - 1);
        String itemKey = layer.getItemKey();
        if(fields.length != fieldValues.length) {
        	throw new RuntimeException("字典" + itemKey + "locate方法查询字段[" + queryField + "]数量与值[" + fieldValue + "]不匹配");
        }
        ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
        ItemTableMetaData mainTable = metaDatas.getMainTable();
        String OID = mainTable.getOIDColumnName();
        String ENABLE = mainTable.getEnableColumnName();
        String selectFields = null;
        StringBuilder sb = new StringBuilder();
        for(String s : mainTable.getSelectColumnKeys()){
        	sb.append(",");
        	sb.append(cb == null ? s : cb.call(s));
        }
        if(sb.length() > 0){
        	selectFields = sb.substring(1);
        }
        String tableName = mainTable.getTableName();
        List<Object> values = new ArrayList<Object>();
        sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append(selectFields);
        sb.append(" FROM ");
        sb.append(tableName);
        sb.append(" WHERE " + OID + " > 0 ");
        
        this.processStateMask(this.context, sb, values, stateMask, ENABLE);
        this.processFilter(this.context, sb, values, extWhere);

        StringBuilder queryWhere = new StringBuilder();
        String locale = ve.getEnv().getLocale();
        String defaultLang = "";
    	try {
			defaultLang = ve.getMetaFactory().getSolution().getDefaultLang();
		} catch (Throwable e) {
			e.printStackTrace();
		}
        // Every pair is ANDed. A field without a column is skipped, and its value then goes
        // unused.
        for(int i = 0, length = fields.length; i < length; i++) {
        	String field = fields[i];
        	String colName = null;
        	if(!mainTable.getI18nColumns().isEmpty() && mainTable.getI18nColumns().contains(field) && !defaultLang.equals(locale)) {
            	String key = field + "_" + locale;
				String columnName = mainTable.getColumnName(key).toUpperCase();
				colName = this.escape(columnName);
        	}else {
        		if(mainTable.containsColumnKey(field)){
        			String columnName = mainTable.getColumnName(field).toUpperCase();
        			colName = this.escape(columnName);
        		}
        	}
        	if(colName == null || colName.isEmpty()){
        		continue;
        	}
        	
        	// Code column is compared without UPPER() unless dictionary matching is upper-cased
        	if(!CoreSetting.getInstance().isDictMatchUpper() && field.equals("Code")) {
    			queryWhere.append(" AND " + tableName + "." + colName + " = ?");
        		values.add(fieldValues[i].toUpperCase());
			 }else{
				 queryWhere.append(" AND UPPER(" + tableName + "." + colName + ") = ?");
	        	 values.add(fieldValues[i].toUpperCase());
			 }
        }
        // queryWhere already starts with " AND", so it is appended as is.
        if(queryWhere.length() > 0) {
        	sb.append(queryWhere);
        }
        this.processRights(this.context, sb, values, ignoreRights, itemKey, OID);
        this.processCluster(context, sb, values, itemKey);
        String sValidSQL = this.getValidChildSQL(stateMask);
        
        sb.append(" AND " + OID + " IN (");
        sb.append(sValidSQL);
        sb.append(")");
        PrepareSQL prepareSQL = new PrepareSQL();
        prepareSQL.setSQL(sb.toString());
        prepareSQL.addAllValue(values);
        return prepareSQL;
	}
	
	/**
	 * Folds the layers from first to last, each layer's SQL taking the previous one as its where
	 * set. The final text selects what the last layer yields from first-layer rows passing the
	 * state mask through every link.
	 */
	private String getValidChildSQL(int stateMask) {
		String sSQL = "";
		for(MetaLayer layer : this.relation) {
			sSQL = this.getChildRelationSQL2(layer,sSQL, stateMask);
		}
		return sSQL;
	}
	
	/**
	 * Returns plain SQL without placeholders whose output is what the next layer expects in its
	 * where: next-layer OIDs for relation 1, this layer's OIDs otherwise. When where is non-empty,
	 * the rows are restricted to those tied to the OIDs it selects.
	 */
	private String getChildRelationSQL2(MetaLayer layer, String where, int stateMask) {
		String sSQL = "";
		String itemKey = layer.getItemKey();
		ItemTableMetaDatas metaDatas = this.getItemTableMetaDatas(itemKey);
		ItemTableMetaData mainTable = metaDatas.getMainTable();
		String OID = mainTable.getOIDColumnName();
		String TRIGHT = mainTable.getTRightColumnName();
		String TLEFT = mainTable.getTLeftColumnName();
		String mainTableName = metaDatas.getMainTableName();
		String ENABLE = mainTable.getEnableColumnName();

		// Relation 1 yields the link column of link rows whose owner qualifies. In the first
		// layer, the owner itself must pass the state mask and lie in where. In later layers, the
		// owner lies in the subtree of an item that does.
		if(layer.getRelation() == 1) { 
			String sTableKey = layer.getTableKey();
			ItemTableMetaData metaData = metaDatas.get(sTableKey);
			String sTableName = metaData.getTableName();
			String sColumnKey = layer.getColumnKey();
			String sColumnName = metaData.getColumnName(sColumnKey);
			String tgtSOID = metaData.getSOIDColumnName();
			if(this.relation.indexOf(itemKey) == 0) {
				sSQL = "SELECT " + sColumnName + " FROM " + sTableName;
				String alias = this.getAlias(itemKey);
				// The letter plus 0 names the owner inside EXISTS, correlated to the outer link
				// table through its SOID.
				String s = "SELECT 1 FROM " + mainTableName + " " + alias + "0 WHERE " + alias + "0." + OID + " = " + sTableName + "." + tgtSOID;
				String stateWhereClause = enableWhereClause(stateMask, ENABLE); 
				if(stateWhereClause != null && !stateWhereClause.isEmpty()){
					s += " AND " + stateWhereClause;
				}
				if(where != null && !where.isEmpty()){
					s += " AND " + OID + " IN (" + where + ")";
				} 
				sSQL += " WHERE EXISTS (" + s + ")";
			}else {
				String alias = this.getAlias(itemKey);
				// alias1 is the owning item and alias2 an ancestor or the item itself: alias1's
				// TLEFT lying between alias2's TLEFT and TRIGHT places it in alias2's subtree.
				sSQL = "SELECT " + sColumnName + " FROM " + sTableName + " WHERE EXISTS (SELECT 1 FROM " + 
						mainTableName + " " + alias + "1 ," + mainTableName + " " + alias + "2" + 
						" WHERE " + sTableName + "." + tgtSOID + " = " + alias + "1." + OID + " AND " + 
						alias + "1." + TLEFT + " BETWEEN " + alias + "2." + TLEFT + " AND " + 
						alias + "2." + TRIGHT;
				// The state mask is checked on alias2, the subtree root, not on the owning item.
				String stateWhereClause = enableWhereClause(stateMask, alias + "2." + ENABLE); 
				if(stateWhereClause != null && !stateWhereClause.isEmpty()){
					sSQL += " AND " + stateWhereClause;
				}
				if(where != null && !where.isEmpty()){
					sSQL += " AND " + alias + "2." + OID + " IN (" + where + ") )";
				} 
			}
		}else if(layer.getRelation() == 2) {
			// Relation 2 yields this layer's items in the subtree of any alias2 that passes the
			// state mask and, when where is set, whose link column value is among where's OIDs.
			String sTableKey = layer.getTableKey();
			ItemTableMetaData metaData = metaDatas.get(sTableKey);
			String sTableName = metaData.getTableName();
			String sColumnKey = layer.getColumnKey();
			String sColumnName = metaData.getColumnName(sColumnKey);
			String tgtSOID = metaData.getSOIDColumnName();
			// Table names are compared ignoring case. When the link column sits in the main table
			// it is read straight from alias2; otherwise a separate link table is reached by
			// EXISTS on its SOID.
			boolean sameTable = mainTableName.equalsIgnoreCase(sTableName);
			
			String alias = this.getAlias(itemKey);
			sSQL = "SELECT " + alias + "1." + OID + " FROM " + mainTableName + " " + alias + "1 ," + mainTableName + " " + alias + "2" + 
					" WHERE " + alias + "1." + TLEFT + " BETWEEN " + alias + "2." + TLEFT + " AND " + 
					alias + "2." + TRIGHT;
			String stateMaskWhere = enableWhereClause(stateMask, alias + "2." + ENABLE); 
			if(stateMaskWhere != null && !stateMaskWhere.isEmpty()) {
				sSQL += " AND " + stateMaskWhere;
			}
			if(where != null && !where.isEmpty()){
				if(!sameTable){
					sSQL += " AND EXISTS ( SELECT 1 FROM " + sTableName + " WHERE " + tgtSOID + "=" + alias + "2." + OID 
							+ " AND " + sTableName + "." + sColumnName + " IN (" + where + ") )";
				} else {
					sSQL += " AND " + alias + "2." + sColumnName
							+ " IN (" + where + ")";
				}
			} 
			
		}else {
			// Without a relation, the first layer selects its positive OIDs passing the state mask
			// and lying in where. Later layers select items in the subtree of a where item that
			// passes the state mask.
			if(this.relation.indexOf(itemKey) == 0) {
				sSQL = "SELECT " + OID + " FROM " + mainTableName + " WHERE " + OID + " > 0";
				String stateMaskWhere = enableWhereClause(stateMask, ENABLE); 
				if(stateMaskWhere != null && !stateMaskWhere.isEmpty()) {
					sSQL += " AND " + stateMaskWhere;
				}
				if(where != null && !where.isEmpty()){
					sSQL += " AND " + OID + " IN (" + where + ")";	
				} 
			}else {
				String alias = this.getAlias(itemKey);
				sSQL = "SELECT " + alias + "1." + OID + " FROM " + mainTableName + " " + alias + "1 ," + mainTableName + " " + alias + "2" + 
						" WHERE " + alias + "1." + TLEFT + " BETWEEN " + alias + "2." + TLEFT + " AND " + 
						alias + "2." + TRIGHT;
				String stateMaskWhere = enableWhereClause(stateMask, alias + "2." + ENABLE); 
				if(stateMaskWhere != null && !stateMaskWhere.isEmpty()) {
					sSQL += " AND " + stateMaskWhere;
				}
				if(where != null && !where.isEmpty()){
					sSQL += " AND " + alias + "2." + OID + " IN (" + where + ")";
				} 
			}
		}
		return sSQL;
	}
	
	/**
	 * The letter is 'A' plus the layer index, so layer 0 gives A and layer 2 gives C. Callers add
	 * the suffixes 0, 1 or 2, so nested layers use pairs such as A1/A2 and B1/B2 and never share
	 * an alias.
	 */
	private String getAlias(String itemKey) {
		int index = this.relation.indexOf(itemKey);
		String alias = "", base = "A";
		alias = (char)(base.charAt(0) + index) + "";
		return alias;
	}
	
	@Override
	public PrepareSQL getAllChildrenSQL(List<ItemData> itemDatas, int stateMask) {
		// The OIDs are grouped by item key. Each layer that has OIDs gets one subtree query, in
		// layer order, and the queries are joined with UNION ALL; values follow the same order.
		// With no OIDs at all, the SQL stays empty.
		Map<String, List<Object>> map = getOIDs(itemDatas);
		String sSQL = "";
		List<Object> values = new ArrayList<Object>(); 
		
		MetaLayer layer = null;
		for(int i = 0;i < this.relation.size(); i++) {
			layer = this.relation.get(i);
			String itemKey = layer.getItemKey();
			List<Object> list = map.get(itemKey);
			PrepareSQL prepareSQL = this.getAllChildrenSQL(itemKey, list, stateMask);
			if(prepareSQL != null) {
				sSQL += " UNION ALL " + prepareSQL.getSQL();
				values.addAll(prepareSQL.getPrepareValues());
			}
		}
		if(sSQL.length() > 0) {
			// Cuts the " UNION ALL " that precedes the first part.
			sSQL = sSQL.substring(" UNION ALL ".length());
		}
		PrepareSQL sql = new PrepareSQL();
		sql.setSQL(sSQL);
		sql.addAllValue(values);
		return sql;
	}
	
	private PrepareSQL getAllChildrenSQL(String itemKey, List<Object> oids, int stateMask) {
		// A layer without OIDs gives null, which the caller skips.
		if(oids == null || oids.isEmpty()) {
			return null;
		}
		String sSQL = "";
		// One placeholder per OID, so three OIDs give "?,?,?". Only this innermost list carries
		// placeholders, so the OIDs alone form the value list.
		for(@SuppressWarnings("unused") 
		Object oid : oids) {
			sSQL += ",?";
		}
		if(sSQL.length() > 0){
			sSQL = sSQL.substring(",".length());
		}
		// Wrapping starts at the items' own layer and runs to the last one. A first-layer item
		// with no relation selects just the given OIDs; later layers widen to their subtrees.
		for(int index = this.relation.indexOf(itemKey); index < this.relation.size(); index++) {
			MetaLayer layer = this.relation.get(index);
			sSQL = this.getChildRelationSQL2(layer, sSQL, stateMask);
		}
		PrepareSQL prepareSQL = new PrepareSQL();
		prepareSQL.setSQL(sSQL);
		prepareSQL.addAllValue(oids);
		return prepareSQL;
	}
	
	private Map<String, List<Object>> getOIDs(List<ItemData> itemDatas) {
		// Keeps one list per item key and drops repeated OIDs within it; the boxed long compares
		// by value in contains. A null input gives a null map.
		Map<String, List<Object>> map = null;
		if(itemDatas != null) {
			map = new HashMap<String, List<Object>>();
			for(ItemData itemData : itemDatas) {
				String key = itemData.getItemKey();
				long oid = itemData.getOID();
				if(!map.containsKey(key)) {
					map.put(key, new ArrayList<Object>());
				}
				List<Object> list = map.get(key);
				if(!list.contains(oid)) {
					list.add(oid);
				}	
			}
		}
		return map;
	}

	@Override
	public PrepareSQL getAllChildrenSQL(ItemData pItemData, int stateMask) {
		// A single item becomes a one-OID list for its own layer, so the SQL has exactly one
		// placeholder.
		String layerItemKey = pItemData.getItemKey();
		long oid = pItemData.getOID();
		List<Object> list = new ArrayList<Object>();
		list.add(oid);
		PrepareSQL prepareSQL = this.getAllChildrenSQL(layerItemKey, list, stateMask);
		return prepareSQL;
	}
	
	@Override
	public PrepareSQL getAllItemSQL(PrepareSQL filterSQL,int stateMask, boolean ignoreRights) throws Throwable {
		return null;
	}	
	 
}
