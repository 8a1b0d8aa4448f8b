/*
 * Turns each Workbook element met while SAX-reading an Excel template file into a
 * MetaExcelTemplateProfile carrying the element's Key and Caption, the loader's project and the
 * resource path. The loader's doFind then adds a tree item under the current folder, and the
 * profile is stored in the loader's excelList.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.common.dom.IDomSAXReaderListener;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;

import org.xml.sax.Attributes;

class ExcelTemplateSAXListener implements IDomSAXReaderListener {
	final String parentPath;
	final String filePath;
	final String fileName;
	final ResExcelTemplateSAXScanLoad loader;

	ExcelTemplateSAXListener(ResExcelTemplateSAXScanLoad loader, String _parentPath, String _filePath, String _fileName) {
		this.loader = loader;
		parentPath = _parentPath;
		filePath = _filePath;
		fileName = _fileName;
	}

	public void startElement(Object parent, String resource, String uri, String localName, String qName,
			Attributes attributes) {
		if ("Workbook".equals(qName)) {
			MetaExcelTemplateProfile profile = new MetaExcelTemplateProfile();
			profile.setKey(attributes.getValue("Key"));
			profile.setCaption(attributes.getValue("Caption"));
			String key = loader.getMetaProject().getKey();
			profile.setProject(loader.getMetaProject());
			profile.setResource(resource);

			// Sub-lists are looked up by the project key, not the workbook key, so every workbook
			// of one project goes into the same sub-list; a new one keyed by the project is made
			// only when none exists yet.
			MetaExcelTemplateSubList rsl = loader.excelList.get(key);
			if (rsl == null) {
				rsl = new MetaExcelTemplateSubList();
				rsl.setKey(key);
			}
			loader.doFind(parent, parentPath, filePath, fileName, profile);
			rsl.add(profile);
			loader.excelList.add(rsl);
		}
	}

	public void endElement(String uri, String localName, String qName) {
	}

	/**
	 * Answers true for every element, whatever the flag or name.
	 */
	public boolean stopParse(boolean startElement, String qName) {
		return true;
	}
}
