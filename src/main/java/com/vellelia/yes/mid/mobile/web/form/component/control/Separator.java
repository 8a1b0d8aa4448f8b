/*
 * Visual separator with no data: every value getter returns null and events are ignored. It cannot
 * take focus and is kept out of dynamic data binding.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class Separator extends BaseComponent {

	public Separator(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	public String getStringValue() {
		return null;
	}
	
	public void requestFocus() {
	}
	
	@Override
	public boolean canReceiveFocus() {
		return false;
	}

	@Override
	public Object getValue() {
		// No bound value exists here, so unitData is never consulted, unlike the text controls.
		return null;
	}

	@Override
	public String getTagName() {
		return "Separator";
	}
	
	@Override
	public int getComponentType() {
		return 231;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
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
