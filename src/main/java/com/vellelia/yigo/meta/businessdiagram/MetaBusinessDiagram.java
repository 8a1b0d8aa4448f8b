/*
 * Root of a business diagram: key, caption, a flag for showing status symbols, and collections of
 * nodes and lines. While a diagram is read, createChildMetaObject replaces a collection when its
 * tag appears. addNode and addLine append to whichever collection is current. clone copies the
 * flags and clones both collections, so the copy shares neither collection.
 */
package com.vellelia.yigo.meta.businessdiagram;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A business diagram: the nodes (forms, data objects, ...) of a business and the lines between
 * them.
 */
public class MetaBusinessDiagram extends AbstractMetaObject {

	public static final String TAG_NAME = "BusinessDiagram";

	private String key = "";

	private String caption = "";

	private boolean showStatusSymbo = false;
	/**
	 * Both collections start empty rather than null, so addNode, addLine and clone work on a
	 * diagram that has no such tags.
	 */
	private MetaBusinessDiagramNodeCollection nodeCollection = new MetaBusinessDiagramNodeCollection();
	private MetaBusinessDiagramLineCollection lineCollection = new MetaBusinessDiagramLineCollection();

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBusinessDiagram();
	}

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

	public boolean isShowStatusSymbo() {
		return showStatusSymbo;
	}

	public void setShowStatusSymbo(boolean showStatusSymbo) {
		this.showStatusSymbo = showStatusSymbo;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(nodeCollection);
		list.add(lineCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Tags are compared with equals, so unlike the BPM classes the match here is
		// case-sensitive; a tag that differs only in case, or any other tag, gives null.
		if (MetaBusinessDiagramNodeCollection.TAG_NAME.equals(tagName)) {
			nodeCollection = new MetaBusinessDiagramNodeCollection();
			return nodeCollection;
		} else if (MetaBusinessDiagramLineCollection.TAG_NAME.equals(tagName)) {
			lineCollection = new MetaBusinessDiagramLineCollection();
			return lineCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaBusinessDiagram newObject = (MetaBusinessDiagram) newInstance();
		newObject.key = key;
		newObject.caption = caption;
		newObject.showStatusSymbo = showStatusSymbo;
		// No null check is made; this depends on the collections never being null, which nothing
		// here changes.
		newObject.nodeCollection = (MetaBusinessDiagramNodeCollection) nodeCollection.clone();
		newObject.lineCollection = (MetaBusinessDiagramLineCollection) lineCollection.clone();
		return newObject;
	}

	public MetaBusinessDiagramNodeCollection getNodeCollection() {
		return nodeCollection;
	}

	public MetaBusinessDiagramLineCollection getLineCollection() {
		return lineCollection;
	}

	/**
	 * Appends to the current node collection. If a later tag has replaced the collection, nodes
	 * added before that are not in the new one.
	 */
	public void addNode(MetaBusinessDiagramNode node) {
		nodeCollection.add(node);
	}

	public void addLine(MetaBusinessDiagramLine line) {
		lineCollection.add(line);
	}
}
