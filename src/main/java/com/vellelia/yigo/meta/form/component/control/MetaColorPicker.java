/*
 * Describes a color picker component whose own data is an initial color string, empty by default.
 * It keeps no properties object, and clone copies the inherited data and then the initial color.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaColorPicker extends MetaComponent {
	public static final String TAG_NAME = "ColorPicker";
	private String initColor = "";

	public String getInitColor() {
		return initColor;
	}

	public void setInitColor(String initColor) {
		this.initColor = initColor;
	}

	@Override
	public int getControlType() {
		return ControlType.COLORPICKER;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaColorPicker newObject = (MetaColorPicker) super.clone();
		// Strings are immutable, so the copy can share the same value.
		newObject.setInitColor(initColor);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaColorPicker();
	}
}
