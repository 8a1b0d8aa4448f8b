/*
 * Builds combo entries for picking a form from the project of the relation path canvas being
 * edited. The project key is taken from the canvas's aspect editor. Every form in the global cache
 * is then checked, and each one whose project key matches becomes an entry keyed by form key,
 * shown as key, a space, and caption.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.relation.pane.RelationPathDesignCanvas;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ProjectFormKeyItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		this.items.clear();
		String projectKey = ((RelationPathDesignCanvas) obj).getAspect().getEditor().getProject();
		CacheFormList list = Cache.getInstance().getFormList();
		// Size is read once before the loop; with an empty cache list no entries are added and an
		// empty list is returned.
		int count = list.size();
		for (int i = 0; i < count; i++) {
			CacheForm form = list.get(i);
			if (form.getProject().getKey().equals(projectKey)) {
				String key = form.getKey();
				String caption = form.getCaption();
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
