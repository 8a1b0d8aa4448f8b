/*
 * Models a radio or check button group whose buttons live in a ButtonItemCollection. The
 * constructor creates that collection and names it "buttons" in its parent. getChildMetaObjects
 * adds the collection after the parent's children, so it is walked with the rest of the component
 * tree. A click (event 0) evaluates the onClick script from the group's metadata on the form, and
 * every other event is ignored. The group holds no value of its own, takes no focus and does not
 * support data binding.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.buttongroup;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.buttongroup.MetaButtonGroup;
import com.vellelia.yigo.view.model.base.IComponentSite;

import java.util.LinkedList;

@SuppressWarnings("serial")
public class ButtonGroup extends BaseComponent {

	public ButtonGroup(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);

		// The collection is created here so it exists before any getter is called. setButtonItems
		// later swaps it without setting a name in the parent.
		buttonItems = new ButtonItemCollection();
		buttonItems.setNameInParent("buttons");
	}

	private ButtonItemCollection buttonItems;

	/**
	 * 
	 * @功能 获取单选或多选按钮组的BUTTON集合
	 * @return 单选或多选框组的集合
	 */
	public ButtonItemCollection getButtonItems() {
		return buttonItems;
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

	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean flag) {
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		switch (eventType) {
		// 点击事件
		case 0: {
			// The meta object must be a MetaButtonGroup whose button collection has an onClick
			// script. Its content is passed to form.eval with 0 as the first argument.
			MetaButtonGroup metaButtonGroup = (MetaButtonGroup) getMetaObject();
			MetaBaseScript onClickExp = metaButtonGroup.getButtonCollection().getOnClick();
			form.eval(0, onClickExp.getContent());
			break;
		}

		default:
			break;
		}
	}

	public void requestFocus() {

	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	public Object getOldValue() {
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

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		// Goes after whatever the superclass added, so the button items follow the inherited
		// children in the list.
		list.add(buttonItems);
	}

	@Override
	public boolean canReceiveFocus() {
		return false;
	}
}
