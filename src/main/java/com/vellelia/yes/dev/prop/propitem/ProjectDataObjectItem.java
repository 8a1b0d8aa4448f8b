/*
 * Supplies combo entries for choosing a data object that belongs to the same project as the
 * relation path canvas being edited. getItemList reads the project key through the canvas's aspect
 * and editor, then scans the global cache's data object list. It keeps each entry whose project
 * key matches and shows it as key, a space, and caption. isEquals compares selected values by
 * their string form.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ProjectDataObjectItem implements IComboItemsProvider<String> {

	/**
	 * Reused across calls: each getItemList clears and refills it, so callers get the same list
	 * instance every time.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		this.items.clear();
		String projectKey = ((RelationPathDesignCanvas) obj).getAspect().getEditor().getProject();
		CacheDataObjectList list = Cache.getInstance().getDataObjectList();
		for (int i = 0; i < list.size(); i++) {
			CacheDataObject dataObject = list.get(i);
			if (dataObject.getProject().getKey().equals(projectKey)) {
				String key = dataObject.getKey();
				String caption = dataObject.getCaption();
				this.items.add(new BaseComboItem<String>(key, (key + " " + caption)));
			}
		}
		return this.items;
	}
	
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
