package com.vellelia.yigo.meta.bpm.process;

import com.vellelia.yes.meta.persist.dom.DomMetaConstants;
import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMLoad;
import com.vellelia.yes.meta.persist.dom.solution.BaseMetaScanLoad;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessDeployInfo;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Loads the BPM references of one project into the solution's MetaBPM: the process maps and
 * deploy infos of the project's BPM.xml, and a profile for each process file under the project's
 * BPM folder (keyed "Key_V" plus version). The process definitions themselves are read later,
 * when first asked for.
 */
public class MetaBPMReferenceScanLoad extends BaseMetaScanLoad {

	private MetaBPM metaBPM = null;

	private int runType = 1;

	public MetaBPMReferenceScanLoad(MetaBPM metaBPM, IMetaResolver resolver, MetaProject metaProject, Object context,
			int runType) {
		// The base class walks the project key plus the BPM folder, joined with the platform's
		// path separator.
		super(resolver, metaProject, metaProject.getKey() + File.separatorChar + DomMetaConstants.BPM_FOLD, context);
		this.metaBPM = metaBPM;
		this.runType = runType;
	}

	/**
	 * Reads the project's BPM.xml (when there is one) and then walks its BPM folder.
	 */
	@Override
	public void load() throws Throwable {
		String bpmFile = metaProject.getKey() + File.separatorChar + DomMetaConstants.BPM_FILE;
		// A null stream means the project has no BPM.xml; the BPM folder is still walked below.
		InputStream in = resolver.read(bpmFile, 0);
		if (in != null) {
			MetaBPM projectBPM = null;
			try {
				MetaBPMLoad load = new MetaBPMLoad(runType);
				load.load(in);
				projectBPM = (MetaBPM) load.getRootMetaObject();
			} finally {
				// Closed in finally, so a failing parse does not leave the stream open.
				in.close();
			}
			if (projectBPM != null) {
				// The first project that supplies an init date sets it; later projects keep that
				// value.
				if (metaBPM.getInitDate().isEmpty()) {
					metaBPM.setInitDate(projectBPM.getInitDate());
				}
				// Each project's maps and deploy infos are added into the one shared MetaBPM, so
				// after the scan it holds those of all projects.
				for (MetaProcessMap map : projectBPM.getMetaProcessMapCollection()) {
					metaBPM.getMetaProcessMapCollection().add(map);
				}
				for (MetaProcessDeployInfo info : projectBPM.getMetaBPMDeployInfoCollection()) {
					metaBPM.getMetaBPMDeployInfoCollection().add(info);
				}
			}
		}
		// The folder walk runs only after BPM.xml has been merged.
		super.load();
	}

	/**
	 * Reads only the root element of the file; a file whose root is not Process adds nothing.
	 */
	@Override
	public void loadMetaData(Object parent, String parentPath, String filePath, String fileName) throws Exception {
		JSONObject profileInfo = resolver.readProfile(filePath, 0);
		// optString gives an empty string for a missing TagName, so such files are skipped like
		// any non-Process root.
		if (profileInfo == null || !MetaProcess.TAG_NAME.equals(profileInfo.optString("TagName"))) {
			return;
		}
		String key = profileInfo.optString("Key");
		String versionStr = profileInfo.optString("Version");
		// A missing Version means the first one.
		int version = versionStr.length() > 0 ? Integer.parseInt(versionStr) : 1;
		ProcessDefinitionProfile profile = new ProcessDefinitionProfile();
		profile.setKey(key);
		profile.setCaption(profileInfo.optString("Caption"));
		profile.setVersion(version);
		profile.setResource(filePath);
		profile.setProject(metaProject);
		// Key "Leave" with version 2 is stored as "Leave_V2". A second file with the same key and
		// version replaces the first one in the map.
		metaBPM.getProfileMap().put(key + "_V" + version, profile);
	}

	/**
	 * The profiles found so far, shared with the MetaBPM given to this load.
	 */
	public HashMap<String, ProcessDefinitionProfile> getProfileMap() {
		return metaBPM.getProfileMap();
	}
}
