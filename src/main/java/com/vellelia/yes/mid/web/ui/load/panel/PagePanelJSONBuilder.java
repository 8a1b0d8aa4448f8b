/*
 * Serializes a page panel using only the inherited base panel loading.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.ui.load.BasePanelJSONBuilder;
import com.vellelia.yigo.meta.form.component.panel.MetaPagePanel;

public class PagePanelJSONBuilder extends BasePanelJSONBuilder<MetaPagePanel>{

}
