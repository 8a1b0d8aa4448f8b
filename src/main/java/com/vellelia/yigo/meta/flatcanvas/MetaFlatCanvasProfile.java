package com.vellelia.yigo.meta.flatcanvas;

import com.vellelia.yigo.meta.base.MetaGenericProfile;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;

/**
 * A flat canvas (paper) found in a project: its key and caption, where it lies, and the paper
 * once it has been read.
 */
public class MetaFlatCanvasProfile extends MetaGenericProfile {

	/**
	 * Key and caption start as empty text, not null.
	 */
	private String key = "";

	private String caption = "";

	/**
	 * Only set from outside; the profile never reads the paper itself.
	 */
	private MetaFCPaper metaPaper = null;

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

	/**
	 * Null until the paper has been read.
	 */
	public MetaFCPaper getMetaPaper() {
		return metaPaper;
	}

	public void setMetaPaper(MetaFCPaper metaPaper) {
		this.metaPaper = metaPaper;
	}
}
