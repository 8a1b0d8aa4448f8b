/*
 * Holds a script and a collection of relation nodes for participators found along a relation. The
 * node collection is made when its tag is read, and other tags go to Participator, which gives
 * null. getChildMetaObjects lists the collection after Participator's empty list. clone copies the
 * script and gives the copy its own copy of the node collection.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Participators found by following a relation between data objects from a source script.
 */
public class MetaRelation extends Participator {

	public static final String TAG_NAME = "Relation";

	private String script = "";

	/**
	 * Null until its tag is read or the setter runs. getChildMetaObjects adds it to the list even
	 * when null.
	 */
	private MetaRelationNodeCollection nodeCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelation();
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public MetaRelationNodeCollection getNodeCollection() {
		return nodeCollection;
	}

	public void setNodeCollection(MetaRelationNodeCollection nodeCollection) {
		this.nodeCollection = nodeCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		list.add(nodeCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The node collection tag is matched without regard to case. A second such tag replaces
		// the first collection.
		if (tagName.equalsIgnoreCase(MetaRelationNodeCollection.TAG_NAME)) {
			nodeCollection = new MetaRelationNodeCollection();
			return nodeCollection;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRelation newObject = (MetaRelation) super.clone();
		newObject.script = script;
		newObject.nodeCollection = nodeCollection == null ? null : (MetaRelationNodeCollection) nodeCollection.clone();
		return newObject;
	}
}
