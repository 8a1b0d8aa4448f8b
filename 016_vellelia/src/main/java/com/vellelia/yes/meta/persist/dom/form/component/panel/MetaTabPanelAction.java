package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

/**
 * Reads and writes a MetaTabPanel through the common component attributes.
 */
public class MetaTabPanelAction extends MetaComponentAction<MetaTabPanel> {
}
