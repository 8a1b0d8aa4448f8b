package com.vellelia.yes.excel.template;

import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumnExpand;

/**
 * Runtime copy of a template cell's column expand: expand type (ExcelTemplateColumnExpandType,
 * Data 1 expands), source type (ExcelTemplateColumnExpandSourceType: Data 0 = the values of the
 * cell's column, Custom 1 = the values of the content expression).
 */
public class ExcelColumnExpand {

	private final int expandType;

	private final int sourceType;

	private final String content;

	/**
	 * Copies the meta values once at construction; later changes to the meta object do not reach
	 * this copy. The meta object must not be null.
	 */
	public ExcelColumnExpand(MetaExcelColumnExpand columnExpand) {
		this.expandType = columnExpand.getExpandType();
		this.sourceType = columnExpand.getSourceType();
		this.content = columnExpand.getContent();
	}

	public int getExpandType() {
		return expandType;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getContent() {
		return content;
	}
}
