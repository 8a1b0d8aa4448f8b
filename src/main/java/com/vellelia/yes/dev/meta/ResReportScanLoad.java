/*
 * Builds the designer's report tree for one project: each folder the inherited scan visits becomes
 * a ResFold under its parent, and each report file is parsed by SAX with a ReportSaxListener that
 * adds one ResItem per Report element. Profiles go into reportList, which ResMetaFactory shares
 * among all projects.
 */
package com.vellelia.yes.dev.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaReportScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.report.MetaReportList;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

class ResReportScanLoad extends MetaReportScanLoad {

	/**
	 * Shared report list that ReportSaxListener searches for duplicate keys and adds sub lists to.
	 */
	final MetaReportList reportList;
	final ResMetaFactory factory;

	ResReportScanLoad(final ResMetaFactory factory, MetaReportList list,
			IMetaResolver resolver, MetaProject project, Object rootFold,
			MetaReportList reportList) {
		super(list, resolver, project, rootFold);
		this.factory = factory;
		this.reportList = reportList;
	}

	@Override
	protected Object getRoot() {
		return context;
	}

	@Override
	protected Object loadFolder(Object parent, String path, String filePath)
			throws Throwable {
		// The cast requires every parent, the root included, to be a ResFold.
		ResFold parentFold = (ResFold) parent;
		ResFold newFold = new ResFold(path);
		newFold.setResource(filePath);
		parentFold.addItem(newFold);
		return newFold;
	}

	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName)
			throws Exception {
		DomSAXReader reader = new DomSAXReader(parent,
				new ReportSaxListener(this, parentPath, filePath, fileName));
		InputStream in = resolver.read(filePath, 0);
		// Parse errors are ignored; items are added as elements are read, so a broken file keeps
		// the items found before the failure.
		try {
			reader.start(in, filePath);
		} catch (Exception e) {
			// 解析失败则忽略
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	@Override
	protected void doFind(Object parent, String parentPath, String filePath,
			String fileName, MetaReportProfile profile) {
		// All reports of one file get the same resource, the file's absolute path, so several
		// reports in one file point to one resource.
		ResItem item = new ResItem(profile.getKey(), profile.getCaption(),
				3);
		// 文件的绝对路径
		item.setResource(filePath);
		ResFold parentFold = (ResFold) parent;
		parentFold.addItem(item);
	}

}
