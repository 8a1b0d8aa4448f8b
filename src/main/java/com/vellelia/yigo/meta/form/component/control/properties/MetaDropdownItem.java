package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * One item of a dropdown (or split) button. It is a component of no control kind: its key and
 * OnClick script are the component's, and its Text is the component's caption.
 */
public class MetaDropdownItem extends MetaComponent {
	public static final String TAG_NAME = "DropdownItem";
	/**
	 * Boxed, so it can be null as well; it is false by default.
	 */
	private Boolean separator = false;

	public Boolean getSeparator() {
		return separator;
	}

	public void setSeparator(Boolean separator) {
		this.separator = separator;
	}

	/**
	 * The text shown for the item: its caption.
	 */
	public String getText() {
		return getCaption();
	}

	/**
	 * Text and caption are one value, so setting either changes both.
	 */
	public void setText(String text) {
		setCaption(text);
	}

	@Override
	public int getControlType() {
		return ControlType.OTHER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		// An item has no properties object, and callers get null.
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDropdownItem newObject = (MetaDropdownItem) super.clone();
		// Copied here on top of what the base clone copies.
		newObject.setSeparator(separator);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDropdownItem();
	}
}
