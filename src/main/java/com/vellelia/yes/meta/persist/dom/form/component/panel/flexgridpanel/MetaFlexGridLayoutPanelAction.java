package com.vellelia.yes.meta.persist.dom.form.component.panel.flexgridpanel;

import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaPanelAction;
import com.vellelia.yigo.meta.form.component.panel.flexgridpanel.MetaFlexGridLayoutPanel;

/**
 * Reads and writes a MetaFlexGridLayoutPanel through the common component attributes.
 */
public class MetaFlexGridLayoutPanelAction extends MetaPanelAction<MetaFlexGridLayoutPanel> {
}
