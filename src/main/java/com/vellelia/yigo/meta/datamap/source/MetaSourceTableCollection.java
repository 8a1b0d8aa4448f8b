/*
 * Holds the source tables of a data map as MetaSourceTable children, together with a drawing box
 * of x, y, width and height. SourceTable nodes met while the tree is built become preprocessed
 * children through createChildMetaObject, and any other tag gives null. clone copies the box onto
 * the object from super.clone, and newInstance gives a fresh instance.
 */
package com.vellelia.yigo.meta.datamap.source;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The source tables of a data map (element SourceTableCollection), keyed by table key, and where the designer draws them.
 */
public class MetaSourceTableCollection extends GenericKeyCollection<MetaSourceTable> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SourceTableCollection";

	/**
	 * All four values start at -1 and are stored unchecked, so zero or negative sizes pass through
	 * as given.
	 */
	private int x = -1;
	private int y = -1;
	private int width = -1;
	private int height = -1;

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

	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Stays null for tags other than SourceTable, in which case no table is added.
		AbstractMetaObject metaObject = null;
		if (MetaSourceTable.TAG_NAME.equals(tagName)) {
			MetaSourceTable table = new MetaSourceTable();
			table.preProcessMetaObject(env, doc, node, flag, runType);
			add(table);
			metaObject = table;
		}
		return metaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast throws ClassCastException if super.clone returns another type. Only the four
		// box values are then assigned here.
		MetaSourceTableCollection newObject = (MetaSourceTableCollection) super.clone();
		newObject.x = this.x;
		newObject.y = this.y;
		newObject.width = this.width;
		newObject.height = this.height;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSourceTableCollection();
	}
}
