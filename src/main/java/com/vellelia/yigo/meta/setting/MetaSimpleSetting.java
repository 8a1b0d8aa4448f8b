package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * A setting of setting.xml that no class of its own describes: its element name and attributes,
 * read by name (e.g. the Impl of MetaCustomObjectBuilder).
 */
public class MetaSimpleSetting extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Set once by the constructor and returned by getTagName, so one class serves any element
	 * name.
	 */
	private String tagName = null;

	public MetaSimpleSetting(String tagName) {
		this.tagName = tagName;
	}

	/** The value of the attribute; null when the element has no such attribute. */
	public String get(String name) {
		return getAttribute(name);
	}

	/** Sets the attribute (as the setting's action writes it back). */
	public void put(String name, String value) {
		addAttribute(name, value);
	}

	/** A copy of the attributes, by name; null when the element has none. */
	public HashMap<String, String> getProperties() {
		// The map is made on the first attribute, so an element without attributes gives null, not
		// an empty map.
		HashMap<String, String> properties = null;
		Iterator<Map.Entry<String, String>> it = this.attIterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			if (properties == null) {
				properties = new HashMap<String, String>();
			}
			// A name seen twice keeps its later value.
			properties.put(entry.getKey(), entry.getValue());
		}
		return properties;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return this.tagName;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy keeps the tag name and gets every attribute again.
		MetaSimpleSetting newObject = new MetaSimpleSetting(this.tagName);
		Iterator<Map.Entry<String, String>> it = this.attIterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			newObject.addAttribute(entry.getKey(), entry.getValue());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		// Keeps the tag name but none of the attributes.
		return new MetaSimpleSetting(this.tagName);
	}
}
