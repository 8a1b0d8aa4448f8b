/*
 * Scan-loader for Excel template files that also builds a resource tree: loadFolder adds a ResFold
 * per folder, and loadMetaData SAX-reads each file with an ExcelTemplateSAXListener. That listener
 * calls back into doFind to add a ResItem per workbook and fills excelList. The superclass
 * receives one list, while this class's own excelList field holds the last constructor argument.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaExcelTemplateScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

class ResExcelTemplateSAXScanLoad extends MetaExcelTemplateScanLoad{
	/**
	 * Read and written by ExcelTemplateSAXListener; it is the excelList1 argument, not the list
	 * handed to the superclass.
	 */
	final MetaExcelTemplateList excelList;
	final ResMetaFactory factory;
	
	ResExcelTemplateSAXScanLoad(ResMetaFactory factory,MetaExcelTemplateList excelList,IMetaResolver resolver,MetaProject project,Object context,MetaExcelTemplateList excelList1) {
		super(excelList, resolver,project,context);
		this.factory = factory;
		this.excelList = excelList1;
	}

	protected Object getRoot() {
		return this.context;
	}

	protected Object loadFolder(Object parent, String folder, String subPath) throws Throwable {
		// The parent must be a ResFold; the new fold records subPath as its resource, is attached
		// to the parent, and is returned.
		ResFold parentFold = (ResFold) parent;
		ResFold newFold = new ResFold(folder);
		newFold.setResource(subPath);
		parentFold.addItem(newFold);
		return newFold;
	}

	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// The reader is built with the parent fold, which is the parent that the listener's
		// startElement receives.
		DomSAXReader domSAXReader = new DomSAXReader(parent, new ExcelTemplateSAXListener(this, parentPath, filePath, fileName));
		InputStream _input = resolver.read(filePath, 0);
		try {
			domSAXReader.start(_input, filePath);
		} catch (Exception e) {
			return;
		} finally {
			if (_input != null) {
				_input.close();
			}
		}
	}
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,MetaExcelTemplateProfile item) {
		// The tree item's resource is the scanned file path, and its key and caption come from the
		// parsed profile.
		ResItem resItem = new ResItem(item.getKey(), item.getCaption(), 3);
		resItem.setResource(filePath);
		ResFold resFold = (ResFold) parent;
		resFold.addItem(resItem);
	}
	
}
