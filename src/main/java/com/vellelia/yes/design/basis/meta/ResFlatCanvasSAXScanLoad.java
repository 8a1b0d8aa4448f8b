/*
 * Scan-loader for flat canvas files that also builds a resource tree: loadFolder adds a ResFold
 * per folder, and loadMetaData SAX-reads each file with a FlatCanvasSAXListener. That listener
 * calls back into doFind to add a ResItem per canvas and fills flatCanvasList. The superclass
 * receives templateCheck and loadType, while this class keeps flatCanvasList1.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaFlatCanvasScanLoad;
import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

class ResFlatCanvasSAXScanLoad extends MetaFlatCanvasScanLoad {
	/**
	 * Read and written by FlatCanvasSAXListener, where it also serves as the duplicate-key check.
	 */
	final MetaFlatCanvasList flatCanvasList;
	final ResMetaFactory factory;

	ResFlatCanvasSAXScanLoad(ResMetaFactory factory, MetaFlatCanvasList templateCheck, IMetaResolver resolver,
			MetaProject project,Object context, int loadType,  MetaFlatCanvasList flatCanvasList1) {
		super(templateCheck, resolver, project, context, loadType);
		this.factory = factory;
		this.flatCanvasList = flatCanvasList1;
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
		DomSAXReader domSAXReader = new DomSAXReader(parent,
				new FlatCanvasSAXListener(this, parentPath, filePath, fileName));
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

	protected void doFind(Object parent, String parentPath, String filePath, String fileName, MetaFlatCanvasProfile item) {
		// The tree item's resource is the scanned file path, and its key and caption come from the
		// parsed profile.
		ResItem resItem = new ResItem(item.getKey(), item.getCaption(), 3);
		resItem.setResource(filePath);
		ResFold resFold = (ResFold) parent;
		resFold.addItem(resItem);
	}
}
