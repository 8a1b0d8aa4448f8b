/*
 * Holds the four-sided border of an Excel template cell and converts it to and from
 * MetaExcelBorder. Reading takes every side's style, but sets a side's colour and flag only when
 * that side's style is non-zero. Writing mirrors this by emitting colours only for non-zero
 * styles. Colours come in through FxColorUtil.string2Color and go out as names from
 * ExColorMap.getColorName.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.fx.colorpicker.ExColorMap;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridBorderModel;
import com.vellelia.yes.design.template.base.util.FxColorUtil;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelBorder;

import java.util.List;

public class ExcelBorderModel extends AbstractGridBorderModel<MetaExcelBorder> {
	
	public ExcelBorderModel() {
		
	}
	
	@Override
	public ExcelBorderModel clone() {
		ExcelBorderModel other = new ExcelBorderModel();
		other.setLeftStyle(this.getLeftStyle());
		other.setTopStyle(this.getTopStyle());
		other.setRightStyle(this.getRightStyle());
		other.setBottomStyle(this.getBottomStyle());
		other.setLeftColor(this.getLeftColor());
		other.setTopColor(this.getTopColor());
		other.setRightColor(this.getRightColor());
		other.setBottomColor(this.getBottomColor());
		return other;
	}

	@Override
	public void initModelByMeta(MetaExcelBorder p) {
		this.setLeftStyle(p.getLeftStyle());
		this.setTopStyle(p.getTopStyle());
		this.setRightStyle(p.getRightStyle());
		this.setBottomStyle(p.getBottomStyle());
		// A zero style leaves that side's colour and flag as they were, so the colour string of a
		// side with no line is never parsed.
		if (p.getLeftStyle() != 0) {
			this.setLeftColor(FxColorUtil.string2Color(p.getLeftColor()));
			this.setLeftFlag(true);
		}
		if (p.getTopStyle() != 0) {
			this.setTopColor(FxColorUtil.string2Color(p.getTopColor()));
			this.setTopFlag(true);
		}
		if (p.getRightStyle() != 0) {
			this.setRightColor(FxColorUtil.string2Color(p.getRightColor()));
			this.setRightFlag(true);
		}
		if (p.getBottomStyle() != 0) {
			this.setBottomColor(FxColorUtil.string2Color(p.getBottomColor()));
			this.setBottomFlag(true);
		}
	}

	@Override
	public MetaExcelBorder updateModelToMeta() {
		// An unused border yields null, and ExcelDisplayModel then stores that null as the
		// display's border.
		if (this.isUsed()) {
			MetaExcelBorder border = new MetaExcelBorder();
			border.setLeftStyle(this.getLeftStyle());
			border.setTopStyle(this.getTopStyle());
			border.setRightStyle(this.getRightStyle());
			border.setBottomStyle(this.getBottomStyle());
			if (this.getLeftStyle() != 0) {
				border.setLeftColor(ExColorMap.getColorName(this.getLeftColor()));
			}
			if (this.getTopStyle() != 0) {
				border.setTopColor(ExColorMap.getColorName(this.getTopColor()));
			}
			if (this.getRightStyle() != 0) {
				border.setRightColor(ExColorMap.getColorName(this.getRightColor()));
			}
			if (this.getBottomStyle() != 0) {
				border.setBottomColor(ExColorMap.getColorName(this.getBottomColor()));
			}
			return border;
		}
		return null;
	}

	@Override
	public MetaExcelBorder createMeta() {
		return new MetaExcelBorder();
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

}
