package com.vellelia.yes.dev.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaDataMigrationScanLoad;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

/**
 * Scans a project's DataMigration folder into the designer tree: each sub-folder becomes a ResFold
 * under the root folder given as context, each profile found a leaf ResItem holding its file path.
 */
class ResDataMigrationScanLoad extends MetaDataMigrationScanLoad {
	ResDataMigrationScanLoad(ResMetaFactory factory, MetaDataMigrationList migrationList,
			IMetaResolver resolver, MetaProject project,
			Object context, int runType, MetaDataMigrationList migrationList1) {
		// the factory and the trailing arguments repeat what the scan already holds
		super(migrationList, resolver, project, context, runType);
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
			MetaDataMigrationProfile item) {
		((ResFold) parent).addFile(item.getKey(), item.getCaption(), filePath);
	}
}
