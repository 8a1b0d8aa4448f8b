/*
 * Wraps a form block that holds a key, its metadata and a single root component, and reports that
 * root as its only child. A blank key falls back to "rootBlock" and a blank name to "block".
 */
package com.vellelia.yes.mid.mobile.web.form;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.meta.form.MetaBlock;

import java.util.LinkedList;

public class Block extends AbstractModelObject {
	public static final String TAGNAME = "Block";

	private String key = null;
	private BaseComponent rootModel = null;
	private MetaBlock metaBlock = null;
	// 属性
	private String nameInParent;

	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	public String getNameInParent() {
		if (nameInParent == null || nameInParent.isEmpty()) {
			return getTagName().toLowerCase();
		}
		return nameInParent;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		if (this.key == null || this.key.length() == 0) {
			return "rootBlock";
		}
		return key;
	}

	public void setMetaBlock(MetaBlock formTag) {
		this.metaBlock = formTag;
	}

	public MetaBlock getMetaBlock() {
		return metaBlock;
	}

	public BaseComponent getRootModel() {
		return rootModel;
	}

	/**
	 * The argument must be a BaseComponent or the cast fails. Its name in the parent is always
	 * overwritten with "rootPanel".
	 */
	public void setRootModel(AbstractModelObject rootModel) {
		this.rootModel = (BaseComponent) rootModel;
		this.rootModel.setNameInParent("rootPanel");
	}

	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> items) {
		// Adds rootModel as the single child, which is null if setRootModel was never called.
		items.add(rootModel);
	}
}
