/*
 * Builds status choices for data migration by trying three sources in turn: the status list of the
 * source data object, then that of the project in the current solution, then the solution's own
 * list. The first source that yields any entries wins and the later ones are not read. The two
 * keys come from the constructor, while the solution path is taken from the config env on each
 * call.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.cache.status.CacheStatus;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class DataMigrationStatusKeyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<>();
	private String srcDataObjectKey = null;
	private String projectKey = null;
	
	public DataMigrationStatusKeyItem(String srcDataObjectKey, String projectKey) {
		this.srcDataObjectKey = srcDataObjectKey;
		this.projectKey = projectKey;
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		Cache cache = Cache.getInstance();

		// The list is shared across calls, so it is emptied before the search starts.
		items.clear();
		
		// SourceDataObject
		CacheStatusList srcDataObjectStatusList = cache.getDataObjectList().getBy(srcDataObjectKey) == null ? null
				: cache.getDataObjectList().getBy(srcDataObjectKey).getStatusList();
		// An unknown data object key yields no status list, so the search falls through to the project.
		addStatusList(srcDataObjectStatusList, items);
		// A non-empty data-object list ends the search here, so project and solution statuses are
		// never mixed in.
		if (items.size() > 0) {
			return items;
		}
	
		// Project
		CacheSolution solutionCache = cache.getSolutionList().getByPath(configEnv.getSolutionPath());
		// The solution and project lookups are not null-checked.
		CacheStatusList projectStatusList = solutionCache.getBy(projectKey).getStatusList();
		addStatusList(projectStatusList, items);
		if (items.size() > 0) {
			return items;
		}

		// Solution
		CacheStatusList statusList = solutionCache.getStatusList();
		// Reached only when both earlier sources added nothing; the result may still be empty.
		addStatusList(statusList, items);

		return items;
	}

	/**
	 * Appends each status as key plus a space plus caption; a null list adds nothing, which lets
	 * the caller pass a missing source straight through.
	 */
	private void addStatusList(CacheStatusList statusList, List<BaseComboItem<String>> items) {
		if (statusList == null) {
			return;
		}
		for (int i = 0; i < statusList.size(); i++) {
			CacheStatus status = statusList.get(i);
			items.add(new BaseComboItem<>(status.getKey(), status.getKey() + " " + status.getCaption()));
		}
	}
	
	@Override
	public boolean isEquals(Object v1, Object v2) {
		String s1 = TypeConvertor.toString(v1);
		String s2 = TypeConvertor.toString(v2);
		return s1.equals(s2);
	}
}
