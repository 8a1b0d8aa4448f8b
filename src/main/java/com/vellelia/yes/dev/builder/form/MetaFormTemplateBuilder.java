/*
 * Stores a project profile, folder path, key, caption and form type given to its constructor,
 * which assigns them unchecked.
 */
package com.vellelia.yes.dev.builder.form;

import com.vellelia.yigo.meta.solution.MetaProjectProfile;

public class MetaFormTemplateBuilder {

	private MetaProjectProfile project = null;

	private String foldPath = "";

	private String key = "";

	private String caption = "";

	/**
	 * The only constructor always overwrites this -1 default.
	 */
	private int formType = -1;

	public MetaFormTemplateBuilder(MetaProjectProfile project, String foldPath, String key, String caption, int formType) {
		this.project = project;
		this.foldPath = foldPath;
		this.key = key;
		this.caption = caption;
		this.formType = formType;
	}
}
