package com.vellelia.yigo.meta.form.component.theme;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

/**
 * 样式
 */
public class MetaStyle extends KeyPairMetaObject {

	/**
	 * id and subID default to empty strings, not null; getKey returns subID.
	 */
	private String id = "";

	private String subID = "";

	/**
	 * Created lazily by addProperty, so a style without properties keeps this null.
	 */
	private StringHashMap<String> properties = null;

	public static final String TAG_NAME = "Style";

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return this.id;
	}

	public void setSubID(String subID) {
		this.subID = subID;
	}

	public String getSubID() {
		return subID;
	}

	public void addProperty(String name, String value) {
		if (properties == null) {
			properties = new StringHashMap<String>();
		}
		properties.put(name, value);
	}

	/**
	 * Returns null both when no property was ever added and when the name is absent.
	 */
	public String getProperty(String name) {
		return properties == null ? null : properties.get(name);
	}

	/**
	 * The properties by name (the Style element's attributes other than ID and SubID); empty when
	 * none was added.
	 */
	public Map<String, String> getProperties() {
		return properties == null ? Collections.<String, String>emptyMap() : properties;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	/** Read before it is added, as its theme groups it by ID and SubID. */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv originEnv, Object currentDoc, Object currentNode,
			String childTagName, Object currentInfo, int operationType) throws MetaException {
		AbstractMetaObject object = null;

		return object;
	}

	/**
	 * Copies id, subID and the properties added with addProperty into the clone.
	 */
	@Override
	public AbstractMetaObject clone() {

		MetaStyle newStyle = new MetaStyle();
		newStyle.setID(this.id);
		newStyle.setSubID(this.subID);
		for (Map.Entry<String, String> entry : getProperties().entrySet()) {
			newStyle.addProperty(entry.getKey(), entry.getValue());
		}
		return newStyle;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaStyle();
	}

	@Override
	public String getKey() {
		return this.subID;
	}
}
