/*
 * Keeps the form definitions named by the rights settings, one for each FormDefinition child
 * element read. contains scans the items by form key, and toMerge relies on it to add only the
 * keys not yet present. Both scans walk the whole collection, so their cost grows with its size.
 */
package com.vellelia.yigo.meta.rights;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IElementMerge;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The forms named by the rights definition (element FormRightsCollection).
 */
public class MetaFormRightsCollection extends GenericNoKeyCollection<MetaFormDefinition>
		implements IElementMerge<MetaFormRightsCollection> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "FormRightsCollection";

	/** True when the collection names that key. */
	public boolean contains(String key) {
		for (MetaFormDefinition item : this) {
			// The key must not be null, since equals is called on it; items are compared by their
			// form key.
			if (key.equals(item.getFormKey())) {
				return true;
			}
		}
		return false;
	}

	/** Adds the other collection's items whose key this one does not name yet; null changes nothing. */
	@Override
	public MetaFormRightsCollection toMerge(MetaFormRightsCollection other) {
		if (other != null) {
			for (MetaFormDefinition item : other) {
				// contains also sees items added earlier in this loop, so a key repeated inside
				// other is added once: this {A} merged with other {A, B, B} gives {A, B}.
				if (!contains(item.getFormKey())) {
					add(item);
				}
			}
		}
		return this;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Only a matching tag creates and adds an item; any other tag returns null and leaves the
		// collection unchanged.
		MetaFormDefinition item = null;
		if (MetaFormDefinition.TAG_NAME.equals(tagName)) {
			item = new MetaFormDefinition();
			// The new item is added while still empty and returned for the caller to fill.
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFormRightsCollection();
	}
}
