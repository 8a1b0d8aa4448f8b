package com.vellelia.yigo.meta.path.relation;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A relation part (root element Relation of a relation check file): the data object nodes it joins,
 * in file order, each with the relation items leading to other nodes.
 */
public class MetaRelationPart extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Relation";

	private String key = "";
	private String caption = "";
	private ArrayList<MetaRelationNodeB> nodes = new ArrayList<MetaRelationNodeB>();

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

	/**
	 * Returns the live list, so changes to it change the part.
	 */
	public List<MetaRelationNodeB> getNodes() {
		return this.nodes;
	}

	/**
	 * The node of that ID (the TgtNodeID of relation items), null when the part has none.
	 */
	public MetaRelationNodeB getNode(int id) {
		// A linear search in which the first node with that ID wins and nodes with a null ID are
		// skipped. Since the ID defaults to 1, getNode(1) can return a node whose element gave no
		// ID.
		for (MetaRelationNodeB node : this.nodes) {
			if (node.getId() != null && node.getId().intValue() == id) {
				return node;
			}
		}
		return null;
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
		AbstractMetaObject metaObject = null;
		if (MetaRelationNodeB.TAG_NAME.equals(tagName)) {
			MetaRelationNodeB relationNode = new MetaRelationNodeB();
			// Appended on creation, so node order follows element order.
			this.nodes.add(relationNode);
			metaObject = relationNode;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The nodes are copied deeply, so the clone's list is independent of this part's.
		MetaRelationPart newObject = new MetaRelationPart();
		newObject.key = this.key;
		newObject.caption = this.caption;
		for (MetaRelationNodeB relationNode : this.nodes) {
			newObject.nodes.add((MetaRelationNodeB) relationNode.clone());
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationPart();
	}
}
