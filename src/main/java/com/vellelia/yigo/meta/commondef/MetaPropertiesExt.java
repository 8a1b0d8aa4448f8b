package com.vellelia.yigo.meta.commondef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The properties a component extension applies (element Properties of a ComponentExt): attributes
 * by name, in file order, and child meta objects (a Format, a script, ...) that are set on the
 * matched component by their tag name.
 */
public class MetaPropertiesExt extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Properties";

	private final LinkedHashMap<String, String> attrs = new LinkedHashMap<String, String>();
	private final List<AbstractMetaObject> childs = new ArrayList<AbstractMetaObject>();

	/**
	 * The attribute names, in the order they were set; null when there are none.
	 */
	public String[] getAttrNames() {
		// Returns null rather than an empty array when nothing is set, so callers must check for
		// null before looping.
		return attrs.isEmpty() ? null : attrs.keySet().toArray(new String[attrs.size()]);
	}

	public String getAttr(String name) {
		return attrs.get(name);
	}

	public void setAttr(String name, String value) {
		// Setting a name again replaces its value but keeps its first position in the order.
		attrs.put(name, value);
	}

	public List<AbstractMetaObject> getChilds() {
		// The live list: changes made through it change these properties.
		return childs;
	}

	public void addChild(AbstractMetaObject child) {
		childs.add(child);
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.addAll(childs);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// No element is parsed into a child here; children are added through addChild.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaPropertiesExt newObject = new MetaPropertiesExt();
		// Attribute values are strings and are shared. Each child is cloned, so the copy owns its
		// children.
		newObject.attrs.putAll(attrs);
		for (AbstractMetaObject child : childs) {
			newObject.childs.add(child.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaPropertiesExt();
	}
}
