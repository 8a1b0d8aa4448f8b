package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaDropdownItem extends AbstractMetaObject {
	public static final String TAG_NAME = "DropdownItem";
	private MetaBaseScript onClick = null;
	private Boolean separator = false;
	private String key = "";
	private String text = "";

	public MetaBaseScript getOnClick() {
		return onClick;
	}

	public void setOnClick(MetaBaseScript onClick) {
		this.onClick = onClick;
	}

	public Boolean getSeparator() {
		return separator;
	}

	public void setSeparator(Boolean separator) {
		this.separator = separator;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The caption shown for the item: its text.
	 */
	public String getCaption() {
		return text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onClick);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("OnClick".equals(tagName)) {
			onClick = new MetaBaseScript(tagName);
			return onClick;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDropdownItem newObject = new MetaDropdownItem();
		newObject.setOnClick(onClick == null ? null : (MetaBaseScript) onClick.clone());
		newObject.setSeparator(separator);
		newObject.setKey(key);
		newObject.setText(text);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDropdownItem();
	}
}
