package com.vellelia.yes.dev.formdesign2.ui.form.base;

import com.vellelia.yigo.common.def.DefSize;

/**
 * The width and height a design component asks for; either may be null when not set.
 */
public class Size {

	/**
	 * Null means not set, which is not the same as zero; check each one before reading it.
	 */
	private DefSize width = null;

	private DefSize height = null;

	public Size(DefSize width, DefSize height) {
		this.width = width;
		this.height = height;
	}

	public DefSize getWidth() {
		return this.width;
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	public DefSize getHeight() {
		return this.height;
	}

	public void setHeight(DefSize height) {
		this.height = height;
	}
}
