/*
 * A leaf node of a menu tree that carries a key, a caption and an href. It reports composite type
 * MENUENTRYITEM and adds no child meta objects. When no name in the parent has been set, its name
 * falls back to the lowercase tag name.
 */
package com.vellelia.yes.mid.web.form.component.tree;

import com.vellelia.yes.mid.web.form.base.AbstractCompositeModelObject;

import java.util.LinkedList;

public class MenuEntryItem  extends AbstractCompositeModelObject {

	/**
	 * Composite type codes; getCompositeType in this class returns MENUENTRYITEM, which is 0.
	 */
	public static final int MENUENTRYITEM = 0;
	public static final int MENUENTRY = 1;

	public static final String TAGNAME = "MenuEntryItem";

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	private String key;
	private String caption;
	private String href;
	private String nameInParent;
	
	@Override
	public void setNameInParent(String name) {
		this.nameInParent = name;
	}
	
	/**
	 * A null or empty name both fall back, so with nothing set the result is "menuentryitem".
	 */
	@Override
	public String getNameInParent() {
		if(nameInParent != null && !nameInParent.isEmpty()){
			return this.nameInParent;
		}else{
			return getTagName().toLowerCase();
		}
	}
	
	public String getKey() {
		return key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * This is a leaf, so the list passed in is left unchanged.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> childList) {
		
	}

	@Override
	public int getCompositeType() {
		return MENUENTRYITEM;
	}
}
