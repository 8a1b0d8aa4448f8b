/*
 * Describes a font picker control by its starting font name and size, both stored on the
 * component. It has no properties object, so getProperties always returns null. clone copies the
 * name and size onto the result of super.clone.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaFontPicker extends MetaComponent {
	public static final String TAG_NAME = "FontPicker";
	/**
	 * Starts as an empty string rather than null.
	 */
	private String initFontName = "";
	private int initFontSize = -1;

	public String getInitFontName() {
		return initFontName;
	}

	public void setInitFontName(String initFontName) {
		this.initFontName = initFontName;
	}

	/**
	 * The initial font size; -1 when none is set.
	 */
	public int getInitFontSize() {
		return initFontSize;
	}

	public void setInitFontSize(int initFontSize) {
		this.initFontSize = initFontSize;
	}

	@Override
	public int getControlType() {
		return ControlType.FONTPICKER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		// Returning null marks this control as carrying no properties object, so code that reads
		// properties generically must check for null.
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaFontPicker newObject = (MetaFontPicker) super.clone();
		newObject.setInitFontName(initFontName);
		newObject.setInitFontSize(initFontSize);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFontPicker();
	}
}
