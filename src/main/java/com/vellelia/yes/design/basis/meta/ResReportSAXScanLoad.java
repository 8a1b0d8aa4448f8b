/*
 * Scan-loader for report files that also builds a resource tree: loadFolder adds a ResFold per
 * folder, and loadMetaData SAX-reads each file with a ReportSAXListener. That listener calls back
 * into doFind to add a ResItem per report and fills reportList with sub-lists keyed by form key.
 * The superclass receives one list, while this class keeps reportList1.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaReportScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

class ResReportSAXScanLoad extends MetaReportScanLoad{
	/**
	 * Read and written by ReportSAXListener; it is the reportList1 argument, not the list handed
	 * to the superclass.
	 */
	final MetaReportList reportList;
	final ResMetaFactory factory;
	
	ResReportSAXScanLoad(ResMetaFactory factory,MetaReportList reportList,IMetaResolver resolver,MetaProject project,Object context,MetaReportList reportList1) {
		super(reportList, resolver,project,context);
		this.factory = factory;
		this.reportList = reportList1;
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
		DomSAXReader domSAXReader = new DomSAXReader(parent, new ReportSAXListener(this, parentPath, filePath, fileName));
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
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,MetaReportProfile item) {
		// The tree item's resource is the scanned file path, and its key and caption come from the
		// parsed profile.
		ResItem resItem = new ResItem(item.getKey(), item.getCaption(), 3);
		resItem.setResource(filePath);
		ResFold resFold = (ResFold) parent;
		resFold.addItem(resItem);
	}
	
}
