/*
 * Collects I18nItem children in an unkeyed collection, adding a new empty item for each I18nItem
 * tag and returning null for every other tag.
 */
package com.vellelia.yigo.meta.form.component.i18n;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The texts of a component in other languages: one I18nItem per language.
 */
public class MetaI18n extends GenericNoKeyCollection<MetaI18nItem> {
	public static final String TAG_NAME = "i18n";

	/**
	 * Lists no children, so the items held in the collection are not reported here.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each matching tag appends one more item; nothing here limits or merges them.
		if (MetaI18nItem.TAG_NAME.equals(tagName)) {
			MetaI18nItem item = new MetaI18nItem();
			add(item);
			return item;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaI18n();
	}
}
