/*
 * Holds an Excel template cell's wrap, alignment and colours, and owns the nested font, border and
 * format models. It creates those models through its create*Model overrides and delegates to them
 * when reading or writing MetaExcelDisplay. Loading fills blank colours with the grid defaults,
 * and saving turns default colours back into empty strings, so a blank colour stays blank across a
 * round trip. Nested parts are written only when present.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.base.common.DefaultGridSettings;
import com.vellelia.yes.design.template.base.fx.colorpicker.ExColorMap;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridBorderModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridDisplayModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFontModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridFormatModel;
import com.vellelia.yes.design.template.base.util.FxColorUtil;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelBorder;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelDisplay;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFont;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelFormat;

import java.util.List;

public class ExcelDisplayModel extends AbstractGridDisplayModel<MetaExcelDisplay> {
	
	@Override
	public void initModelByMeta(MetaExcelDisplay p) {
		this.setWrapText(p.isWrapText());
		this.setHAlign(p.getHAlign());
		this.setVAlign(p.getVAlign());
		// A blank or null colour string becomes the grid default colour instead of being parsed.
		if (StringUtil.isBlankOrNull(p.getBackColor())) {
			this.setBackColor(DefaultGridSettings.DEFAULT_BACK_COLOR);
		} else {
			this.setBackColor(FxColorUtil.string2Color(p.getBackColor()));
		}
		if (StringUtil.isBlankOrNull(p.getForeColor())) {
			this.setForeColor(DefaultGridSettings.DEFAULT_FORE_COLOR);
		} else {
			this.setForeColor(FxColorUtil.string2Color(p.getForeColor()));
		}
		
		MetaExcelFont pFont = p.getFont();
		// ensureFont, ensureBorder and ensureFormat supply the nested models, each cast to the
		// Excel type that the matching create*Model override below returns.
		if (pFont != null) {
			((ExcelFontModel) this.ensureFont()).initModelByMeta(pFont);
		}
		
		MetaExcelBorder pBorder = p.getBorder();
		if (pBorder != null) {
			((ExcelBorderModel) this.ensureBorder()).initModelByMeta(pBorder);
		}
		
		MetaExcelFormat pFormat = p.getFormat();
		if (pFormat != null) {
			((ExcelFormatModel) this.ensureFormat()).initModelByMeta(pFormat);
		}
	}

	@Override
	public MetaExcelDisplay updateModelToMeta() {
		// An unused display yields null, which the cell then passes to setDisplay.
		if (this.isUsed()) {
			MetaExcelDisplay p = new MetaExcelDisplay();
			// A colour equal under != to the default constant is written as an empty string,
			// matching the blank-to-default rule on load; any other colour is saved by name.
			if (this.getBackColor() != DefaultGridSettings.DEFAULT_BACK_COLOR) {
				p.setBackColor(ExColorMap.getColorName(this.getBackColor()));
			} else {
				p.setBackColor("");
			}
			if (this.getForeColor() != DefaultGridSettings.DEFAULT_FORE_COLOR) {
				p.setForeColor(ExColorMap.getColorName(this.getForeColor()));
			} else {
				p.setForeColor("");
			}
			p.setHAlign(this.getHAlign());
			p.setVAlign(this.getVAlign());
			p.setWrapText(this.isWrapText());
			if (font != null) {
				p.setFont((MetaExcelFont) font.updateModelToMeta());
			}
			// An unused border returns null here, and that null is set as the display's border
			// as-is.
			if (border != null) {
				p.setBorder((MetaExcelBorder) border.updateModelToMeta());
			}
			// a format without a data type is not written
			if (format != null && 0 != format.getDataType()) {
				p.setFormat((MetaExcelFormat) format.updateModelToMeta());
			}
			return p;
		}
		return null;
	}
	
	@Override
	public MetaExcelDisplay createMeta() {
		return new MetaExcelDisplay();
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

	@Override
	protected AbstractGridBorderModel<?> createBorderModel() {
		return new ExcelBorderModel();
	}

	@Override
	protected AbstractGridFontModel<?> createFontModel() {
		return new ExcelFontModel();
	}

	@Override
	protected AbstractGridFormatModel<?> createFormatModel() {
		return new ExcelFormatModel();
	}

}
