package com.vellelia.yigo.meta.businessdiagram;

import java.util.ArrayList;

/**
 * The business diagrams of one project (key = project key), in the order they were found.
 */
public class MetaBusinessDiagramSubList extends ArrayList<MetaBusinessDiagramProfile> {

	private static final long serialVersionUID = 1L;

	/**
	 * MetaBusinessDiagramList uses this as its map key, so change it only before the list is added
	 * there.
	 */
	private String key = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
