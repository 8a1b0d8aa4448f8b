/*
 * Adds one CacheExcelTemplate to the global Excel template list in the design cache for each
 * Workbook element in the document. Each entry records its key, caption and form key, along with
 * the resource, project and solution path it came from.
 */
package com.vellelia.yes.dev.scan;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.excel.CacheExcelTemplate;
import com.vellelia.yes.design.basis.cache.excel.CacheExcelTemplateList;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.dom.IDomSAXReaderListener;

import org.xml.sax.Attributes;

final class DesignMetaExcelSAXListener implements IDomSAXReaderListener {

	private DesignMetaExcelScanLoad load;
	
	DesignMetaExcelSAXListener(DesignMetaExcelScanLoad load){
		this.load = load;
	}

	@Override
	public void startElement(Object allDoc, String namespaceURI, String localName, String qName, String expName, Attributes att) {
		// Only Workbook elements are read; sheets and other content inside them are skipped.
		if("Workbook".equals(expName)) {
			CacheExcelTemplateList cacheExcelTemplateList = Cache.getInstance().getExcelTemplateList();

			String key = DomHelper.readAttr(att, "Key", "");
			String caption = DomHelper.readAttr(att, "Caption", "");
			// FormKey defaults to an empty string when absent, like Key and Caption.
			String formKey = DomHelper.readAttr(att, "FormKey", "");
			
			CacheExcelTemplate template = new CacheExcelTemplate();
			template.setKey(key);
			template.setCaption(caption);
			template.setFormKey(formKey);
			// The namespaceURI argument is stored as the template's resource, while the project
			// and solution path come from the load.
			template.setResource(namespaceURI);
			template.setProject(load.getMetaProject());
			template.setSolutionPath(load.solutionPath);
			
			// Each Workbook adds a new entry, and no check for an existing key is made here.
			cacheExcelTemplateList.add(template);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

	}

	@Override
	public boolean stopParse(boolean added, String allContentString) {
		return false;
	}

}
