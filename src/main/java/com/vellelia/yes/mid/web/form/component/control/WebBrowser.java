/*
 * Browser control whose only state is a URL: setValue stores the incoming value's text as the URL,
 * while getValue, getOldValue and getStringValue all report null, focus requests and events do
 * nothing, and data binding is declined.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class WebBrowser extends BaseComponent {	
	private String URL = null;
	
	public WebBrowser(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}
	
	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}
	
	public String getStringValue() {
		return null;
	}

	public void requestFocus() {
	}
		
	@Override
	public boolean setValue(Object value, boolean commitValue, boolean fireEvent) throws Throwable {
		// The value must be non-null, since its toString becomes the URL; the call always reports
		// success.
		setURL(value.toString());
		return true;
	}
	
	@Override
	public String getTagName() {
		return "WebBrowser";
	}

	@Override
	public int getComponentType() {
		return 233;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
	}

	/**
	 * 动态引入时，设置为false，其不能作为该控件的子节点
	 */
	public boolean isSupportDataBinding() {
		return false;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public Object getValue() {
		return null;
	}
}
