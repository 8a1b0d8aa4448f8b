package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.entry.MetaEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A project as Solution.xml lists it (element Project of the ProjectCollection): its key and
 * caption, where it lies (a sub folder named by its key, or RefPath), and the diff projects it
 * takes part in. The loaded project and its entry are kept here once read.
 */
public class MetaProjectProfile extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Project";

	private String key = "";
	private String caption = "";
	private String refPath = "";
	private boolean isMobileFrom = false;
	/** Comma separated keys of the projects this (diff) project changes. */
	private String diffSourceProjects = "";
	/** The diff project that changes this project, "" for none. */
	private String diffProject = "";
	/**
	 * Null until set.
	 */
	private MetaProject project = null;
	private MetaEntry entry = null;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getRefPath() {
		return this.refPath;
	}

	public void setRefPath(String refPath) {
		this.refPath = refPath;
	}

	public boolean isMobileFrom() {
		return this.isMobileFrom;
	}

	public void setIsMobileFrom(boolean isMobileFrom) {
		this.isMobileFrom = isMobileFrom;
	}

	public String getDiffSourceProjects() {
		return this.diffSourceProjects;
	}

	public void setDiffSourceProjects(String diffSourceProjects) {
		// Null is stored as "", so getDiffSourceProjectList can always split.
		this.diffSourceProjects = diffSourceProjects == null ? "" : diffSourceProjects;
	}

	/** The keys of getDiffSourceProjects(), blanks dropped. */
	public List<String> getDiffSourceProjectList() {
		// Example: " A, ,B" gives [A, B]. An empty string splits to [""], which trims to nothing,
		// so it gives an empty list.
		List<String> list = new ArrayList<String>();
		for (String s : this.diffSourceProjects.split(",")) {
			s = s.trim();
			if (!s.isEmpty()) {
				list.add(s);
			}
		}
		return list;
	}

	/** A project that names source projects is a diff project. */
	public boolean isDiffProject() {
		// The string is split again on every call.
		return !this.getDiffSourceProjectList().isEmpty();
	}

	public String getDiffProject() {
		return this.diffProject;
	}

	public void setDiffProject(String diffProject) {
		this.diffProject = diffProject;
	}

	public MetaProject getProject() {
		return this.project;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public MetaEntry getEntry() {
		return this.entry;
	}

	public void setEntry(MetaEntry entry) {
		this.entry = entry;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/**
	 * The project and entry are shared with the copy, not cloned, so both profiles point at the
	 * same loaded objects.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaProjectProfile newObject = new MetaProjectProfile();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.refPath = this.refPath;
		newObject.isMobileFrom = this.isMobileFrom;
		newObject.diffSourceProjects = this.diffSourceProjects;
		newObject.diffProject = this.diffProject;
		newObject.project = this.project;
		newObject.entry = this.entry;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProjectProfile();
	}
}
