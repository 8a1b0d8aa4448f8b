/*
 * A form component that holds a collection of toggle buttons and runs the group's single click
 * script when it receives event type 0. The constructor creates the collection, and
 * getChildMetaObjects reports it after the base class's children. Value, text and focus methods
 * return null or false, and data binding is not supported.
 */
package com.vellelia.yes.mid.web.form.component.control.buttongroup;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.LinkedList;

public class ButtonGroup extends BaseComponent {

	private ButtonItemCollection buttonItems = null;

	public ButtonItemCollection getButtonItems() {
		return this.buttonItems;
	}

	/**
	 * Defaults to "radio"; the setter stores any string without checking it.
	 */
	private String buttonType = "radio";

	public String getButtonType() {
		return buttonType;
	}

	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}

	public void setButtonItems(ButtonItemCollection buttonItems) {
		this.buttonItems = buttonItems;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean flag) {

	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public String getTagName() {
		return "ButtonGroup";
	}

	@Override
	public int getComponentType() {
		return 230;
	}
	
	public ButtonGroup(IComponentSite site,AbstractModelObject parent){
		super(site, parent);
		this.buttonItems = new ButtonItemCollection();
		// The collection exists from construction, so getButtonItems returns null only if
		// setButtonItems is later given null.
		this.buttonItems.setNameInParent("buttons"); 
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		// Only event type 0 is handled, and any other type is ignored. The script is read from the
		// meta object's button collection, not from a single button, and is passed to form.eval
		// with 0 as its first argument.
		if(eventType == 0){
			MetaButtonGroup metaButtonGroup = (MetaButtonGroup)this.getMetaObject();
			MetaBaseScript onClickExp = metaButtonGroup.getButtonCollection().getOnClick();
			form.eval(0, onClickExp.getContent());
		}
	}

	public void requestFocus() {

	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// Base-class children come first, and the button collection is added last.
		list.add(this.buttonItems);
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}
}
