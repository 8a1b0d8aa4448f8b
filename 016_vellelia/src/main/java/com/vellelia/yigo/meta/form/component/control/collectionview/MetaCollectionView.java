package com.vellelia.yigo.meta.form.component.control.collectionview;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaCollectionView extends MetaComponent {
	public static final String TAG_NAME = "CollectionView";

	@Override
	public int getControlType() {
		return ControlType.COLLECTIONVIEW;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCollectionView newObject = (MetaCollectionView) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCollectionView();
	}
}
