package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The component extensions of a CommonDef (element ComponentExtCollection), in file order: a later
 * extension is applied after an earlier one.
 */
public class MetaComponentExtCollection extends GenericNoKeyCollection<MetaComponentExt> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ComponentExtCollection";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// the items are walked by traversalCollectionObjects
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Each ComponentExt is appended, so the collection keeps file order and later extensions
		// apply last; any other tag yields null and nothing is stored.
		if (MetaComponentExt.TAG_NAME.equals(tagName)) {
			return add(new MetaComponentExt());
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaComponentExtCollection();
	}
}
