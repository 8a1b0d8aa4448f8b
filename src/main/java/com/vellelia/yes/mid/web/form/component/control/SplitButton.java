/*
 * Split button control made of a main button plus a keyed list of dropdown items, each with its
 * own click script. A click event runs the main button's script, or, when the event names an item
 * in "btnKey", that item's script, evaluated through the form. The item collection is created in
 * the constructor and is also reported by getChildMetaObjects, so it is listed with the button's
 * other child meta objects.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownItem;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownItemCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.LinkedList;

public class SplitButton extends BaseComponent {
	
	private String icon = "";
	
	private DropdownItemCollection dropdownItems = null;
	
	public SplitButton(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
		dropdownItems = new DropdownItemCollection();
		dropdownItems.setNameInParent("dropdownItems");
	}

	public DropdownItemCollection getDropdownItems() {
		return dropdownItems;
	}

	public void addDropdownItem(DropdownItem dropdownItem) {
		this.dropdownItems.add(dropdownItem);
	}
	
	/**
	 * Linear scan that compares keys case-insensitively and returns the first match. With items
	 * keyed "Save" and "SAVE", only the earlier one is found. Returns null when no key matches.
	 */
	public DropdownItem getDropdownItem(String dropdownItemKey) {
		for (int i=0;i<this.dropdownItems.size();i++) {
			if (this.dropdownItems.get(i).getKey().equalsIgnoreCase(dropdownItemKey)) {
				return this.dropdownItems.get(i);
			}
		}
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public Object getValue() {
		return this.getCaption();
	}

	@Override
	public String getTagName() {
		return "SplitButton";
	}
	
	@Override
	public int getComponentType() {
		return 236;
	}
	
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		// 0: 点击
		if (eventType == 0) {
			MetaSplitButton metaSplitButton = (MetaSplitButton)this.getMetaObject();
			MetaBaseScript onClickExp = null;
			String item = (String)paras.get("btnKey");
			// A null or empty "btnKey" means the main part was clicked. A non-empty key must match
			// an item, because the item's meta object is read without a null check.
			if(item != null && !item.isEmpty())
			{
			  DropdownItem dropdownItem =  this.getDropdownItem(item);
			  MetaDropdownItem metaDropdownItem = (MetaDropdownItem)dropdownItem.getMetaObject();
			  onClickExp = metaDropdownItem.getOnClick();
			}
			else
			{
				onClickExp = metaSplitButton.getOnClick();
			}
			// When no script is configured on the chosen part, the click does nothing.
			if (onClickExp != null) {
				form.eval(0, onClickExp.getContent());
			}
		}
	}

	public void requestFocus() {
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(this.dropdownItems);
	}
	
	public Object getOldValue() {
		return null;
	}
	
	/**
	 * 动态引入时，设置为false，其不能作为该控件的子节点
	 */
	public boolean isSupportDataBinding() {
		return false;
	}
}
