/*
 * Copies the overflow, position and background-image settings from panel meta onto a panel model;
 * the flow, fluid-table and split builders call it right after their base load.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

public class PanelUtil {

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
