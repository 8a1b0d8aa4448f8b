package com.vellelia.yigo.meta.form.component.control.collectionview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaCollectionViewRow extends AbstractMetaObject {
	public static final String TAG_NAME = "CollectionViewRow";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCollectionViewRow newObject = new MetaCollectionViewRow();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollectionViewRow();
	}
}
