package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A node of a mapping graph (Begin, End, Node, Join, ComplexJoin): its caption and the relations
 * that lead from it to other nodes (RelationCollection).
 */
public abstract class MetaNode extends AbstractMapElement {
	private static final long serialVersionUID = 1L;

	private String caption = "";
	/**
	 * Stays null when the node has no RelationCollection element. Callers of
	 * getRelationCollection() must handle null.
	 */
	private MetaRelationCollection relationCollection = null;
	private boolean joinPrimary = false;

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/** True for the node that is the primary (minuend) side of a subtracting join (attribute JoinPrimary). */
	public boolean isJoinPrimary() {
		return this.joinPrimary;
	}

	public void setJoinPrimary(boolean joinPrimary) {
		this.joinPrimary = joinPrimary;
	}

	public MetaRelationCollection getRelationCollection() {
		return this.relationCollection;
	}

	public void setRelationCollection(MetaRelationCollection relationCollection) {
		this.relationCollection = relationCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.relationCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// A second RelationCollection tag replaces the first, so only the last one read is kept.
		if (MetaRelationCollection.TAG_NAME.equals(tagName)) {
			this.relationCollection = new MetaRelationCollection();
			return this.relationCollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// super.clone() builds the concrete node type and copies key and ID. The relations are
		// then cloned, so the copy's edges are its own.
		MetaNode newObject = (MetaNode) super.clone();
		newObject.caption = this.caption;
		newObject.joinPrimary = this.joinPrimary;
		newObject.relationCollection = this.relationCollection == null ? null
				: (MetaRelationCollection) this.relationCollection.clone();
		return newObject;
	}
}
