/*
 * Describes one default-value rule: an XPath string plus a MetaAttrs collection that the
 * constructor creates for every rule. The rule builds no children itself; createChildMetaObject
 * hands each child tag straight to its attrs, so Attr entries land in that collection, and
 * getChildMetaObjects lists the same collection.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDefaultValueRule extends AbstractMetaObject {
	public static final String TAG_NAME = "DefaultValueRule";
	private String xpath = "";
	private MetaAttrs attrs = null;

	public MetaDefaultValueRule() {
		this.attrs = new MetaAttrs();
	}

	public String getXPath() {
		return xpath;
	}

	public void setXPath(String xpath) {
		this.xpath = xpath;
	}

	public MetaAttrs getAttrs() {
		return attrs;
	}

	public void setAttrs(MetaAttrs attrs) {
		this.attrs = attrs;
	}

	public void getChildMetaObjects(LinkedList<Object> allObjects) {
		addAll(allObjects, attrs);
	}

	public String getTagName() {
		return TAG_NAME;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object element, String tagName, Object obj, int runType) throws MetaException {
		// Whatever attrs returns is passed back unchanged, including null for a tag other than
		// Attr.
		AbstractMetaObject meta = attrs.createChildMetaObject(context, document, element, tagName, obj, runType);
		return meta;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDefaultValueRule obj = (MetaDefaultValueRule) newInstance();
		obj.setXPath(xpath);
		// The copy gets attrs.clone() instead of the same reference, and a null collection stays
		// null.
		obj.setAttrs(attrs == null ? null : (MetaAttrs) attrs.clone());
		return obj;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDefaultValueRule();
	}
}
