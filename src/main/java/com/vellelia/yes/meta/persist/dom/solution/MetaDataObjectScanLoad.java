/*
 * Turns the header of each DataObject file, read through the resolver, into a profile holding key,
 * caption, Extend, the two type values, file path and project, and adds it to the list handed in.
 * Nothing is added when the header is absent, when it has another tag, or when the key is already
 * listed.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.def.DataObjectPrimaryType;
import com.vellelia.yigo.common.def.DataObjectSecondaryType;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Registers a profile for each data object file (root tag DataObject) of a project's DataObject
 * folder; the object itself is read later, on first use. A key met twice fails the scan.
 */
public class MetaDataObjectScanLoad extends BaseMetaScanLoad {

	private MetaDataObjectList dataObjectList = null;

	public MetaDataObjectScanLoad(MetaDataObjectList dataObjectList, IMetaResolver resolver, MetaProject metaProject,
			Object context) {
		super(resolver, metaProject, "DataObject", context);
		this.dataObjectList = dataObjectList;
	}

	protected void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaDataObjectProfile profile) {
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		if (profileInfo == null || !"DataObject".equals(profileInfo.optString("TagName"))) {
			return;
		}
		MetaDataObjectProfile profile = new MetaDataObjectProfile();
		profile.setKey(profileInfo.optString("Key"));
		profile.setCaption(profileInfo.optString("Caption"));
		profile.setExtend(profileInfo.optString("Extend"));
		// PrimaryType and SecondaryType are parsed only when present; optString yields an empty
		// string for a missing field, and the profile then keeps the type it was created with.
		String primaryType = profileInfo.optString("PrimaryType");
		if (!primaryType.isEmpty()) {
			profile.setPrimaryType(DataObjectPrimaryType.parse(primaryType));
		}
		String secondaryType = profileInfo.optString("SecondaryType");
		if (!secondaryType.isEmpty()) {
			profile.setSecondaryType(DataObjectSecondaryType.parse(secondaryType));
		}
		profile.setResource(filePath);
		profile.setProject(metaProject);
		// The list is flat rather than per project, so if several projects' scans share one list,
		// a key defined in two of them fails too, and the message names the current project.
		if (dataObjectList.containsKey(profile.getKey())) {
			throw new MetaException(MetaException.REPEAT_DATAOBJECT_DEFINED, SimpleStringFormat.format(
					StringTable.getString(null, "", StringTable.RepeatDataObjectDefined), metaProject.getKey(), profile.getKey()));
		}
		// doFind runs after the duplicate check and before the add, so an override sees only
		// profiles that will be kept.
		doFind(parent, parentPath, filePath, fileName, profile);
		dataObjectList.add(profile);
	}
}
