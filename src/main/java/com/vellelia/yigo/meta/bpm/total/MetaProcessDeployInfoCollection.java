/*
 * Collection of deploy-info entries. Child tags equal to DeployInfo, ignoring case, create
 * MetaProcessDeployInfo objects, and toString renders the whole collection as an XML-like block of
 * text.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

public class MetaProcessDeployInfoCollection extends AbstractBPMCollection<MetaProcessDeployInfo> {

	public final static String TAG_NAME = "DeployInfoCollection";

	public MetaProcessDeployInfoCollection() {
		super();
	}

	@Override
	protected MetaProcessDeployInfo createChildMetaElement(String tagName) {
		MetaProcessDeployInfo child = null;
		if (tagName.equalsIgnoreCase("DeployInfo")) {
			child = new MetaProcessDeployInfo();
		}
		return child;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProcessDeployInfoCollection();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The output opens with the tag and a newline, then each entry is indented two spaces and
		// writes itself through appendString, and the closing tag ends it; an empty collection
		// gives just the two tag lines.
		sb.append("<").append(TAG_NAME).append(">\n");
		for (MetaProcessDeployInfo info : this) {
			sb.append("  ");
			info.appendString(sb);
		}
		sb.append("</").append(TAG_NAME).append(">\n");
		return sb.toString();
	}
}
