package com.vellelia.yes.meta.json;

import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.ProcessDefinitionProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

/**
 * Serialize context of one process definition. Captions are looked up in the process's string tables
 * (then its project's and the solution's) for the VE's locale.
 */
public class BPMSerializeContext extends AbstractSerializeContext {

	private MetaProcess process;

	public BPMSerializeContext(MetaProcess process, VE ve) {
		super(ve);
		this.process = process;
	}

	public MetaProcess getProcess() {
		return process;
	}

	/**
	 * The text of key in group for the current locale; defaultValue when no table has it.
	 */
	public String getProcessString(String group, String key, String defaultValue) throws Throwable {
		VE ve = getVE();
		IMetaFactory factory = ve.getMetaFactory();
		// The profile map is keyed by process key plus "_V" plus version; for example, key "Leave"
		// with version 3 gives "Leave_V3".
		String defineKey = process.getKey() + "_V" + process.getVersion();
		// This stays null when there is no profile for this version or the profile has no project.
		// MetaUtil is then given a null project key.
		String projectKey = null;
		ProcessDefinitionProfile profile = factory.getMetaBPM().getProfileMap().get(defineKey);
		if (profile != null && profile.getProject() != null) {
			projectKey = profile.getProject().getKey();
		}
		return MetaUtil.getProcessString(factory, projectKey, defineKey, ve.getEnv().getLocale(), group, key, defaultValue);
	}
}
