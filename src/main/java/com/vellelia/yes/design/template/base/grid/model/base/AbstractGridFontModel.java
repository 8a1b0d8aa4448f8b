/*
 * Stores a grid font as four observable properties, Family, Size, Bold and Italic, and reads them
 * back through TypeConvertor as String, int and boolean. The constructor seeds the default font
 * name from FxFontUtil, size 12 and a plain style, and isUsed reports whether the font differs
 * from a default.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.design.template.base.common.DefaultGridSettings;
import com.vellelia.yes.design.template.base.util.FxFontUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

public abstract class AbstractGridFontModel<T> extends BaseObservableModel<T> {

	public AbstractGridFontModel() {
		setName(FxFontUtil.getDefaultFontName()); // default font
		setSize(12); //default font size
		setBold(false); // default font bold 
		setItalic(false);// default font italic
	}

	public String getName() {
		return TypeConvertor.toString(get("Family"));
	}

	public void setName(String name) {
		set("Family", name);
	}

	public int getSize() {
		return TypeConvertor.toInteger(get("Size"));
	}

	public void setSize(int size) {
		set("Size", size);
	}

	public boolean isBold() {
		return TypeConvertor.toBoolean(get("Bold"));
	}

	public void setBold(boolean bold) {
		set("Bold", bold);
	}

	public boolean isItalic() {
		return TypeConvertor.toBoolean(get("Italic"));
	}

	public void setItalic(boolean italic) {
		set("Italic", italic);
	}

	@Override
	public boolean isUsed() {
		// Returns false only when the name equals DefaultGridSettings.DEFAULT_FONT_NAME, the size
		// is 12, and neither bold nor italic is set; any one difference makes the font count as
		// used.
		if (DefaultGridSettings.DEFAULT_FONT_NAME.equals(this.getName()) && 12 == this.getSize() && !this.isBold() && !this.isItalic()) {
			return false;
		}
		else {
			return true;
		}
	}
}
