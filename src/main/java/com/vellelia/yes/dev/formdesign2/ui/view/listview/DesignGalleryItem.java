/*
 * A BaseLayoutList design item that differs from its base only by reporting component type 257.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

public class DesignGalleryItem extends BaseLayoutList {
	public DesignGalleryItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	public int getComponentType() {
		return 257;
	}
}
