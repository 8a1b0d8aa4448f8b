/*
 * Reads a Mapping element into a key, a caption, an impl class name and an ordered list of graph
 * nodes. createChildMetaObject turns each recognised tag into its node kind and appends it, so the
 * list follows file order. add, size and iterator work on that same list, and getChildMetaObjects
 * lists every node. clone clones each node, so the two mappings share no node objects.
 */
package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A mapping (root Mapping of a mapping file): its key, the class that maps source values to targets (Impl),
 * and the nodes of its graph (Begin, Node, Join, ComplexJoin, End) in file order.
 */
public class MetaMapping extends KeyPairMetaObject implements Iterable<MetaNode> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Mapping";

	private String key = "";
	private String caption = "";
	private String impl = "";
	/**
	 * A plain list with no lookup by key, so nothing here stops two nodes from having the same key
	 * or ID.
	 */
	private ArrayList<MetaNode> nodes = new ArrayList<MetaNode>();

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	/**
	 * Appends without any check, so the same node object can be added twice and size then counts
	 * it twice.
	 */
	public void add(MetaNode node) {
		this.nodes.add(node);
	}

	public int size() {
		return this.nodes.size();
	}

	@Override
	public Iterator<MetaNode> iterator() {
		// This is the list's own iterator, so calling remove on it takes the node out of this
		// mapping.
		return this.nodes.iterator();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.addAll(this.nodes);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		MetaNode metaNode = null;
		// For example, a tag equal to MetaJoin.TAG_NAME yields a new MetaJoin that is appended
		// after any earlier nodes. A tag that matches no branch leaves metaNode null, adds nothing
		// and returns null.
		if (MetaNormalNode.TAG_NAME.equals(tagName)) {
			metaNode = new MetaNormalNode();
		} else if (MetaBegin.TAG_NAME.equals(tagName)) {
			metaNode = new MetaBegin();
		} else if (MetaEnd.TAG_NAME.equals(tagName)) {
			metaNode = new MetaEnd();
		} else if (MetaJoin.TAG_NAME.equals(tagName)) {
			metaNode = new MetaJoin();
		} else if (MetaComplexJoin.TAG_NAME.equals(tagName)) {
			metaNode = new MetaComplexJoin();
		}
		if (metaNode != null) {
			this.nodes.add(metaNode);
		}
		// The node is stored and returned without a preProcessMetaObject call.
		return metaNode;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaMapping newObject = new MetaMapping();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.impl = this.impl;
		for (MetaNode node : this.nodes) {
			// Each node's own clone is used, so fields that belong to its subclass come along with
			// it.
			newObject.nodes.add((MetaNode) node.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMapping();
	}
}
