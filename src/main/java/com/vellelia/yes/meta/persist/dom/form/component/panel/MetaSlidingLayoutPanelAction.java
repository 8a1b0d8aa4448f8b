package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;

/**
 * Reads and writes a MetaSlidingLayoutPanel through the common component attributes.
 */
public class MetaSlidingLayoutPanelAction extends MetaPanelAction<MetaSlidingLayoutPanel> {
}
