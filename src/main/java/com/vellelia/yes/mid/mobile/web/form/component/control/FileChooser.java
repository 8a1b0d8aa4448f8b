/*
 * File chooser control that only holds its configuration: a use type, a multi-selection flag and
 * an extension filter. It carries no value, since every value getter returns null, and
 * dealWithEvent ignores every event, though the control still reports data-binding support.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class FileChooser extends BaseComponent {

	public FileChooser(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * These fields start as empty strings rather than null, so callers get "" until a setter runs.
	 */
	private String useType = "";
	private boolean allowMulti = false;
	private String extFilter = "";

	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public boolean isAllowMulti() {
		return allowMulti;
	}

	public void setAllowMulti(boolean allowMulti) {
		this.allowMulti = allowMulti;
	}

	public String getExtFilter() {
		return this.extFilter;
	}

	public void setExtFilter(String extFilter) {
		this.extFilter = extFilter;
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
		return true;
	}

	@Override
	public String getTagName() {
		return "FileChooser";
	}

	@Override
	public int getComponentType() {
		return 251;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
	}
}
