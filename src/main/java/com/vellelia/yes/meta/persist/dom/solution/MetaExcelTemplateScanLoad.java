/*
 * Reads each ExcelTemplate file's header through the resolver and, when its root tag is Workbook,
 * files a profile with key, caption, project and file path in the current project's sub-list,
 * creating that sub-list for the project's first template. Files with no header or another tag are
 * skipped.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateList;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateProfile;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelTemplateSubList;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Registers a profile for each Excel template file (root tag Workbook) of a project's
 * ExcelTemplate folder, in the sub-list of the project. A key met twice fails the scan.
 */
public class MetaExcelTemplateScanLoad extends BaseMetaScanLoad {

	private MetaExcelTemplateList templateList = null;

	public MetaExcelTemplateScanLoad(MetaExcelTemplateList templateList, IMetaResolver resolver, MetaProject metaProject,
			Object context) {
		super(resolver, metaProject, "ExcelTemplate", context);
		this.templateList = templateList;
	}

	/**
	 * Empty hook called with each new profile just before it is stored; subclasses can override
	 * it.
	 */
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaExcelTemplateProfile profile) {
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		if (profileInfo == null || !"Workbook".equals(profileInfo.optString("TagName"))) {
			return;
		}
		MetaExcelTemplateProfile profile = new MetaExcelTemplateProfile();
		profile.setKey(profileInfo.optString("Key"));
		profile.setCaption(profileInfo.optString("Caption"));
		profile.setProject(metaProject);
		profile.setResource(filePath);

		String projectKey = metaProject.getKey();
		// Sub-lists are looked up by project key, so keys need only be unique within one project;
		// two projects can each have a template keyed, say, Order.
		MetaExcelTemplateSubList subList = templateList.get(projectKey);
		if (subList == null) {
			subList = new MetaExcelTemplateSubList();
			subList.setKey(projectKey);
			templateList.add(subList);
		}
		// A repeated key throws REPEAT_EXCEL_TEMPLATE_DEFINED before doFind or add, leaving the
		// sub-list unchanged.
		if (subList.containsKey(profile.getKey())) {
			throw new MetaException(MetaException.REPEAT_EXCEL_TEMPLATE_DEFINED, SimpleStringFormat.format(
					StringTable.getString(null, "", StringTable.RepeatExcelTemplateDefined), projectKey, profile.getKey()));
		}
		doFind(parent, parentPath, filePath, fileName, profile);
		subList.add(profile);
	}
}
