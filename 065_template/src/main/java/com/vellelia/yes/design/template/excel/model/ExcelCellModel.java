/*
 * Models one cell of an Excel template and converts it to and from MetaExcelCell. On load it
 * copies the table key, column-expand settings, definition text, merge spans and display. On save
 * it derives the source type from the form of the text, writes spans only for a merge head and
 * rebuilds the expand data. The display is a nested ExcelDisplayModel made by createDisplayModel.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridDisplayModel;
import com.vellelia.yes.design.template.base.util.GridUtil;
import com.vellelia.yes.design.template.excel.util.ExcelUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumnExpand;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelDisplay;

import java.util.List;

public class ExcelCellModel extends AbstractGridCellModel<MetaExcelCell> {

	/**
	 * The table key lives in the generic property store under "TableKey", and the getter reads it
	 * back through TypeConvertor.toString.
	 */
	public void setTableKey(String tableKey) {
		set("TableKey", tableKey);
	}
	
	public String getTableKey() {
		return TypeConvertor.toString(get("TableKey"));
	}
	
	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

	@Override
	public void initModelByMeta(MetaExcelCell p) {
		this.set("TableKey", p.getTableKey());
		
		this.setColumnExpand(p.isColumnExpand());
		// Expand details are read only when the flag is set and an expand object exists; otherwise
		// the earlier values stay.
		if (p.isColumnExpand()) {
			MetaExcelColumnExpand expand = p.getColumnExpand();
			if (expand != null) {
				this.setColumnExpandType(expand.getExpandType());
				this.setColumnExpandSourceType(expand.getSourceType());
				this.setColumnExpandContent(expand.getContent());
			}
		}
		String def = p.getDefinition();
		// A blank or null definition leaves the current text unchanged rather than clearing it.
		if (!StringUtil.isBlankOrNull(def)) {
			// 0 = field, 1 = formula, 2 = plain text
			switch (p.getSourceType()) {
			case 0:
				this.setText(ExcelUtil.toColumnString(def));
				break;
			case 1:
				this.setText(ExcelUtil.toFormulaString(def));
				break;
			case 2:
				this.setText(def);
				break;
			default:
				this.setText(def);
				break;
			}
		}
		// Spans are copied only when the cell covers more than one row or column, and the cell
		// then records itself as the base of its merge.
		if (p.getMergedColumnSpan() > 1 || p.getMergedRowSpan() > 1) {
			this.setMergedColumnSpan(p.getMergedColumnSpan());
			this.setMergedRowSpan(p.getMergedRowSpan());
			this.setMergedBaseCell(this);
		}
		
		MetaExcelDisplay display = p.getDisplay();
		if (display != null) {
			((ExcelDisplayModel) this.ensureDisplay()).initModelByMeta(display);
		}
	}

	@Override
	public MetaExcelCell updateModelToMeta() {
		String content = this.getText();
		MetaExcelCell p = ensureMeta();
		p.setTableKey(this.getTableKey());
		// The formula test runs before the field test, so text matching both is saved as source
		// type 1. Anything else is stored verbatim as source type 2.
		if (ExcelUtil.isFormulaString(content)) {
			p.setSourceType(1);
			p.setDefinition(ExcelUtil.getFormulaContent(content));
		} else if (ExcelUtil.isFieldString(content)) {
			p.setSourceType(0);
			p.setDefinition(ExcelUtil.getFieldContent(content));
		} else {
			p.setSourceType(2);
			p.setDefinition(content);
		}
		// Only a merge head writes spans; for other cells the meta spans are left as they were.
		if (this.isMergedHead()) {
			p.setMergedRowSpan(this.getMergedRowSpan());
			p.setMergedColumnSpan(this.getMergedColumnSpan());
		}
		if (display != null) {
			p.setDisplay((MetaExcelDisplay) display.updateModelToMeta());
		}
		
		p.setColumnExpand(this.isColumnExpand());
		if (this.isColumnExpand()) {
			// An existing expand object is updated in place, and a new one is created only when
			// the meta has none.
			MetaExcelColumnExpand expand = p.getColumnExpand();
			if (expand == null) {
				expand = new MetaExcelColumnExpand();
				p.setColumnExpand(expand);
			}
			this.updateColumnExpand4Meta(expand);
		}
		return p;
	}
	
	private void updateColumnExpand4Meta(MetaExcelColumnExpand expand) {
		expand.setExpandType(this.getColumnExpandType());
		expand.setSourceType(this.getColumnExpandSourceType());
		expand.setContent(this.getColumnExpandContent());
	}

	@Override
	public MetaExcelCell createMeta() {
		return new MetaExcelCell();
	}

	@Override
	protected AbstractGridDisplayModel<?> createDisplayModel() {
		return new ExcelDisplayModel();
	}
	
	@Override
	public String toString() {
		String value = super.toString();
		StringBuilder sb = new StringBuilder(value);
		if (!StringUtil.isBlankOrNull(getTableKey())) {
			sb.append(GridUtil.toShowStringValue("TableKey", this.getTableKey()));
		}
		return sb.toString();
	}

}
