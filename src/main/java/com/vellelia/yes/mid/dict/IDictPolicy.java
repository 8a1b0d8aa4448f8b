/*
 * Builds the SQL a dictionary needs: item rows by OID, parent IDs, direct and deep children, field
 * lookups and whole-dictionary reads. Each result is a PrepareSQL holding its bound values.
 * DictPolicyFactory picks the implementation from the item's definition. It calls
 * setEscapeCallback and, where clustering is configured, enableCluster before handing the policy
 * out.
 */
package com.vellelia.yes.mid.dict;

import com.vellelia.yes.struct.dict.ItemTableMetaDatas;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.List;
import java.util.Map;

public interface IDictPolicy {
	/**
	 * Maps table keys to statements that read the rows of the given OIDs.
	 */
	public Map<String, PrepareSQL> getItemSQL(List<Long> oids) throws Throwable;

	/**
	 * The table metadata of the given item key (a layer's key for a composite dictionary).
	 */
	public ItemTableMetaDatas getItemTableMetaDatas(String itemKey);

	public PrepareSQL getParentIDSQL(ItemData itemData) throws Throwable;

	/**
	 * Same as the four-argument form, with the rights clause applied.
	 */
	public PrepareSQL getChildrenSQL(ItemData pItemData, PrepareSQL pFilterSQL,
			int pStateMask) throws Throwable;

	public PrepareSQL getChildrenSQL(ItemData pItemData, PrepareSQL pFilterSQL,
			int pStateMask, boolean pIgnoreRights) throws Throwable;

	public PrepareSQL getAllChildrenSQL(ItemData pItemData, int pStateMask)
			throws Throwable;

	public PrepareSQL getAllChildrenSQL(List<ItemData> pItemDatas,
			int pStateMask) throws Throwable;

	public PrepareSQL getQuerySQL(String queryFields, Object value,
			PrepareSQL pFilterSQL, ItemData root, int pStateMask,
			boolean isFuzzy, boolean pIgnoreRights, int queryMatchType)
			throws Throwable;

	public PrepareSQL getQuerySQL(String queryField, String fieldValue,
			PrepareSQL pFilterSQL, ItemData root, int pStateMask,
			boolean pIgnoreRights) throws Throwable;

	public PrepareSQL getAllItemSQL(PrepareSQL pFilterSQL, int pStateMask,
			boolean pIgnoreRights) throws Throwable;

	/**
	 * The callback receives column names to escape before they are joined into the SQL text.
	 */
	public void setEscapeCallback(IEscapeCallback escapeCallback);

	public void enableCluster();
}
