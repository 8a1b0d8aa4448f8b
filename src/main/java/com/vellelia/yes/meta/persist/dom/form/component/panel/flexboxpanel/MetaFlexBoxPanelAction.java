package com.vellelia.yes.meta.persist.dom.form.component.panel.flexboxpanel;

import com.vellelia.yes.meta.persist.dom.form.component.panel.MetaPanelAction;
import com.vellelia.yigo.meta.form.component.panel.FlexBoxPanel.MetaFlexBoxPanel;

/**
 * Reads and writes a MetaFlexBoxPanel through the common component attributes.
 */
public class MetaFlexBoxPanelAction extends MetaPanelAction<MetaFlexBoxPanel> {
}
