package com.vellelia.yigo.meta.report.embed;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An object placed on a report page outside the grid (child of Embed): its key, caption, position and
 * size. getCompositeType() tells the kind (ReportEmbedType: 0 text, 1 image, 2 chart).
 */
public abstract class MetaReportEmbedObject extends AbstractCompositeObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Key, caption, position and size are shared by text, image and chart and are copied by
	 * clone() here, so subclasses copy only their own fields.
	 */
	private String key = "";
	private String caption = "";
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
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

	/**
	 * By default there are no children; Text and Chart override both this and
	 * createChildMetaObject.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/** Copies the shared attributes into a new object of the same kind; subclasses add theirs. */
	@Override
	public AbstractMetaObject clone() {
		// The copy takes its class from newInstance(), so each subclass must return its own type
		// there, or its cast of super.clone() fails.
		MetaReportEmbedObject newObject = (MetaReportEmbedObject) newInstance();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.x = this.x;
		newObject.y = this.y;
		newObject.width = this.width;
		newObject.height = this.height;
		return newObject;
	}
}
