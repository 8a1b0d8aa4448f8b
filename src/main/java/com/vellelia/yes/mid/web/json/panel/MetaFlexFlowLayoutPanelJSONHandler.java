/*
 * Panel handler for the flex flow layout panel; conversion is inherited, and newInstance provides
 * the empty panel.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;

public class MetaFlexFlowLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaFlexFlowLayoutPanel>{
        
        @Override
        public MetaFlexFlowLayoutPanel newInstance() {
        return new MetaFlexFlowLayoutPanel();
    }
}
