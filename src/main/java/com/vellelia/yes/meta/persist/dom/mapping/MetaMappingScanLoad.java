/*
 * For each scanned file whose profile has TagName Mapping, builds a MetaMappingProfile from the
 * profile's Key and Caption, the file path and the project, and adds it to the caller's
 * MetaMappingList, which is shared state filled as the scan proceeds.
 */
package com.vellelia.yes.meta.persist.dom.mapping;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.mapping.MetaMappingList;
import com.vellelia.yigo.meta.mapping.MetaMappingProfile;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Registers a profile for each mapping file (root tag Mapping) of a project's Mapping folder; the
 * mapping itself is read on first use. A key met twice fails the scan.
 */
public class MetaMappingScanLoad extends BaseMetaScanLoad {

	private MetaMappingList mappingList = null;

	/**
	 * Defaults to 1, but the constructor always replaces it with the value passed in.
	 */
	private int runType = 1;

	public MetaMappingScanLoad(MetaMappingList mappingList, IMetaResolver resolver, MetaProject metaProject,
			Object context, int runType) {
		super(resolver, metaProject, "Mapping", context);
		this.mappingList = mappingList;
		this.runType = runType;
	}

	public int getRunType() {
		return runType;
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		// A file with no readable profile or with another TagName is skipped without raising.
		if (profileInfo == null || !"Mapping".equals(profileInfo.optString("TagName"))) {
			return;
		}
		MetaMappingProfile profile = new MetaMappingProfile();
		profile.setKey(profileInfo.optString("Key"));
		profile.setCaption(profileInfo.optString("Caption"));
		profile.setResource(filePath);
		profile.setProject(metaProject);
		// The check runs before add, so on a repeat the first profile stays; optString gives ""
		// for a missing Key, so two files without a Key also collide here.
		if (mappingList.containsKey(profile.getKey())) {
			throw new MetaException(MetaException.REPEAT_MAPPING_DEFINED, SimpleStringFormat.format(
					StringTable.getString(null, "", "RepeatMappingDefined"), metaProject.getKey(), profile.getKey()));
		}
		mappingList.add(profile);
	}
}
