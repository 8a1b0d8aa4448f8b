/*
 * Holds one tree menu entry: a key, a caption, an integer type, a form key, a parameter string and
 * an optional Action script. An Action child tag creates the script, which is also the only child
 * object this entry lists. Clone builds a new instance directly and copies each field, passing the
 * script through its own clone.
 */
package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaTreeMenuItem extends AbstractMetaObject {
	public static final String TAG_NAME = "TreeMenuItem";
	private String key = "";
	private String caption = "";
	private int type = 0;
	private String formKey = "";
	/**
	 * Null until an Action tag is read or setAction is called; clone keeps a null action null.
	 */
	private MetaBaseScript action = null;
	private String parameters = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public MetaBaseScript getAction() {
		return action;
	}

	public void setAction(MetaBaseScript action) {
		this.action = action;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, action);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("Action".equals(tagName)) {
			// The script is built with the tag name, which is "Action" here because only that tag
			// reaches this line.
			action = new MetaBaseScript(tagName);
			return action;
		}
		// Any other child tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaTreeMenuItem newObject = new MetaTreeMenuItem();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setType(type);
		newObject.setFormKey(formKey);
		newObject.setAction(action == null ? null : (MetaBaseScript) action.clone());
		newObject.setParameters(parameters);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTreeMenuItem();
	}
}
