/*
 * Panel handler for the border layout panel; all conversion comes from BasePanelJSONHandler, and
 * newInstance supplies the empty panel.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;

public class MetaBorderLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaBorderLayoutPanel>{
        
        @Override
        public MetaBorderLayoutPanel newInstance() {
        return new MetaBorderLayoutPanel();
    }
}
