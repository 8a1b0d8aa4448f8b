/*
 * Holds an ordered, unkeyed list of update elements of mixed types, parsed from an
 * UpdateCollection element. Each child's type is chosen by DiffActionManager from its tag name,
 * and the element is then preprocessed and appended.
 */
package com.vellelia.yigo.meta.diff;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.diff.util.DiffActionManager;

import java.util.LinkedList;

public class MetaUpdateCollection extends GenericNoKeyCollection<AbstractMetaObject> {

	public final static String TAG_NAME = "UpdateCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> metas) {

	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context,
			Object document, Object parentNode, String tagName,
			Object childNode, int options) throws MetaException {

        // There is no tag check here, so every child tag goes to the factory. The next line uses
        // the result directly, which means the factory must return an object for every tag that
        // can appear under this element.
        AbstractMetaObject meta = DiffActionManager.getInstance().createMetaElement(tagName, context);
		meta.preProcessMetaObject(context, document, parentNode, childNode, options);
		this.add(meta);
		return meta;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaUpdateCollection();
	}
}
