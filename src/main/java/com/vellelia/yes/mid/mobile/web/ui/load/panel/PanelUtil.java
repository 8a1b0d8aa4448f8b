/*
 * Copies the overflow, position and background-image settings of a panel meta onto its panel
 * model.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

public class PanelUtil {

	/**
	 * The split, tab and wizard delegates call this right after their base load.
	 */
	public static void load(BasePanel model, MetaPanel meta) {
		model.setOverflowX(meta.getOverflowX());
		model.setOverflowY(meta.getOverflowY());
		model.setPosition(meta.getPosition());
		model.setBackImage(meta.getBackImage());
		model.setBackImagePosition(meta.getBackImagePosition());
		model.setBackImageRepeatX(meta.isBackImageRepeatX());
		model.setBackImageRepeatY(meta.isBackImageRepeatY());
	}
}
