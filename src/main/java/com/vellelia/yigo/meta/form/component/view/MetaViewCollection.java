package com.vellelia.yigo.meta.form.component.view;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The alternative views of a form body, kept in file order with no key index, so a lookup by key
 * is a linear scan.
 */
public class MetaViewCollection extends GenericNoKeyCollection<MetaView> {
	public static final String TAG_NAME = "ViewCollection";

	/**
	 * The view with the key; null when none has it.
	 */
	public MetaView get(String key) {
		// The first view with the key wins if keys repeat. key must not be null, because equals is
		// called on it.
		for (MetaView view : this) {
			if (key.equals(view.getKey())) {
				return view;
			}
		}
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each View child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("View".equals(tagName)) {
			// This collection keeps no key index, so the view's key need not be known when it is
			// added.
			MetaView element = new MetaView();
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaViewCollection();
	}
}
