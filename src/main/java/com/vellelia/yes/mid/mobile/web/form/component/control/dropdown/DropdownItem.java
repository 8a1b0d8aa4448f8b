/*
 * A single entry of a drop-down button, holding a key, a display text and a separator flag. For
 * event type 0 it evaluates the onClick script from its own metadata on the form. It reports null
 * as its value, and component type 0. It does not take part in data binding.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.dropdown;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.view.model.base.IComponentSite;

public class DropdownItem extends BaseComponent {
	public static final String TAGNAME = "DropdownItem";

	/**
	 * DropdownButton.getDropdownItem matches this key against the clicked "btnKey" ignoring case.
	 * It defaults to "", so an item that never got a key only matches an empty lookup key.
	 */
	private String key = "";
	private String text = "";
	/**
	 * Only stored and returned here; nothing in these classes reads it to change click handling.
	 */
	private boolean separator = false;

	public DropdownItem(IComponentSite site, AbstractModelObject parent) {
		super(site, parent);
	}

	/**
	 * Sets only the text; the key stays "" until setKey is called.
	 */
	public DropdownItem(IComponentSite site, AbstractModelObject parent, String text) {
		this(site, parent);
		this.text = text;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSeparator() {
		return this.separator;
	}

	public void setSeparator(boolean separator) {
		this.separator = separator;
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public void setRequiredMark(boolean nRequired) {

	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public int getComponentType() {
		return 0;
	}

	/**
	 * Evaluates with eval type 0 when the metadata holds an onClick script, and does nothing when
	 * the script is absent or the event type is not 0.
	 */
	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		if (eventType == 0) {
			MetaDropdownItem metaDropdownItem = (MetaDropdownItem) getMetaObject();
			MetaBaseScript onClickExp = metaDropdownItem.getOnClick();
			if (null != onClickExp) {
				form.eval(0, onClickExp.getContent());
			}
		}
	}

	public void requestFocus() {
		return;
	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}
}
