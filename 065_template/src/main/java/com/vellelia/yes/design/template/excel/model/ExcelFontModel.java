/*
 * Copies a cell font's name, bold, italic and size between the model and MetaExcelFont; writing
 * yields null when the font is unused.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFont;

import java.util.List;

public class ExcelFontModel extends AbstractGridFontModel<MetaExcelFont> {

	@Override
	public void initModelByMeta(MetaExcelFont p) {
		this.setName(p.getName());
		this.setBold(p.isBold());
		this.setItalic(p.isItalic());
		this.setSize(p.getSize());
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

	@Override
	public MetaExcelFont updateModelToMeta() {
		if (this.isUsed()) {
			MetaExcelFont p = new MetaExcelFont();
			p.setName(this.getName());
			p.setBold(this.isBold());
			p.setItalic(this.isItalic());
			// The size is narrowed to short, so a value above 32767 wraps: 70000 becomes 4464.
			p.setSize((short) this.getSize());
			return p;
		}
		return null;
	}

	@Override
	public MetaExcelFont createMeta() {
		return new MetaExcelFont();
	}

}
