/*
 * Copies the cell's icon and URL onto an icon control only where the control's own value is null.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaIcon;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class IconMerge {
	public static MetaIcon merge(MetaIcon src, MetaGridCell dest) {
		MetaIconProperties metaIcon = src.getProperties();
		MetaIconProperties extMetaIcon = (MetaIconProperties) dest.getProperties();
		// For example, a control icon of null and a cell icon of "a" gives the control "a", while
		// a control URL that is already set is kept.
		if (metaIcon.getIcon() == null) {
			metaIcon.setIcon(extMetaIcon.getIcon());
		}
		if (metaIcon.getUrl() == null) {
			metaIcon.setUrl(extMetaIcon.getUrl());
		}
		return src;
	}
}
