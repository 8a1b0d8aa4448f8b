/*
 * Describes a linear layout, reported as LayoutType.LINEAR, holding an integer orientation and
 * MetaLinearItem children. Each LinearItem tag yields one item that is pre-processed, added to the
 * inherited list and returned, and clone adds the orientation to what the inherited clone copies.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.common.def.LayoutType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

public class MetaLinearLayout extends MetaComponentLayout<MetaLinearItem> {
	public static final String TAG_NAME = "LinearLayout";
	/**
	 * Orientation defaults to 0, and the setter accepts any int.
	 */
	private int orientation = 0;

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public int getLayoutType() {
		return LayoutType.LINEAR;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each LinearItem child becomes a new element of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("LinearItem".equals(tagName)) {
			MetaLinearItem element = new MetaLinearItem();
			// Pre-processing runs before add, so the item joins the list already processed.
			element.preProcessMetaObject(env, doc, node, flag, runType);
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaLinearLayout newObject = (MetaLinearLayout) super.clone();
		newObject.setOrientation(orientation);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLinearLayout();
	}
}
