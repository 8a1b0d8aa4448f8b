package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.datamap.MetaDataMapList;
import com.vellelia.yigo.meta.datamap.MetaDataMapProfile;
import com.vellelia.yigo.meta.diff.MetaDiffList;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

public class MetaDataMapScanLoad extends BaseMetaScanLoad {

	private int runType = 1;
	private MetaDataMapList dataMapList;

	/**
	 * The diffs of the solution, kept for subclasses; the profiles are registered here without
	 * them (the factory merges a diff when it reads the object itself).
	 */
	protected MetaDiffList diffList = null;

	public MetaDataMapScanLoad(MetaDataMapList dataMapList, IMetaResolver resolver, MetaProject metaProject,
			Object context, int runType) {
		super(resolver, metaProject, "DataMap", context);
		this.dataMapList = dataMapList;
		this.runType = runType;
	}

	/**
	 * As the five-argument form, also keeping the solution's diff list. The diff project's resolver
	 * and project are not read by the scan (the designer passes null for both).
	 */
	public MetaDataMapScanLoad(MetaDataMapList dataMapList, MetaDiffList diffList, IMetaResolver resolver,
			IMetaResolver diffResolver, MetaProject diffProject, MetaProject metaProject, Object context, int runType) {
		this(dataMapList, resolver, metaProject, context, runType);
		this.diffList = diffList;
	}

	protected void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaDataMapProfile profile) {
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// A null profile or a tag other than "Map" is skipped silently. The optString calls return
		// "" for absent keys, so an empty Key is stored as a key too.
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		if (profileInfo != null) {
			String tagName = profileInfo.optString("TagName");
			if ("Map".equals(tagName)) {
				MetaDataMapProfile profile = new MetaDataMapProfile();
				profile.setKey(profileInfo.optString("Key"));
				profile.setCaption(profileInfo.optString("Caption"));
				profile.setDescription(profileInfo.optString("Description"));
				profile.setSrcDataObjectKey(profileInfo.optString("SrcDataObjectKey"));
				profile.setTgtDataObjectKey(profileInfo.optString("TgtDataObjectKey"));
				profile.setResource(filePath);
				profile.setProject(metaProject);
				// A key already in the list fails the whole scan with code 98, and the first
				// definition is kept. This check runs before doFind and add, so the list never
				// holds duplicates.
				if (dataMapList.containsKey(profile.getKey())) {
					throw new MetaException(MetaException.REPEAT_DATA_MAP_DEFINED,
							SimpleStringFormat.format(
									StringTable.getString(null, "", "RepeatDataMapDefined"),
									new Object[] { metaProject.getKey(), profile.getKey() }));
				}
				// This is an empty hook that subclasses can override to inspect the profile before
				// it is registered.
				doFind(parent, parentPath, filePath, fileName, profile);
				dataMapList.add(profile);
			}
		}
	}

	public int getRunType() {
		return runType;
	}
}
