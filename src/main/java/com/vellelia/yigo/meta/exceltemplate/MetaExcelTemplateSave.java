package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yes.meta.persist.dom.AbstractSave;
import com.vellelia.yes.meta.persist.dom.excel.MetaExcelTemplateActionMap;
import com.vellelia.yigo.meta.base.IMetaActionMap;

/**
 * Writes an Excel template (MetaExcelWorkbook) back to its XML file with the same action map the
 * template is read with.
 */
public class MetaExcelTemplateSave extends AbstractSave {

	public MetaExcelTemplateSave(MetaExcelWorkbook workbook) {
		super(workbook);
	}

	/**
	 * This must stay the map MetaExcelWorkbookLoad uses; if the two differ, a written template may
	 * not read back the same.
	 */
	@Override
	protected IMetaActionMap getActionMap() {
		return MetaExcelTemplateActionMap.getInstance();
	}
}
