/*
 * Holds one relation path: its key, caption, ID seed, form key, target key, type code and designer
 * coordinates, an ordered list of nodes and an optional relation collection. Loading appends a
 * node for each Node element in document order and creates the relation collection when its
 * element appears. The same node list backs size, get, add, clear and iteration. The child walk
 * lists all nodes first and then the collection, and clone deep-copies both.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A relation path (root Path of a relation file): from a form to a target (PathTargetType), over
 * the data objects of its nodes and the relations between them.
 */
public class MetaRelationPath extends KeyPairMetaObject implements Iterable<MetaRelationNode> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Path";

	private String key = "";
	private String caption = "";
	/**
	 * IDseed, type, x and y default to -1. Nothing here advances IDseed when nodes are added, so
	 * it changes only through setIDseed or through loading.
	 */
	private int IDseed = -1;
	private String formkey = "";
	private String targetkey = "";
	private int type = -1;
	private int x = -1;
	private int y = -1;
	/**
	 * Created with the object and never reassigned, so it is never null; add does not check for
	 * null or duplicate nodes.
	 */
	private ArrayList<MetaRelationNode> nodes = new ArrayList<MetaRelationNode>();
	private MetaRelationCollection relationCollection = null;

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

	/** The next free node ID. */
	public int getIDseed() {
		return this.IDseed;
	}

	public void setIDseed(int IDseed) {
		this.IDseed = IDseed;
	}

	public String getFormkey() {
		return this.formkey;
	}

	public void setFormkey(String formkey) {
		this.formkey = formkey;
	}

	public String getTargetkey() {
		return this.targetkey;
	}

	public void setTargetkey(String targetkey) {
		this.targetkey = targetkey;
	}

	/** A PathTargetType code. */
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getX() {
		return this.x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return this.y;
	}

	public void setY(int y) {
		this.y = y;
	}

	/**
	 * There is no setter: the collection is set only by loading or clone, and it is null when the
	 * file has none.
	 */
	public MetaRelationCollection getRelationCollection() {
		return this.relationCollection;
	}

	public int size() {
		return this.nodes.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for any index outside 0 to size() - 1.
	 */
	public MetaRelationNode get(int index) {
		return this.nodes.get(index);
	}

	public void add(MetaRelationNode node) {
		this.nodes.add(node);
	}

	/** Drops all nodes (the path's own relation collection stays). */
	public void clear() {
		this.nodes.clear();
	}

	@Override
	public Iterator<MetaRelationNode> iterator() {
		// This is the live iterator of the internal list, so calling remove on it deletes nodes
		// from the path itself.
		return this.nodes.iterator();
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Nodes come first, in list order, followed by the relation collection.
		list.addAll(this.nodes);
		addAll(list, this.relationCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		AbstractMetaObject metaObject = null;
		// Each Node element adds a new node at the end of the list, so a node's index equals its
		// position among the Node elements. A repeated relation collection element replaces the
		// earlier one.
		if (MetaRelationNode.TAG_NAME.equals(tagName)) {
			MetaRelationNode relationNode = new MetaRelationNode();
			this.nodes.add(relationNode);
			metaObject = relationNode;
		} else if (MetaRelationCollection.TAG_NAME.equals(tagName)) {
			metaObject = this.relationCollection = new MetaRelationCollection();
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRelationPath newObject = new MetaRelationPath();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.IDseed = this.IDseed;
		newObject.formkey = this.formkey;
		newObject.targetkey = this.targetkey;
		newObject.type = this.type;
		newObject.x = this.x;
		newObject.y = this.y;
		// Each node is cloned through MetaRelationNode.clone, so the copied nodes and their line
		// collections are independent of the originals.
		for (MetaRelationNode relationNode : this.nodes) {
			newObject.nodes.add((MetaRelationNode) relationNode.clone());
		}
		newObject.relationCollection = this.relationCollection == null ? null
				: (MetaRelationCollection) this.relationCollection.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationPath();
	}
}
