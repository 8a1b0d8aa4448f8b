/*
 * Holds one node of a relation: a numeric id, a caption, the data object and relation keys, an x
 * and y position, and a line collection. The line collection is its only child.
 * createChildMetaObject makes it for its tag and returns null for every other tag, and
 * getChildMetaObjects lists just that. clone builds a new node from newInstance, copies every
 * field and gives the copy its own line collection.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One data object of a relation, with its place in the designer and the lines leaving it.
 */
public class MetaRelationNode extends AbstractMetaObject {

	public static final String TAG_NAME = "Node";

	/**
	 * Starts at -1 and keeps that value until setId is called.
	 */
	private int id = -1;

	private String caption = "";

	private String dataobjectkey = "";

	private String relationkey = "";

	/**
	 * x and y start at 0 and accept any int, negative values included, since nothing here checks
	 * them.
	 */
	private int x = 0;

	private int y = 0;

	private MetaLineCollection linecollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelationNode();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDataobjectkey() {
		return dataobjectkey;
	}

	public void setDataobjectkey(String dataobjectkey) {
		this.dataobjectkey = dataobjectkey;
	}

	public String getRelationkey() {
		return relationkey;
	}

	public void setRelationkey(String relationkey) {
		this.relationkey = relationkey;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public MetaLineCollection getLinecollection() {
		return linecollection;
	}

	public void setLinecollection(MetaLineCollection linecollection) {
		this.linecollection = linecollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// There is no superclass call here, so the line collection, null or not, is the only entry
		// this node adds.
		list.add(linecollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		if (tagName.equalsIgnoreCase(MetaLineCollection.TAG_NAME)) {
			linecollection = new MetaLineCollection();
			return linecollection;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRelationNode newObject = (MetaRelationNode) newInstance();
		newObject.id = id;
		newObject.caption = caption;
		newObject.dataobjectkey = dataobjectkey;
		newObject.relationkey = relationkey;
		newObject.x = x;
		newObject.y = y;
		// A null line collection stays null in the copy. Otherwise the copy owns a separate
		// collection.
		newObject.linecollection = linecollection == null ? null : (MetaLineCollection) linecollection.clone();
		return newObject;
	}
}
