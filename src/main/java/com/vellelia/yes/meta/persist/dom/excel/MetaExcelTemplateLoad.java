/*
 * Loads an Excel template from XML: it creates a MetaExcelWorkbook as the root and then resolves
 * child elements through the shared template action map.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;

import org.w3c.dom.Element;

public class MetaExcelTemplateLoad extends AbstractLoad {

	public MetaExcelTemplateLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaExcelWorkbook();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaExcelTemplateActionMap.getInstance();
	}
}
