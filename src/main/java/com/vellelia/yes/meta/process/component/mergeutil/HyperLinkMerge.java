/*
 * Merges a grid cell's hyperlink properties into a hyperlink control by calling merge on the
 * control's properties, returning the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class HyperLinkMerge {
	public static MetaHyperLink merge(MetaHyperLink src, MetaGridCell dest) {
		
		MetaHyperLinkProperties metaHyperLink = src.getProperties();
		// A null cell throws NullPointerException, and a mismatched properties type fails this
		// cast.
		MetaHyperLinkProperties extMetaHyperLink = (MetaHyperLinkProperties) dest.getProperties();
		metaHyperLink.merge(extMetaHyperLink);
		
		return src;
	}

}
