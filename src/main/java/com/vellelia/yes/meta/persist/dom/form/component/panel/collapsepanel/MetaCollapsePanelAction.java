package com.vellelia.yes.meta.persist.dom.form.component.panel.collapsepanel;

import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaPanelAction;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapsePanel;

/**
 * Reads and writes a MetaCollapsePanel through the common component attributes.
 */
public class MetaCollapsePanelAction extends MetaPanelAction<MetaCollapsePanel> {
}
