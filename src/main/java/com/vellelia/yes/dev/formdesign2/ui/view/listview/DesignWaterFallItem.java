/*
 * A BaseLayoutList design item that differs from its base only by reporting component type 259.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

public class DesignWaterFallItem extends BaseLayoutList {
	public DesignWaterFallItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	public int getComponentType() {
		return 259;
	}
}
