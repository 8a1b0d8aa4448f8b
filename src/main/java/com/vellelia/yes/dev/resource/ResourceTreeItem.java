/*
 * A string-valued tree node that carries a resource's metadata: type and subtype codes, key,
 * caption, file path, owning solution and project profile, deploy and i18n flags, and an extend
 * value. The caption is both a field and the node's displayed value, and setCaption keeps the two
 * in step.
 */
package com.vellelia.yes.dev.resource;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.meta.solution.MetaSolution;

import javafx.scene.control.TreeItem;

public class ResourceTreeItem extends TreeItem<String>{
	
	private String tagName = "";
	/**
	 * Both codes start at -1; ResourceTreeHandler treats type 2 as a folder and type 3 as a file.
	 */
	private int type = -1;
	private int subType = -1;
	private String key = null;
	private String caption = null;
	private String resource = null;
	private MetaSolution solution = null;
	private MetaProjectProfile projectProfile = null;
	private boolean isDeploy = false;
	private boolean isI18nFile = false;
	private String extend = null;
	/**
	 * There is no setter, so the solution path stays as given to the constructor even after the
	 * item is moved.
	 */
	private String solutionPath = null;
	
	
	public ResourceTreeItem(int type, int subType, String key, String caption, String resource, String solutionPath) {
		super(caption);
		this.resource = resource;
		this.type = type;
		this.subType = subType;
		this.key = key;
		this.caption = caption;
		this.solutionPath = solutionPath;
	}
	
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
	public String getTagName() {
		return this.tagName;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return this.type;
	}
	
	public void setSubType(int subType) {
		this.subType = subType;
	}
	
	public int getSubType() {
		return this.subType;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	/**
	 * Updates the TreeItem value too, so the displayed text changes with the caption.
	 */
	public void setCaption(String caption) {
		this.caption = caption;
		this.setValue(caption);
	}
	
	public String getCaption() {
		return this.caption;
	}
	
	public String getResource() {
		return this.resource;
	}
	
	/**
	 * Changes only the stored path; ResourceTreeHandler calls this after a move, once the file is
	 * renamed on disk.
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}
	
	public void setSolution(MetaSolution solution) {
		this.solution = solution;
	}
	
	public MetaSolution getSolution() {
		return this.solution;
	}
	
	public void setProjectProfile(MetaProjectProfile projectProfile) {
		this.projectProfile = projectProfile;
	}
	
	public MetaProjectProfile getProjectProfile() {
		return this.projectProfile;
	}
	
	public boolean isDeploy() {
		return this.isDeploy;
	}
	
	public void setDeploy(boolean isDeploy) {
		this.isDeploy = isDeploy;
	}
	
	public boolean isI18nFile() {
		return this.isI18nFile;
	}
	
	public void setI18nFile(boolean isI18nFile) {
		this.isI18nFile = isI18nFile;
	}
	
	public String getExtend() {
		return this.extend;
	}
	
	public void setExtend(String extend) {
		this.extend = extend;
	}
	
	public boolean isVest() {
		if (!StringUtil.isBlankOrNull(extend)) {
			return true;
		}
		return false;
	}

	public String getSolutionPath() {
		return this.solutionPath;
	}
}
