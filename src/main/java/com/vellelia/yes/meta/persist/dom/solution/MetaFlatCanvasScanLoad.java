/*
 * Reads each scanned file's profile and registers those tagged "Paper" as flat canvas profiles in
 * a caller-supplied list, rejecting keys already present. Each call to loadMetaData builds one
 * profile from the file's key and caption, checks for a duplicate, runs the doFind hook and then
 * adds it; the run type is stored only so getRunType can return it.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasList;
import com.vellelia.yigo.meta.flatcanvas.MetaFlatCanvasProfile;
import com.vellelia.yigo.meta.intf.IMetaProject;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

public class MetaFlatCanvasScanLoad extends BaseMetaScanLoad {

	private int runType = 1;
	/**
	 * Shared with the caller and filled across calls, so a key added by any earlier call triggers
	 * the duplicate error.
	 */
	private MetaFlatCanvasList flatCanvasList = null;

	public MetaFlatCanvasScanLoad(MetaFlatCanvasList flatCanvasList, IMetaResolver resolver, MetaProject metaProject,
			Object context, int runType) {
		super(resolver, metaProject, "FlatCanvas", context);
		this.flatCanvasList = flatCanvasList;
		this.runType = runType;
	}

	/**
	 * This is an empty hook that runs after the duplicate check and before the add, so an override
	 * sees a profile that is not yet in the list.
	 */
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaFlatCanvasProfile profile) {

	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		// A null result means the file yields nothing and is skipped without an error.
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		if (profileInfo != null) {
			String tagName = profileInfo.optString("TagName");
			// This reads the lowercase "key" and "caption" properties, unlike the capitalized keys
			// used by the other scanners.
			if ("Paper".equals(tagName)) {
				MetaFlatCanvasProfile profile = new MetaFlatCanvasProfile();
				// Absent keys become "", so a file without "key" is registered under the empty
				// key.
				profile.setKey(profileInfo.optString("key"));
				profile.setCaption(profileInfo.optString("caption"));
				profile.setProject(metaProject);
				profile.setResource(filePath);

				// On a duplicate, the error reports both this project and the project that
				// registered the key first, with code 70. It fails if that earlier profile has no
				// project.
				if (this.flatCanvasList.containsKey(profile.getKey())) {
					MetaFlatCanvasProfile tmpFlatCanvasProfile = flatCanvasList.get(profile.getKey());
					IMetaProject tmpProject = tmpFlatCanvasProfile.getProject();
					throw new MetaException(MetaException.REPEAT_FLATCANVAS_DEFINED,
							SimpleStringFormat.format(
									StringTable.getString(null, "",
											"RepeatFlatCanvasDefined"),
									new Object[] { metaProject.getKey(), profile.getKey(), tmpProject.getKey() }));
				}
				doFind(parent, parentPath, filePath, fileName, profile);
				flatCanvasList.add(profile);
			}
		}
	}

	public int getRunType() {
		return this.runType;
	}

}
