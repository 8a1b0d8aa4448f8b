/*
 * Has no attributes to map for the Rows container element, so both load and save do nothing.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRows;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExcelRowsAction extends BaseDomAction<MetaExcelRows> {
	
	@Override
	public void load(Document document, Element element, MetaExcelRows meta, int runType) {
	}
	
	@Override
	public void save(Document document, Element element, MetaExcelRows meta, int runType) {	
	}
}
