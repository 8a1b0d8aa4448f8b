/*
 * Keyed collection of MetaTableBinding entries for a DataBindingCollection node. Each child tag
 * named TableBinding that is passed to createChildMetaObject becomes a new binding. That binding
 * is preprocessed from its node before it is stored here.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDataBindingCollection extends GenericKeyCollection<MetaTableBinding> {
	public static final String TAG_NAME = "DataBindingCollection";

	/**
	 * Adds nothing to the list, even though bindings are stored in this collection.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {

	}

	@Override
	public String getTagName() {

		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv metaEnv, Object parentNode, Object node, String tagName,
			Object childNodeList, int level) throws MetaException {
		AbstractMetaObject childMetaObject = null;
		// Any other tag name is ignored: the method returns null and the collection is left
		// unchanged.
		if ("TableBinding".equals(tagName)) {
			MetaTableBinding binding = new MetaTableBinding();
			binding.preProcessMetaObject(metaEnv, parentNode, node, childNodeList, level);
			this.add(binding);
			childMetaObject = binding;

		}
		return childMetaObject;
	}

	@Override
	public AbstractMetaObject newInstance() {

		return new MetaDataBindingCollection();
	}

}
