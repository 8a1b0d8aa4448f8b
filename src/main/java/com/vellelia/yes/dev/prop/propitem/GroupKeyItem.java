/*
 * Builds combo choices of parameter-group keys for a property editor. It draws them from two
 * places: first the group list of the solution found at the environment's solution path, then the
 * group list of the project that owns the form named at construction. Each choice's value is the
 * group key and its text is the key, a space and the caption. The same list object is cleared and
 * refilled on every getItemList call, so a list returned earlier changes when the method runs
 * again.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroup;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroupList;
import com.vellelia.yes.design.basis.cache.project.CacheSolution;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class GroupKeyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	/**
	 * Key of the form whose owning project supplies the second group list.
	 */
	private String formKey = "";

	public GroupKeyItem(String formKey) {
		this.formKey = formKey;
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		// Refilled from scratch, so results of an earlier call do not pile up.
		items.clear();
		ArrayList<String> keyList = new ArrayList<String>();
		Cache cache = Cache.getInstance();
		CacheSolution solution = cache.getSolutionList().getByPath(iConfigEnv.getSolutionPath());
		CacheParaGroupList dpGroupList = solution.getParaGroupList();
		if (dpGroupList != null) {
			for(CacheParaGroup paraGroup : dpGroupList.getGroups()) {
				// keyList collects every key seen, skipped ones too, so the first occurrence wins;
				// if both lists hold "G1", only the solution's "G1" entry and caption appear.
				if(!keyList.contains(paraGroup.getKey())) {
					items.add(new BaseComboItem<String>(paraGroup.getKey(), paraGroup.getKey() + " " + paraGroup.getCaption()));
				}
				
				keyList.add(paraGroup.getKey());
			}
		}
		
		// Every lookup in this chain is dereferenced directly, so the form, its project and that
		// project's entry in the solution must all be in the cache.
		CacheParaGroupList formGroupList = solution.getBy(cache.getFormList().getBy(formKey).getProject().getKey()).getParaGroupList();
		if(formGroupList != null) {
			for(CacheParaGroup paraGroup : formGroupList.getGroups()) {
				if(!keyList.contains(paraGroup.getKey())) {
					items.add(new BaseComboItem<String>(paraGroup.getKey(), paraGroup.getKey() + " " + paraGroup.getCaption()));
				}
				
				keyList.add(paraGroup.getKey());
			}
		}
		
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {
		// Values match when the strings TypeConvertor makes of them are equal.
		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

}
