/*
 * Models a menu bar component, tagged MenuBar with component type 221, whose only state is a root
 * MenuEntry. Value, string value, old value and text all return null, data binding is off, and
 * events, focus and required marks are ignored. Its sole addition to the model tree is the root
 * entry appended in getChildMetaObjects.
 */
package com.vellelia.yes.mid.mobile.web.form.component.tree;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.LinkedList;

public class MenuBar extends BaseComponent {

	private MenuEntry rootEntryModel;

	public MenuBar(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public MenuEntry getRootEntryModel() {
		return rootEntryModel;
	}

	public void setRootEntryModel(MenuEntry rootEntryModel) {
		this.rootEntryModel = rootEntryModel;
	}

	@Override
	public String getTagName() {
		return "MenuBar";
	}

	@Override
	public int getComponentType() {
		return 221;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {

	}

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean b) {

	}

	public void requestFocus() {

	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> coll) {
		super.getChildMetaObjects(coll);
		// Runs after the superclass has added its own objects, and appends the root even when it
		// is null, since LinkedList accepts null elements.
		coll.add(this.rootEntryModel);
	}

	public Object getOldValue() {
		return null;
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
}
