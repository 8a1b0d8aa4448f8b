package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaGenericProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

/**
 * Registers each Excel file (the files the filter accepts) of a project's ExcelTemplate folder
 * under its file name; the bytes are read on first use.
 */
public class MetaExcelFileTemplateScanLoad extends BaseMetaScanLoad {

	private HashMapIgnoreCase<MetaGenericProfile> templateMap = null;

	public MetaExcelFileTemplateScanLoad(HashMapIgnoreCase<MetaGenericProfile> templateMap, IMetaResolver resolver,
			MetaProject metaProject, Object context) {
		super(resolver, metaProject, "ExcelTemplate", context);
		this.templateMap = templateMap;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// Every file that reaches here is registered, with no tag check and no duplicate check,
		// and the file name is the key. Without a filter set, only .xml files would be listed.
		MetaGenericProfile profile = new MetaGenericProfile();
		profile.setProject(metaProject);
		profile.setResource(filePath);
		templateMap.put(fileName, profile);
	}
}
