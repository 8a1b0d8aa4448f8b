package com.vellelia.yigo.meta.exceltemplate;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yes.meta.persist.dom.excel.MetaExcelTemplateActionMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import org.w3c.dom.Element;

/**
 * Reads one Excel template file (root Workbook) into a MetaExcelWorkbook, for the designer's editor.
 */
public class MetaExcelWorkbookLoad extends AbstractLoad {

	public MetaExcelWorkbookLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaExcelWorkbook();
	}

	/**
	 * This must stay the map MetaExcelTemplateSave uses, so that a loaded template writes back the
	 * same.
	 */
	@Override
	protected IMetaActionMap getActionMap() {
		return MetaExcelTemplateActionMap.getInstance();
	}
}
