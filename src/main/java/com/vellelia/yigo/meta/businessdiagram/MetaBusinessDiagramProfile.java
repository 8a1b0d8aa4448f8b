package com.vellelia.yigo.meta.businessdiagram;

import com.vellelia.yigo.meta.base.MetaGenericProfile;

/**
 * A business diagram found in a project: its key, caption and where it lies.
 */
public class MetaBusinessDiagramProfile extends MetaGenericProfile {

	/**
	 * The diagram's own key. The project key belongs to the sub list that holds this profile.
	 */
	private String key = "";

	private String caption = "";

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
}
