/*
 * Keeps a single image scale type as a leaf metadata node with no child tags and no child objects.
 * clone obtains the copy through newInstance and then copies the scale type onto it.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaReportImageStyle extends AbstractMetaObject {
	public static final String TAG_NAME = "ImageStyle";
	/**
	 * Defaults to 1. A fresh object from newInstance also starts there before clone overwrites it.
	 */
	private int imageScaleType = 1;

	public void getChildMetaObjects(LinkedList<Object> lst) {
	}

	public String getTagName() {
		return "ImageStyle";
	}

	public int getImageScaleType() {
		return this.imageScaleType;
	}

	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	public AbstractMetaObject createChildMetaObject(IMetaEnv formProject, Object context, Object xmlElement, String tagName, Object xmlDocument, int version) throws MetaException {
		return null;
	}

	public AbstractMetaObject clone() {
		MetaReportImageStyle newObject = (MetaReportImageStyle) newInstance();
		newObject.setImageScaleType(this.imageScaleType);
		return newObject;
	}

	public AbstractMetaObject newInstance() {
		return new MetaReportImageStyle();
	}
}
