/*
 * A BaseLayoutList design item distinguished from its base only by reporting component type 263.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

public class DesignRotatorListItem extends BaseLayoutList {
	public DesignRotatorListItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	public int getComponentType() {
		return 263;
	}
}
