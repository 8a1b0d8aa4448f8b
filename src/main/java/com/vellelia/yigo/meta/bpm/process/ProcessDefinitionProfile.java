package com.vellelia.yigo.meta.bpm.process;

import com.vellelia.yigo.meta.solution.MetaProject;

import org.json.JSONObject;

/**
 * One version of a process found in a solution: where its definition lies (a resource of a
 * project, or JSON stored in the database with the unserializer that reads it) and, once loaded,
 * the definition itself.
 */
public class ProcessDefinitionProfile {

	private String key = "";

	private String caption = "";

	/**
	 * 1 matches the version the scan load assumes when a file gives no Version.
	 */
	private int version = 1;

	private String resource = "";

	private MetaProject project = null;

	private String sourceType = "";

	/**
	 * Set together with jsonUnserializer when the definition comes from the database rather than a
	 * project resource.
	 */
	private JSONObject definationJson = null;

	private IJsonUnserializer jsonUnserializer = null;

	/**
	 * The loaded definition; only setDefination fills it.
	 */
	private MetaProcess defination = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public MetaProject getProject() {
		return project;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	/**
	 * "DB" for a definition kept in the database, else the definition is a project resource.
	 */
	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public JSONObject getDefinationJson() {
		return definationJson;
	}

	public void setDefinationJson(JSONObject definationJson) {
		this.definationJson = definationJson;
	}

	public IJsonUnserializer getJsonUnserializer() {
		return jsonUnserializer;
	}

	public void setJsonUnserializer(IJsonUnserializer jsonUnserializer) {
		this.jsonUnserializer = jsonUnserializer;
	}

	/**
	 * Null until a definition is set.
	 */
	public MetaProcess getDefination() {
		return defination;
	}

	/**
	 * The definition is post processed (node lookups, fork and join pairing) as it is set; null
	 * clears it.
	 */
	public void setDefination(MetaProcess defination) {
		// The definition is stored before it is post processed, so if doPostProcess throws, the
		// unprocessed definition stays set.
		this.defination = defination;
		if (defination != null) {
			// This runs on every call, so setting the same definition again processes it again.
			defination.doPostProcess();
		}
	}
}
