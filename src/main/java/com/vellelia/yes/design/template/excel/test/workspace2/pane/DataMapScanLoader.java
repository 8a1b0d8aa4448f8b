package com.vellelia.yes.design.template.excel.test.workspace2.pane;

import com.vellelia.yes.meta.persist.dom.solution.MetaDataMapScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

/**
 * Scans a project's DataMap folder into the resource tree: folders become ResFold nodes, each
 * profile a ResItem; the context passed in is the tree root.
 */
class DataMapScanLoader extends MetaDataMapScanLoad {
	DataMapScanLoader(ResMetaFactory factory, MetaDataMapList parent, IMetaResolver metaResolver, MetaProject project,
			Object context, int runType, MetaDataMapList list) {
		// the factory and the trailing arguments repeat what the scan already holds
		super(parent, metaResolver, project, context, runType);
	}

	/**
	 * The root is the constructor's context. It must be a ResFold, because loadFolder and doFind
	 * cast every parent they receive to ResFold.
	 */
	protected Object getRoot() {
		return this.context;
	}

	/**
	 * The fold returned here is the one later entries of this path arrive under, so it too must be
	 * a ResFold.
	 */
	protected Object loadFolder(Object parent, String path, String filePath) throws Throwable {
		return ((ResFold) parent).addFold(path, filePath);
	}

	/**
	 * Each profile becomes a leaf under its folder, with the profile's key and caption, pointing
	 * at its file.
	 */
	protected void doFind(Object parent, String parentPath, String filePath, String fileName, MetaDataMapProfile profile) {
		((ResFold) parent).addFile(profile.getKey(), profile.getCaption(), filePath);
	}
}
