/*
 * Scan-loader for form files that also builds a resource tree: loadFolder adds a ResFold per
 * folder, and loadMetaData SAX-reads each file with a FormSAXListener. That listener calls back
 * into doFind to add a ResItem per form, fills formList and merges cell type tables. The
 * superclass gets formList and the cell type table, while this class keeps formList1.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaFormScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

class ResFormSAXScanLoad extends MetaFormScanLoad {
	/**
	 * Read and written by FormSAXListener, where it also serves as the duplicate-key check; it is
	 * the formList1 argument.
	 */
	final MetaFormList formList;
	final ResMetaFactory factory;

	ResFormSAXScanLoad(ResMetaFactory factory, MetaFormList formList,MetaCellTypeTable cTypTable, IMetaResolver resolver,MetaProject project,Object context, MetaFormList formList1) {
		super(formList,cTypTable, resolver,project,context);
		this.factory = factory;
		this.formList = formList1;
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
		DomSAXReader domSAXReader = new DomSAXReader(parent, new FormSAXListener(this, parentPath, filePath, fileName));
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
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,MetaFormProfile item) {
		// The tree item's resource is the scanned file path, and its key and caption come from the
		// parsed profile.
		ResItem resItem = new ResItem(item.getKey(), item.getCaption(), 3);
		resItem.setResource(filePath);
		ResFold resFold = (ResFold) parent;
		resFold.addItem(resItem);
	}
	
}
