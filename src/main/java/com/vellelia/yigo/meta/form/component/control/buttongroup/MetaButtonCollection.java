/*
 * Holds the buttons of a button group as an unkeyed list of MetaToggleButton objects, plus one
 * optional OnClick script for the collection. While the metadata is read, createChildMetaObject
 * turns each child tag into either the script or a new appended button, and returns it for the
 * reader to fill.
 */
package com.vellelia.yigo.meta.form.component.control.buttongroup;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;

import java.util.LinkedList;

public class MetaButtonCollection extends GenericNoKeyCollection<MetaToggleButton> {
	public static final String TAG_NAME = "ButtonCollection";
	/**
	 * Null until an OnClick child is read or setOnClick is called.
	 */
	private MetaBaseScript onClick = null;

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onClick);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * Each Button (or ToggleButton) child becomes a new toggle button of this collection; other tags give null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A second OnClick child replaces the first script rather than adding to it.
		if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		if ("Button".equals(tagName) || MetaToggleButton.TAG_NAME.equals(tagName)) {
			MetaToggleButton element = new MetaToggleButton();
			add(element);
			return element;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaButtonCollection();
	}
}
