package com.vellelia.yes.meta.persist.dom.form.component.panel.flexgridpanel;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.panel.flexgridpanel.MetaFlexGridLayoutPanel;

/**
 * Reads and writes a MetaFlexGridLayoutPanel through the common component attributes.
 */
public class MetaFlexGridLayoutPanelAction extends MetaComponentAction<MetaFlexGridLayoutPanel> {
}
