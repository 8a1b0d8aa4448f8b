/*
 * Collects MetaLang entries under the "LangConfig" tag. For a "Lang" child tag,
 * createChildMetaObject builds the item, preprocesses it and adds it to this keyed collection. Any
 * other tag returns null and adds nothing. getChildMetaObjects is empty, so the languages are
 * reached through the collection itself, not through that list.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

@SuppressWarnings({"rawtypes" })
public class MetaLangConfig extends GenericKeyCollection<MetaLang> {

	public static final String TAG_NAME = "LangConfig";

	@Override
	public void getChildMetaObjects(LinkedList<Object> arrayList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLangConfig();
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName, Object userData, int position) throws MetaException {
		MetaLang item = null;
		if ("Lang".equals(tagName)) {
			item = new MetaLang();
		}
		
		// preProcessMetaObject runs on the item with the caller's own arguments before add, so the
		// item enters the collection after that step has run.
		if (item != null) {
			item.preProcessMetaObject(context, document, node, userData, position);
			this.add(item);
		}
		return item;
	}

}
