package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaMultiStateButtonProperties extends AbstractMetaObject {
	private MetaStateItemCollection itemCollection = null;

	public MetaStateItemCollection getItemCollection() {
		return itemCollection;
	}

	public void setItemCollection(MetaStateItemCollection itemCollection) {
		this.itemCollection = itemCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, itemCollection);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("StateItemCollection".equals(tagName)) {
			itemCollection = new MetaStateItemCollection();
			return itemCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMultiStateButtonProperties newObject = new MetaMultiStateButtonProperties();
		newObject.setItemCollection(itemCollection == null ? null : (MetaStateItemCollection) itemCollection.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMultiStateButtonProperties();
	}
}
