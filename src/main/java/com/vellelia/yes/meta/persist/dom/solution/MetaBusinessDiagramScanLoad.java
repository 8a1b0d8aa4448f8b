/*
 * Builds a light profile (key, caption, project, file path) from each business diagram file's
 * header, read through the resolver, and files it in a per-project sub-list that is created when
 * the project's first diagram is added. The duplicate check runs before the doFind hook and the
 * add, so a repeated key leaves the sub-list as it was.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramList;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramProfile;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramSubList;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * Registers a profile for each business diagram file (root tag BusinessDiagram) of a project's
 * BusinessDiagram folder, in the sub-list of the project. A key met twice fails the scan.
 */
public class MetaBusinessDiagramScanLoad extends BaseMetaScanLoad {

	private MetaBusinessDiagramList diagramList = null;

	public MetaBusinessDiagramScanLoad(MetaBusinessDiagramList diagramList, IMetaResolver resolver,
			MetaProject metaProject, Object context) {
		super(resolver, metaProject, "BusinessDiagram", context);
		this.diagramList = diagramList;
	}

	/**
	 * Hook run with each accepted profile just before it is added; empty here, for subclasses to
	 * override.
	 */
	protected void doFind(Object parent, String parentPath, String filePath, String fileName,
			MetaBusinessDiagramProfile profile) {
	}

	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		// A file whose header is missing or names another root tag is skipped without failing the
		// scan.
		if (profileInfo == null || !"BusinessDiagram".equals(profileInfo.optString("TagName"))) {
			return;
		}
		MetaBusinessDiagramProfile profile = new MetaBusinessDiagramProfile();
		profile.setKey(profileInfo.optString("Key"));
		profile.setCaption(profileInfo.optString("Caption"));
		profile.setProject(metaProject);
		profile.setResource(filePath);

		String projectKey = metaProject.getKey();
		MetaBusinessDiagramSubList subList = diagramList.get(projectKey);
		if (subList == null) {
			subList = new MetaBusinessDiagramSubList();
			subList.setKey(projectKey);
			diagramList.add(subList);
		}
		for (MetaBusinessDiagramProfile other : subList) {
			// The comparison ignores case, so keys Flow1 and FLOW1 collide and the second file
			// raises REPEAT_KEY_DEFINED naming the project key and the key.
			if (other.getKey().equalsIgnoreCase(profile.getKey())) {
				throw new MetaException(MetaException.REPEAT_KEY_DEFINED, SimpleStringFormat.format(
						StringTable.getString(null, "", StringTable.RepeatKeyDefined), projectKey, profile.getKey()));
			}
		}
		doFind(parent, parentPath, filePath, fileName, profile);
		subList.add(profile);
	}
}
