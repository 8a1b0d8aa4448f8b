/*
 * Search box control that only stores three provider settings for the form: key, formula key and
 * dependency, each null until set. It has no bound value: value, old value and string value are
 * all null, events are ignored and data binding is off.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class SearchBox extends BaseComponent {

	private String providerKey = null;
	
	private String providerFormulaKey = null;

	private String providerDependency = null;
	
	/**
	 * Shared tag name constant returned by getTagName, which other code can also read without an
	 * instance.
	 */
	public static final String TAGNAME = "SearchBox";
	
	public SearchBox(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	@Override
	public int getComponentType() {
		return 255;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
	}
	
	/**
	 * The provider setters store the string as given; null, empty or duplicate keys are not
	 * checked.
	 */
	public void setProviderKey(String key){
		providerKey = key;
	}
	
	public String getProviderKey(){
		return providerKey;
	}
	
	public String getProviderFormulaKey() {
		return providerFormulaKey;
	}

	public void setProviderFormulaKey(String providerFormulaKey) {
		this.providerFormulaKey = providerFormulaKey;
	}
	
	public String getProviderDependency() {
		return providerDependency;
	}

	public void setProviderDependency(String providerDependency) {
		this.providerDependency = providerDependency;
	}
	
	public Object getOldValue() {
		return null;
	}
	
	public String getStringValue() {
		return null;
	}

	public void requestFocus() {
		
	}

	@Override
	public Object getValue() {
		return null;
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
}
