/*
 * Scan-loader for relation files that also builds a resource tree: loadFolder adds a ResFold per
 * folder, and loadMetaData SAX-reads each file with a RelationSAXListener. That listener calls
 * back into doFind to add a ResItem per path and fills relationList. The superclass gets the
 * relation check, a list and loadType, while this class keeps relationList1 for the listener.
 */
package com.vellelia.yes.design.basis.meta;

import com.vellelia.yigo.common.dom.DomSAXReader;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.path.MetaRelationList;
import com.vellelia.yigo.meta.path.MetaRelationProfile;
import com.vellelia.yigo.meta.path.MetaRelationScanLoad;
import com.vellelia.yigo.meta.path.check.MetaRelationCheck;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

class ResRelationSAXScanLoad extends MetaRelationScanLoad{
	/**
	 * Read and written by RelationSAXListener, where it also serves as the duplicate-key check; it
	 * is the relationList1 argument.
	 */
	final MetaRelationList relationList;
	final ResMetaFactory factory;
	
	ResRelationSAXScanLoad(ResMetaFactory factory,MetaRelationCheck relationCheck , MetaRelationList relationList , IMetaResolver resolver ,MetaProject project,Object context,int loadType,MetaRelationList relationList1) {
		super(relationCheck, relationList, resolver,project,context,loadType);
		this.factory = factory;
		this.relationList = relationList1;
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
		DomSAXReader domSAXReader = new DomSAXReader(parent, new RelationSAXListener(this, parentPath, filePath, fileName));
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
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,MetaRelationProfile item) {
		// The tree item's resource is the scanned file path, and its key and caption come from the
		// parsed profile.
		ResItem resItem = new ResItem(item.getKey(), item.getCaption(), 3);
		resItem.setResource(filePath);
		ResFold resFold = (ResFold) parent;
		resFold.addItem(resItem);
	}
	
}
