/*
 * Panel handler for the column layout panel; conversion is inherited from BasePanelJSONHandler,
 * and newInstance supplies the empty panel.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaColumnLayoutPanel;

public class MetaColumnLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaColumnLayoutPanel>{
        
        @Override
        public MetaColumnLayoutPanel newInstance() {
        return new MetaColumnLayoutPanel();
    }
}
