/*
 * Represents a ul list that collects li items in document order alongside the common component
 * children. An li tag is caught before the superclass sees it, and the items are listed after the
 * common children. getLiArray hands out the field itself, so changes through it change the
 * element.
 */
package com.vellelia.yigo.meta.form.component.html;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaHtml_UL extends MetaHtmlElement {
	public static final String TAG_NAME = "ul";
	private ArrayList<MetaHtml_LI> liArray = new ArrayList<MetaHtml_LI>();

	/**
	 * The list's li items, in order.
	 */
	public List<MetaHtml_LI> getLiArray() {
		return liArray;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.addAll(liArray);
	}

	/**
	 * An li child adds an item; other tags go to the common component children.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Checked first, so li tags never reach the superclass; the new item is pre-processed
		// before it is appended.
		if (MetaHtml_LI.TAG_NAME.equals(tagName)) {
			MetaHtml_LI li = new MetaHtml_LI();
			li.preProcessMetaObject(env, doc, node, flag, runType);
			liArray.add(li);
			return li;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public int getControlType() {
		return ControlType.OTHER;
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
		MetaHtml_UL newObject = (MetaHtml_UL) super.clone();
		// A new list of cloned items is assigned, so the copy and this element never share a list
		// or an item.
		newObject.liArray = new ArrayList<MetaHtml_LI>();
		for (MetaHtml_LI li : liArray) {
			newObject.liArray.add((MetaHtml_LI) li.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaHtml_UL();
	}
}
