/*
 * Form model node for a block, holding its MetaBlock, a key and a single root component. Traversal
 * descends only into the root component, because getChildMetaObjects exposes nothing else. An
 * unset or empty key reads as "rootBlock", and an unset name in parent reads as "block".
 */
package com.vellelia.yes.mid.web.form;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.meta.form.MetaBlock;

import java.util.LinkedList;

public class Block extends AbstractModelObject {
	public final static String TAGNAME = "Block";

	private String key = null;
	private BaseComponent rootModel = null;
	private MetaBlock metaBlock = null;

	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	public String getNameInParent() {
		if (this.nameInParent != null && !this.nameInParent.isEmpty()) {
			return this.nameInParent;
		}
		return getTagName().toLowerCase();
	}

	private String nameInParent;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		if (this.key == null || this.key.length() == 0) {
			return "rootBlock";
		}
		return this.key;
	}

	public void setMetaBlock(MetaBlock formTag) {
		this.metaBlock = formTag;
	}

	public MetaBlock getMetaBlock() {
		return this.metaBlock;
	}

	public BaseComponent getRootModel() {
		return this.rootModel;
	}

	/**
	 * The argument must be a BaseComponent or the cast throws ClassCastException; the root is
	 * always renamed "rootPanel", whatever name it had.
	 */
	public void setRootModel(AbstractModelObject rootModel) {
		this.rootModel = ((BaseComponent) rootModel);
		this.rootModel.setNameInParent("rootPanel");
	}

	public String getTagName() {
		return TAGNAME;
	}

	/**
	 * A null root is added as-is and skipped by traversal's null check.
	 */
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(this.rootModel);
	}
}
