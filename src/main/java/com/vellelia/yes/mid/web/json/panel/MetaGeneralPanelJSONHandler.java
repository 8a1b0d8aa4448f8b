/*
 * Panel handler for the general panel; conversion is inherited from BasePanelJSONHandler, and
 * newInstance supplies the empty panel.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaGeneralPanel;

public class MetaGeneralPanelJSONHandler extends BasePanelJSONHandler<MetaGeneralPanel>{
        
        @Override
        public MetaGeneralPanel newInstance() {
        return new MetaGeneralPanel();
    }
}
