package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.meta.persist.dom.solution.MetaFormScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

/**
 * Scans a project's Form folder into the resource tree: folders become ResFold nodes, each form a
 * ResItem; the context passed in is the tree root.
 */
class FormScanLoader extends MetaFormScanLoad {
	/**
	 * Gets every scanned form profile. The listener also looks keys up here to detect duplicates.
	 */
	final MetaFormList formList;
	final ResMetaFactory factory;

	FormScanLoader(ResMetaFactory factory, MetaFormList parent, MetaCellTypeTable cellTypeTable,
			IMetaResolver metaResolver, MetaProject project, Object context, MetaFormList formList) {
		super(parent, cellTypeTable, metaResolver, project, context);
		this.factory = factory;
		this.formList = formList;
	}

	protected Object getRoot() {
		return this.context;
	}

	protected Object loadFolder(Object parent, String path, String filePath) throws Throwable {
		return ((ResFold) parent).addFold(path, filePath);
	}

	/**
	 * A file that cannot be parsed is skipped; the stream is closed in any case.
	 */
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		DomSAXReader reader = new DomSAXReader(parent, new FormScanListener(this, parentPath, filePath, fileName));
		// The file is opened outside the try, so a failure to open it reaches the caller. A null
		// stream is tolerated by the finally.
		InputStream in = resolver.read(filePath, 0);
		try {
			reader.start(in, filePath);
		} catch (Exception e) {
			// Anything the listener added before the failure stays in the tree and in formList.
			return;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	protected void doFind(Object parent, String parentPath, String filePath, String fileName, MetaFormProfile profile) {
		((ResFold) parent).addFile(profile.getKey(), profile.getCaption(), filePath);
	}
}
