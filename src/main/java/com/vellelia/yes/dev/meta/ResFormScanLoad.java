package com.vellelia.yes.dev.meta;

import com.vellelia.yes.meta.persist.dom.solution.MetaFormScanLoad;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.solution.MetaProject;

/**
 * Scans a project's Form folder into the designer tree: each sub-folder becomes a ResFold under
 * the root folder given as context, each profile found a leaf ResItem holding its file path.
 */
class ResFormScanLoad extends MetaFormScanLoad {
	ResFormScanLoad(ResMetaFactory factory, MetaFormList formList, MetaCellTypeTable cellTypeTable,
			IMetaResolver resolver, MetaProject project, Object context, MetaFormList formList1) {
		// the factory and the trailing arguments repeat what the scan already holds
		super(formList, cellTypeTable, resolver, project, context);
	}

	@Override
	protected Object getRoot() {
		// The context must be the ResFold the forms go under: loadFolder and doFind cast each
		// parent to ResFold.
		return this.context;
	}

	@Override
	protected Object loadFolder(Object parent, String folder, String subPath) {
		return ((ResFold) parent).addFold(folder, subPath);
	}

	@Override
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaFormProfile item) {
		((ResFold) parent).addFile(item.getKey(), item.getCaption(), filePath);
	}
}
