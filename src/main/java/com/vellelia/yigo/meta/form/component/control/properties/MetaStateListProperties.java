/*
 * Properties of a state list that hold only a collection of state items, built from its tag,
 * listed as the only child and deep-copied in clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaStateListProperties extends AbstractMetaObject {
	private MetaStateItemCollection items = null;

	public MetaStateItemCollection getItems() {
		return items;
	}

	public void setItems(MetaStateItemCollection items) {
		this.items = items;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, items);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Any other tag gives null; a repeated tag replaces the collection.
		if ("StateItemCollection".equals(tagName)) {
			items = new MetaStateItemCollection();
			return items;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaStateListProperties newObject = new MetaStateListProperties();
		// The collection is cloned, not shared, and a null stays null.
		newObject.setItems(items == null ? null : (MetaStateItemCollection) items.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStateListProperties();
	}
}
