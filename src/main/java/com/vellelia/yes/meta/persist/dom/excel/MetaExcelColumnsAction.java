/*
 * Has no attributes to map for the Columns container element, so both load and save are left
 * empty.
 */
package com.vellelia.yes.meta.persist.dom.excel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumns;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExcelColumnsAction extends BaseDomAction<MetaExcelColumns> {
	
	@Override
	public void load(Document document, Element element, MetaExcelColumns meta, int runType) {
	}
	
	@Override
	public void save(Document document, Element element, MetaExcelColumns meta, int runType) {	
	}
}
