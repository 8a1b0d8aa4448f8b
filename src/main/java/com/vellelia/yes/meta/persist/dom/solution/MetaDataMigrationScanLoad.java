/*
 * Turns each scanned data-migration file whose profile header carries the DataMigration tag into a
 * MetaDataMigrationProfile in the caller's migration list. The resolver returns the header as
 * JSON, and its fields are copied over. The file path and project are attached, a key already in
 * the list raises a MetaException, and the doFind hook runs just before the add. Files with no
 * header or another tag are skipped.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationList;
import com.vellelia.yigo.meta.datamigration.MetaDataMigrationProfile;
import com.vellelia.yigo.meta.diff.MetaDiffList;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

public class MetaDataMigrationScanLoad extends BaseMetaScanLoad {

	/**
	 * Stored from the constructor and only read back through getRunType; the scan itself never
	 * looks at it.
	 */
	private int runType = 1;
	private MetaDataMigrationList migrationList = null;

	/**
	 * The diffs of the solution, kept for subclasses; the profiles are registered here without
	 * them (the factory merges a diff when it reads the object itself).
	 */
	protected MetaDiffList diffList = null;

	public MetaDataMigrationScanLoad(MetaDataMigrationList migrationList, IMetaResolver resolver,
			MetaProject metaProject, Object context, int runType) {
		super(resolver, metaProject, "DataMigration", context);
		this.migrationList = migrationList;
		this.runType = runType;
	}

	/**
	 * As the five-argument form, also keeping the solution's diff list. The diff project's resolver
	 * and project are not read by the scan (the designer passes null for both).
	 */
	public MetaDataMigrationScanLoad(MetaDataMigrationList migrationList, MetaDiffList diffList, IMetaResolver resolver,
			IMetaResolver diffResolver, MetaProject diffProject, MetaProject metaProject, Object context, int runType) {
		this(migrationList, resolver, metaProject, context, runType);
		this.diffList = diffList;
	}

	/**
	 * Hook for subclasses, called with the filled profile after the duplicate check and before the
	 * profile joins the list; the base does nothing.
	 */
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaDataMigrationProfile profile) {
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		if (profileInfo != null) {
			String tagName = profileInfo.optString("TagName");
			if ("DataMigration".equals(tagName)) {
				MetaDataMigrationProfile profile = new MetaDataMigrationProfile();
				// optString yields an empty string for a missing field, so none of these setters
				// gets null from the header.
				profile.setKey(profileInfo.optString("Key"));
				profile.setCaption(profileInfo.optString("Caption"));
				profile.setDescription(profileInfo.optString("Description"));
				profile.setSrcDataObjectKey(profileInfo.optString("SrcDataObjectKey"));
				profile.setTgtDataObjectKey(profileInfo.optString("TgtDataObjectKey"));
				profile.setStatusFieldKey(profileInfo.optString("StatusFieldKey"));
				profile.setStatusValue(profileInfo.optString("StatusValue"));
				profile.setCondition(profileInfo.optString("Condition"));
				profile.setResource(filePath);
				profile.setProject(this.metaProject);
				// Keys must be unique in the list. A repeat throws, and the message is filled with
				// this project's key and the repeated key.
				if (migrationList.containsKey(profile.getKey())) {
					throw new MetaException(MetaException.REPEAT_DATA_MIGRATION_DEFINED,
							SimpleStringFormat
									.format(StringTable.getString(null, "",
											"RepeatDataMigrationDefined"),
											new Object[] { metaProject.getKey(), profile.getKey() }));
				}
				doFind(parent, parentPath, filePath, fileName, profile);
				migrationList.add(profile);
			}
		}
	}

	public int getRunType() {
		return this.runType;
	}

}
