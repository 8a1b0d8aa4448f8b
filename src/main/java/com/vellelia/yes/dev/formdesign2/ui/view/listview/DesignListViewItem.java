/*
 * A BaseLayoutList design item whose only own behaviour is reporting component type 216.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

public class DesignListViewItem extends BaseLayoutList {

	public DesignListViewItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	public int getComponentType() {
		return 216;
	}
}
