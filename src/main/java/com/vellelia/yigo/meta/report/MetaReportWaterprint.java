/*
 * Holds a report watermark: the image source, width, height and a repeat flag, read from a
 * Waterprint element with no children. clone returns a new object with the same four values.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The watermark image of a report (element Waterprint): its source, size and whether it repeats.
 */
public class MetaReportWaterprint extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Waterprint";

	private String source = "";
	/**
	 * Width and height start at 0 and accept any int; nothing here keeps them positive.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * False unless setRepeat(true) is called.
	 */
	private boolean repeat = false;

	public String getSource() {
		return this.source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public boolean isRepeat() {
		return this.repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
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
		// Waterprint has no child elements, so every tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies all four fields; there are no children to clone.
		MetaReportWaterprint newObject = new MetaReportWaterprint();
		newObject.source = this.source;
		newObject.width = this.width;
		newObject.height = this.height;
		newObject.repeat = this.repeat;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportWaterprint();
	}
}
