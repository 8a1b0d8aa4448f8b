/*
 * Panel handler for the flow layout panel; conversion is inherited, and newInstance provides the
 * empty panel.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;

public class MetaFlowLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaFlowLayoutPanel>{
        
        @Override
        public MetaFlowLayoutPanel newInstance() {
        return new MetaFlowLayoutPanel();
    }
}
