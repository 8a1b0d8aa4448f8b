/*
 * Describes a watermark: an int density, a float rotation, a formula text and an optional Format
 * child. Format is the only element it creates while loading. The same field feeds the child walk
 * and is deep-copied by clone, so loading, walking and copying all go through one reference.
 */
package com.vellelia.yigo.meta.mobiledef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import java.util.LinkedList;

/**
 * The watermark drawn over a form or the mobile client (element Watermark): its text formula, the
 * angle it is drawn at, how densely it repeats and the text format (child Format).
 */
public class MetaWatermark extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Watermark";

	private int density = 0;
	private float rotate = 0f;
	private String formulaText = "";
	/**
	 * Stays null until a Format element is read or setFormat is called, so callers of getFormat
	 * must handle null.
	 */
	private MetaFormat format = null;

	public int getDensity() {
		return density;
	}

	public void setDensity(int density) {
		this.density = density;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	public String getFormulaText() {
		return formulaText;
	}

	public void setFormulaText(String formulaText) {
		this.formulaText = formulaText;
	}

	public MetaFormat getFormat() {
		return format;
	}

	public void setFormat(MetaFormat format) {
		this.format = format;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Format is the only child listed; the three plain values are not meta objects.
		addAll(list, format);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// A second Format element replaces the first, because the field is simply reassigned; any
		// other tag gets null.
		if (MetaFormat.TAG_NAME.equals(tagName)) {
			format = new MetaFormat();
			return format;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaWatermark newObject = new MetaWatermark();
		newObject.setDensity(density);
		newObject.setRotate(rotate);
		newObject.setFormulaText(formulaText);
		// Format is cloned rather than shared, so changing the copy's format leaves the original
		// untouched; a null format stays null.
		newObject.setFormat(format == null ? null : (MetaFormat) format.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWatermark();
	}
}
