package com.vellelia.yes.meta.persist.dom.form.component.panel.tablepanel;

import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaPanelAction;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

/**
 * Reads and writes a MetaFluidTableLayoutPanel through the common component attributes.
 */
public class MetaFluidTableLayoutPanelAction extends MetaPanelAction<MetaFluidTableLayoutPanel> {
}
