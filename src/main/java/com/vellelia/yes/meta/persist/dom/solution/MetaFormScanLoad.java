/*
 * Reads the profile header of each scanned form-area file and sorts it by tag. A Form header
 * becomes a MetaFormProfile registered in the shared form list under its key and, when set, its
 * alias key. Platform bits decide whether a second entry under an alias may stand. A CellTypeTable
 * file is fully loaded and merged into the shared cell type table, while other tags and files
 * without a header are ignored.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.form.dynamic.MetaDynamicCellLoad;
import com.vellelia.yigo.common.def.FormType;
import com.vellelia.yigo.common.def.PlatformType;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeTable;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

public class MetaFormScanLoad extends BaseMetaScanLoad {

	private MetaFormList formList = null;

	/**
	 * Target of every CellTypeTable merge; when it is null, such files are still loaded but their
	 * content is discarded.
	 */
	private MetaCellTypeTable cellTypeTable = null;

	public MetaFormScanLoad(MetaFormList formList, MetaCellTypeTable cellTypeTable, IMetaResolver resolver,
			MetaProject metaProject, Object context) {
		super(resolver, metaProject, "Form", context);
		this.formList = formList;
		this.cellTypeTable = cellTypeTable;
	}

	/**
	 * Subclass hook run after the duplicate-key check and before registration; it is empty here.
	 */
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaFormProfile formProfile) {
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {

		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		if (profileInfo != null) {
			String tagName = profileInfo.optString("TagName");
			if ("Form".equals(tagName)) {
				MetaFormProfile formProfile = new MetaFormProfile();
				formProfile.setKey(profileInfo.optString("Key"));
				formProfile.setCaption(profileInfo.optString("Caption"));
				formProfile.setResource(filePath);
				formProfile.setFormType((FormType.parse((profileInfo.optString("FormType")))));
				formProfile.setExtend(profileInfo.optString("Extend"));
				formProfile.setProject(metaProject);
				formProfile.setPlatform(PlatformType.parse(profileInfo.optString("Platform")));
				formProfile.setAliasKey(profileInfo.optString("AliasKey"));
				formProfile.setSourceForm(profileInfo.optString("SourceForm", null));
				// Boolean.valueOf gives true only for "true" in any letter case; a missing field
				// reads as "" and so yields false.
				formProfile.setMergeToSource(Boolean.valueOf(profileInfo.optString("MergeToSource")));

				// Only the main key is checked here; alias keys go straight to registerForm, where
				// the platform rules decide.
				if (this.formList.containsKey(formProfile.getKey())) {
					throw new MetaException(MetaException.REPEAT_FORM_DEFINED,
							SimpleStringFormat.format(
									StringTable.getString(null, "",
											"RepeatFormDefined"),
									new Object[] { metaProject.getKey(), formProfile.getKey() }));
				}
				doFind(parent, parentPath, filePath, fileName, formProfile);
				addFormProfile(formProfile);
			} else if ("CellTypeTable".equals(tagName)) {
				MetaDynamicCellLoad load = new MetaDynamicCellLoad(1);
				// A failure while loading a cell type table is printed and swallowed, so
				// loadMetaData returns normally for that file.
				try {
					load.load(resolver, filePath);
					MetaCellTypeTable table = (MetaCellTypeTable) load.getRootMetaObject();
					if (table != null && cellTypeTable != null) {
						cellTypeTable.merge(table);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	private void addFormProfile(MetaFormProfile formProfile) {
		registerForm(formProfile.getKey(), formProfile);
		String aliasKey = formProfile.getAliasKey();
		if (aliasKey != null && !aliasKey.isEmpty()) {
			registerForm(aliasKey, formProfile);
		}
	}

	/**
	 * Traced on platform bits: old 2 with new 3 throws, and old 0 with new 2 adds the new profile.
	 * Old 0 with new 0 throws. Old 0 with new 1, or old 2 with new 1, keeps the old one. Any old
	 * value above 0 without bit 2 lets the new one be added.
	 */
	private void registerForm(String key, MetaFormProfile formProfile) {
		MetaFormProfile old = this.formList.get(key);
		if (old == null) {
			formList.add(key, formProfile);
		} else {
			int oldP = old.getPlatform();
			int p = formProfile.getPlatform();
			// bit 2 marks the desktop platform
			if ((oldP > 0) && ((oldP & 2) > 0)) {
				if ((p > 0) && ((p & 2) > 0)) {
					throw new MetaException(MetaException.REPEAT_FORM_DEFINED,
							"new ErrorInfo(R.string.exc_meta_SamePlatformForm, formProfile.getProject().getKey(), formProfile.getKey(), old.getProject().getKey(), old.getKey())");
				}
			} else if (oldP <= 0) {
				if ((p > 0) && ((p & 2) > 0)) {
					formList.add(key, formProfile);
				} else if (p <= 0) {
					throw new MetaException(MetaException.REPEAT_FORM_DEFINED,
							"new ErrorInfo(R.string.exc_meta_SamePlatformForm, formProfile.getProject().getKey(), formProfile.getKey(), old.getProject().getKey(), old.getKey())");
				}
			} else {
				formList.add(key, formProfile);
			}
		}
	}

	public MetaCellTypeTable getCellTypeTable() {
		return cellTypeTable;
	}
}
