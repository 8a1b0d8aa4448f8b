package com.vellelia.yes.dev.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaDataObjectScanLoad;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

/**
 * Scans a project's DataObject folder into the designer tree: each sub-folder becomes a ResFold
 * under the root folder given as context, each profile found a leaf ResItem holding its file path.
 */
class ResDataObjectScanLoad extends MetaDataObjectScanLoad {
	/**
	 * Unlike the other scans, this one is given no run type.
	 */
	ResDataObjectScanLoad(ResMetaFactory factory, MetaDataObjectList dataObjectList,
			IMetaResolver resolver, MetaProject project,
			Object context, MetaProject project1, MetaDataObjectList dataObjectList1) {
		// the factory and the trailing arguments repeat what the scan already holds
		super(dataObjectList, resolver, project, context);
	}

	@Override
	protected Object getRoot() {
		// The context must be a ResFold; every folder and profile found is hung below it.
		return this.context;
	}

	/**
	 * Returns the new folder so the scan passes it as the parent of that folder's contents; a
	 * parent that is not a ResFold fails the cast.
	 */
	@Override
	protected Object loadFolder(Object parent, String folder, String subPath) {
		return ((ResFold) parent).addFold(folder, subPath);
	}

	/**
	 * Only the key, the caption and the file path are kept; parentPath and fileName go unused.
	 */
	@Override
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaDataObjectProfile item) {
		((ResFold) parent).addFile(item.getKey(), item.getCaption(), filePath);
	}
}
