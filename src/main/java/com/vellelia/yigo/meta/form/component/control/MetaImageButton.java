/*
 * Adds only an image button control type and tag name on top of MetaButton, and inherits all of
 * its data and loading. clone and newInstance keep the result typed as an image button.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * A button shown as an image; it keeps the button settings.
 */
public class MetaImageButton extends MetaButton {
	public static final String TAG_NAME = "ImageButton";

	@Override
	public int getControlType() {
		return ControlType.IMAGEBUTTON;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaImageButton newObject = (MetaImageButton) super.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaImageButton();
	}
}
