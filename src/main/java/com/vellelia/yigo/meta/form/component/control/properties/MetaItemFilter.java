/*
 * Holds the filter conditions for one dictionary, identified by an item key and a type definition
 * key, as the elements of the inherited collection. A condition is appended each time a Filter
 * element is read, and post-processing is passed on to each condition in order. clone starts from
 * the base collection's copy and then sets the two keys.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The filters a dictionary control applies to the items of one dictionary (or of one typed
 * dictionary definition); each Filter child is one condition.
 */
public class MetaItemFilter extends GenericNoKeyCollection<MetaFilter> {
	public static final String TAG_NAME = "ItemFilter";

	private String itemKey = "";
	/**
	 * Both keys start empty; MetaItemFilterCollection.get finds a filter by comparing item keys.
	 */
	private String typeDefKey = "";

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getTypeDefKey() {
		return typeDefKey;
	}

	public void setTypeDefKey(String typeDefKey) {
		this.typeDefKey = typeDefKey;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each Filter child becomes a new condition; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if (MetaFilter.TAG_NAME.equals(tagName)) {
			MetaFilter filter = new MetaFilter();
			add(filter);
			return filter;
		}
		return null;
	}

	@Override
	public void doPostProcess(int flag, Callback<AbstractMetaObject, Boolean> callback) throws MetaException {
		// Each condition receives the same flag and callback; a MetaException from one condition
		// ends the loop and reaches the caller, so later conditions are left unprocessed.
		for (MetaFilter filter : this) {
			filter.doPostProcess(flag, callback);
		}
	}

	@Override
	public AbstractMetaObject clone() {
		MetaItemFilter newObject = (MetaItemFilter) super.clone();
		newObject.setItemKey(itemKey);
		newObject.setTypeDefKey(typeDefKey);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaItemFilter();
	}
}
