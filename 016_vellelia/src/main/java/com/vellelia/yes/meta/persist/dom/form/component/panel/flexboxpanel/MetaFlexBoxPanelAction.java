package com.vellelia.yes.meta.persist.dom.form.component.panel.flexboxpanel;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.meta.form.component.panel.FlexBoxPanel.MetaFlexBoxPanel;

/**
 * Reads and writes a MetaFlexBoxPanel through the common component attributes.
 */
public class MetaFlexBoxPanelAction extends MetaComponentAction<MetaFlexBoxPanel> {
}
