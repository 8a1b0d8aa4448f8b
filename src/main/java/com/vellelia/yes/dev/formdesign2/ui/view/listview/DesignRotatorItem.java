/*
 * A BaseLayoutList design item that adds nothing to its base except component type 256.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

public class DesignRotatorItem extends BaseLayoutList {
	public DesignRotatorItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	public int getComponentType() {
		return 256;
	}
}
