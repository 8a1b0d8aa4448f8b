/*
 * Collects the module items of a module editor, building each one from a child element while
 * metadata is read and adding it to this keyed collection.
 */
package com.vellelia.yigo.meta.form.component.control.moduleeditor;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaModuleItemCollection extends GenericKeyCollection<MetaModuleItem> {

	public static final String TAG_NAME = "ModuleItemCollection";
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tag, Object hashObj, int scene) throws MetaException {
		MetaModuleItem item = null;
		// The tag match ignores case; any other tag returns null and leaves the collection
		// unchanged.
		if (tag.equalsIgnoreCase("ModuleItem")) {
			item = new MetaModuleItem();
			// The item is preprocessed before it is added, so the collection only receives items
			// that went through preprocessing.
			item.preProcessMetaObject(env, doc, node, hashObj, scene);
			this.add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaModuleItemCollection();
	}
}
