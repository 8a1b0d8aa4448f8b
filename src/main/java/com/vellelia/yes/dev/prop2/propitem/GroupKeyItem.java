/*
 * Builds the parameter-group choices for a form property. Each call refills one shared list: first
 * the solution-level groups, then the groups of the project that owns the form given to the
 * constructor. A key already listed is skipped, so the first occurrence wins. Each entry shows the
 * group key, a space and the caption.
 */
package com.vellelia.yes.dev.prop2.propitem;

import com.vellelia.yes.dev.cache.Cache;
import com.vellelia.yes.dev.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroup;
import com.vellelia.yes.dev.cache.group.CacheParaGroupList;
import com.vellelia.yes.dev.cache.project.CacheProject;
import com.vellelia.yes.dev.cache.project.CacheSolution;
import com.vellelia.yes.dev.prop2.IPropertyObject;
import com.vellelia.yes.dev.prop2.base.KeyCaptionPair;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class GroupKeyItem extends IPropertyItem {

	private ObservableList<KeyCaptionPair> items = FXCollections.observableArrayList();
	private String formKey = "";

	public GroupKeyItem(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public ObservableList<KeyCaptionPair> getItemList(final IPropertyObject propertyObject) {
		getItems();
		return items;
	}

	/**
	 * Clears and refills the same list object on every call, so a caller keeping the returned list
	 * sees it replaced on the next request.
	 */
	private void getItems() {
		items.clear();
		ArrayList<String> paraGroupKeys = new ArrayList<String>();
		Cache cache = Cache.getInstance();
		CacheSolution cacheSolution = cache.getSolution();
		CacheParaGroupList paraGroupList = cacheSolution.getParaGroupList();
		if (paraGroupList != null) {
			for (CacheParaGroup paraGroup : paraGroupList.getGroups()) {
				// Skips keys seen so far. For example, solution group "A" and project group "A"
				// give one entry, carrying the solution group's caption.
				if (!paraGroupKeys.contains(paraGroup.getKey())) {
					items.add(new KeyCaptionPair(paraGroup.getKey(), paraGroup.getKey() + " "
							+ paraGroup.getCaption()));
				}
				// The key is recorded even when it was skipped; the tracking list only serves the
				// contains test above.
				paraGroupKeys.add(paraGroup.getKey());
			}
		}

		// These lookups are not null-checked, so they rely on the form key resolving to a cached
		// form whose project is present in the solution.
		CacheForm cacheForm = cache.getFormList().getBy(formKey);
		MetaProject metaProject = cacheForm.getProject();
		CacheProject cacheProject = cacheSolution.getBy(metaProject.getKey());
		paraGroupList = cacheProject.getParaGroupList();
		if (paraGroupList != null) {
			for (CacheParaGroup group : paraGroupList.getGroups()) {
				if (!paraGroupKeys.contains(group.getKey())) {
					items.add(new KeyCaptionPair(group.getKey(), group.getKey() + " " + group.getCaption()));
				}
				paraGroupKeys.add(group.getKey());
			}
		}
	}
}
