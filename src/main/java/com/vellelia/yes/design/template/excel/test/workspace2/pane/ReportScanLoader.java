/*
 * Builds a tree of ResFold folders and ResItem entries from a report scan. Each scanned folder
 * becomes a ResFold under its parent, and each report file is SAX-parsed with a
 * ReportScanListener. Each profile passed to doFind becomes a ResItem under its parent fold.
 * Parents passed to loadFolder and doFind are cast to ResFold.
 */
package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.meta.persist.dom.solution.MetaReportScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

class ReportScanLoader extends MetaReportScanLoad {
	final MetaReportList reportList;
	final ResMetaFactory factory;
	

	ReportScanLoader(ResMetaFactory factory, MetaReportList parent, IMetaResolver metaResolver,
			MetaProject project, Object context, MetaReportList reportList) {
		super(parent, metaResolver, project, context);
		this.factory = factory;
		this.reportList = reportList;
	}
	
	/**
	 * The root is the constructor's context object.
	 */
	protected Object getRoot() {
		return this.context;
	}

	protected Object loadFolder(Object parent, String path, String filePath) throws Throwable {
		ResFold parentFold = (ResFold)parent;
		ResFold newFold = new ResFold(path);
		// The fold keeps its file path as its resource.
		newFold.setResource(filePath);
		parentFold.addItem(newFold);
		return newFold;
	}
	
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		DomSAXReader reader = new DomSAXReader(parent, new ReportScanListener(this, parentPath, filePath, fileName));
		InputStream in = resolver.read(filePath, 0);
		// A parse failure skips only this file, and the finally block still closes the stream.
		try {
			reader.start(in, filePath);
		}catch(Exception e) {
			// parse errors are ignored
			return;
		}finally {
			// The stream is closed only if the resolver returned one.
			if (in != null) {
				in.close();
			}
		}
	}

	protected void doFind(Object parent, String parentPath, String filePath, String fileName, MetaReportProfile profile) {
		ResItem item = new ResItem(profile.getKey(), profile.getCaption(), 3);
		item.setResource(filePath);
		ResFold parentFold = (ResFold)parent;
		parentFold.addItem(item);
	}
}
