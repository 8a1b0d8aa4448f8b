package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaPanelAction;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

/**
 * Reads and writes a MetaGridLayoutPanel through the common component attributes.
 */
public class MetaGridLayoutPanelAction extends MetaPanelAction<MetaGridLayoutPanel> {
}
