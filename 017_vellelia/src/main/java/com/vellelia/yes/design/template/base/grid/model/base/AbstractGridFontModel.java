/*
 * Keeps a grid cell's font settings as the keyed attributes "Family", "Size", "Bold" and "Italic"
 * in the observable base model, reading each back through TypeConvertor. The constructor seeds
 * default values, and isUsed reports whether any attribute now differs from its default.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.common.DefaultGridSettings;
import com.vellelia.yes.design.template.base.util.FxFontUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public abstract class AbstractGridFontModel<T> extends BaseObservableModel<T> {

	/**
	 * The defaults go through the setters, so they are stored with the base model's set like any
	 * later change.
	 */
	public AbstractGridFontModel() {
		// default values
		this.setName(FxFontUtil.getDefaultFontName());
		this.setSize(12);
		this.setBold(false);
		this.setItalic(false);
	}

	public String getName() {
		return TypeConvertor.toString(this.get("Family"));
	}

	public void setName(String name) {
		this.set("Family", name);
	}

	public int getSize() {
		return TypeConvertor.toInteger(this.get("Size"));
	}

	public void setSize(int size) {
		this.set("Size", size);
	}

	public boolean isBold() {
		return TypeConvertor.toBoolean(this.get("Bold"));
	}

	public void setBold(boolean bold) {
		this.set("Bold", bold);
	}

	public boolean isItalic() {
		return TypeConvertor.toBoolean(this.get("Italic"));
	}

	public void setItalic(boolean italic) {
		this.set("Italic", italic);
	}
	
	@Override
	public boolean isUsed() {
		// True as soon as one attribute leaves its default. For example, size 14 with the default
		// name, not bold and not italic gives true. The name is compared with
		// DefaultGridSettings.DEFAULT_FONT_NAME and the size with 12.
		return !DefaultGridSettings.DEFAULT_FONT_NAME.equals(this.getName()) || 12 != this.getSize() || this.isBold() || this.isItalic();
	}
}
