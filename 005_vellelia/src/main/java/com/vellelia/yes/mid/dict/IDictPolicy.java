/*
 * Sets out what a dictionary SQL policy provides: SQL built as PrepareSQL, meaning text plus its
 * bound values, or maps of such results. The queries cover items by OID, a parent item and its
 * children or whole subtree, searches, and full listings, narrowed by a state mask, filters and
 * optional authority checks. setEscapeCallback and enableCluster configure a policy;
 * DictPolicyFactory calls them before it hands the policy out.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;

import java.util.List;
import java.util.Map;

public abstract interface IDictPolicy {
	public abstract Map<String, PrepareSQL> getItemSQL(List<Long> oids) throws Throwable;
	public abstract ItemTableMetaDatas getItemTableMetaDatas(String formKey);
	public abstract PrepareSQL getParentIDSQL(ItemData item)throws Throwable;
	public abstract PrepareSQL getAdjustChildrenSQL(ItemData adjustItem, ItemData parentItem);
	public abstract PrepareSQL getChildrenSQL(ItemData parentItem, PrepareSQL filter, int stateMask,int includesubs, IItemFilter formFilter, String itemKey,
			String typeDefKey)throws Throwable;
	/**
	 * This overload differs from the one above only in the extra withAuthority flag.
	 */
	public abstract PrepareSQL getChildrenSQL(ItemData parentItem, PrepareSQL filter, int stateMask, int includesubs, boolean withAuthority, IItemFilter formFilter, String itemKey,
			String typeDefKey)throws Throwable;
	public abstract PrepareSQL getAllChildrenSQL(ItemData parentItem, int stateMask) throws Throwable;
	/**
	 * The same as the single-parent form above, but for several parent items in one statement.
	 */
	public abstract PrepareSQL getAllChildrenSQL(List<ItemData> parentItems, int stateMask) throws Throwable;
	public abstract PrepareSQL getQuerySQL(String whereSql, Object whereValue, PrepareSQL filter, ItemData parentItem, int stateMask, boolean useFulltextSearch, boolean withAuthority, int includesubs, int sqlDataSourceFlags, 
			IItemFilter formFilter, String itemKey, String typeDefKey) throws Throwable;
	public abstract PrepareSQL getQuerySQL(String tableAlias, String idAlias, PrepareSQL orderBy, ItemData parentItem, int stateMask, boolean withAuthority, int sqlDataSourceFlags, IItemFilter formFilter, String itemKey, String typeDefKey) throws Throwable;
	public abstract PrepareSQL getAllItemSQL(PrepareSQL customSqlSeg, int stateMask, boolean useCurrentFilter, int sqlDataSourceFlags, IItemFilter formFilter)throws Throwable;
	/**
	 * Results come back keyed by String rather than as one statement.
	 */
	public abstract Map<String,PrepareSQL> getAllItemSQLMap(PrepareSQL filter, int stateMask, boolean withAuthority) throws Throwable;
	
	public abstract void setEscapeCallback(IEscapeCallback cb);
	
	public abstract void enableCluster();
}
