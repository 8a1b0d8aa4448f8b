/*
 * Adds a caption string, empty by default, to the key inherited from MetaLayoutItem, and reports
 * no child elements of its own.
 */
package com.vellelia.yigo.meta.form.component.view.layout;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The step caption of one child of a wizard layout.
 */
public class MetaLayoutWizardItem extends MetaLayoutItem {
	public static final String TAG_NAME = "LayoutWizardItem";

	private String caption = "";

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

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
		// MetaLayoutItem.clone supplies a fresh instance from newInstance with the key already
		// set, so the cast needs newInstance to return a MetaLayoutWizardItem, and only the
		// caption is copied here.
		MetaLayoutWizardItem newObject = (MetaLayoutWizardItem) super.clone();
		newObject.setCaption(caption);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLayoutWizardItem();
	}
}
