/*
 * A drop-down button component for mobile web forms, owning a collection of DropdownItem children.
 * When it gets event type 0, it reads the "btnKey" parameter. A non-empty key picks the matching
 * item's onClick script, and an empty or missing key picks the button's own onClick script. The
 * chosen script is evaluated on the form. The item collection is created in the constructor and
 * appended after the inherited child meta objects, so a walk over children also reaches the items.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.dropdown;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.LinkedList;

public class DropdownButton extends BaseComponent {
	/**
	 * Starts as an empty string rather than null, so getIcon returns "" until setIcon is called.
	 */
	private String icon = "";
	
	private DropdownItemCollection dropdownItems = null;
	
	public DropdownItemCollection getDropdownItems() {
		return this.dropdownItems;
	}
	
	public DropdownButton(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
		// Created here so that addDropdownItem and getDropdownItem never work on a null
		// collection; the collection is registered under the name "dropdownItems".
		this.dropdownItems = new DropdownItemCollection();
		this.dropdownItems.setNameInParent("dropdownItems");
	}
	
	public void addDropdownItem(DropdownItem dropdownItem) {
		this.dropdownItems.add(dropdownItem);
	}

	/**
	 * Linear scan with a case-insensitive key match, so "Save" finds an item keyed "SAVE". With
	 * duplicate keys the first item added wins, and null is returned when nothing matches.
	 */
	public DropdownItem getDropdownItem(String dropdownItemKey) {
		for (int i = 0; i < dropdownItems.size(); i++) {
			if (dropdownItems.get(i).getKey().equalsIgnoreCase(dropdownItemKey)) {
				return dropdownItems.get(i);
			}
		}
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean nRequired) {

	}

	/**
	 * The button's value is its caption, since it does not support data binding.
	 */
	@Override
	public Object getValue() {
		return this.getCaption();
	}

	@Override
	public String getTagName() {
		return "DropdownButton";
	}

	@Override
	public int getComponentType() {
		return 237;
	}
	
	public String getIcon() {
		return this.icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Only event type 0 is acted on; other event types fall through with no effect.
	 */
	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		if (eventType == 0) {
			MetaDropdownButton metaDropdownButton = (MetaDropdownButton) getMetaObject();
			MetaBaseScript onClickExp = null;
			String item = (String)paras.get("btnKey");
			
			if (null != item && !item.isEmpty()) { //点击了下拉项
				// The key comes from the request parameters and is matched through
				// getDropdownItem, so letter case in the key does not matter.
				DropdownItem dropdownItem = this.getDropdownItem(item.toString());
				MetaDropdownItem metaDropdownItem =  (MetaDropdownItem)dropdownItem.getMetaObject();
				onClickExp = metaDropdownItem.getOnClick();
			}else { //点击DropdownButton
				onClickExp = metaDropdownButton.getOnClick();
			}
			
			// When the selected button or item has no onClick script, the event does nothing.
			if (null != onClickExp) {
				form.eval(0, onClickExp.getContent());
			}
		}	
	}

	public void requestFocus() {
		return;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> rst) {
		super.getChildMetaObjects(rst);
		rst.add(this.dropdownItems);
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
		return true;
	}
}
