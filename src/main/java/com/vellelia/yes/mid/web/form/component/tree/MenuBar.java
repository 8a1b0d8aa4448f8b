/*
 * A menu bar component that holds one root menu entry and has no value of its own: it supports no
 * data binding, and its value, old value, string value and text getters all return null. Event
 * handling, focus requests and the required mark do nothing. The root entry is reported as a child
 * meta object after the superclass's own children.
 */
package com.vellelia.yes.mid.web.form.component.tree;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.LinkedList;

public class MenuBar extends BaseComponent{
	
	/**
	 * Stays null until setRootEntryModel is called; getChildMetaObjects still appends it then,
	 * because LinkedList accepts null elements.
	 */
	private MenuEntry rootEntryModel;
	
	public MenuEntry getRootEntryModel() {
		return rootEntryModel;
	}

	
	public void setRootEntryModel(MenuEntry rootEntryModel) {
		this.rootEntryModel = rootEntryModel;
	}


	public MenuBar(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	
	@Override
	public String getTagName() {
		return "MenuBar";
	}
	
	@Override
	public int getComponentType() {
		return 221;
	}

	/**
	 * Every event code is accepted and ignored, so params are never read.
	 */
	@Override
	public void dealWithEvent(int eventCode, Form form, StringHashMap<Object> params) throws Throwable{
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
	
	@Override
	public Object getValue() {
		return null;
	}
	
	public String getStringValue() {
		return null;
	}

	public Object getOldValue(){
		return null;
	}
	
	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean required) {
		
	}

	public void requestFocus() {
		
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> childList){
		super.getChildMetaObjects(childList);
		// Appended after the superclass's entries, so the root entry is always the last child in
		// the list.
		childList.add(rootEntryModel);
	}
}
