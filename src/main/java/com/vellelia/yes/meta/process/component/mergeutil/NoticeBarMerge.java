/*
 * Calls merge on a notice-bar control's properties with the grid cell's notice-bar properties,
 * then returns the control.
 */
package com.vellelia.yes.meta.process.component.mergeutil;

import com.vellelia.yigo.meta.form.component.control.MetaNoticeBar;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNoticeBarProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class NoticeBarMerge {

	public static MetaNoticeBar merge(MetaNoticeBar src, MetaGridCell dest) {

		MetaNoticeBarProperties metaNoticeBar = src.getProperties();
		MetaNoticeBarProperties extMetaNoticeBar = (MetaNoticeBarProperties) dest.getProperties();

		metaNoticeBar.merge(extMetaNoticeBar);

		// Returns src itself, not a copy.
		return src;
	}

}
