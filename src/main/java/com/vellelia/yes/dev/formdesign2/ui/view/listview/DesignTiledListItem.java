/*
 * A BaseLayoutList design item that overrides nothing but the component type, which is 258.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

public class DesignTiledListItem extends BaseLayoutList {
	public DesignTiledListItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	public int getComponentType() {
		return 258;
	}
}
