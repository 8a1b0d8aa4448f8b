package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaLinearLayoutPanel;

/**
 * Reads and writes a MetaLinearLayoutPanel through the common component attributes.
 */
public class MetaLinearLayoutPanelAction extends MetaPanelAction<MetaLinearLayoutPanel> {
}
