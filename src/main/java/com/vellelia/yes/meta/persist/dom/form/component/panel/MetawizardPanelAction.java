package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;

/**
 * Reads and writes a MetaWizardPanel through the common component attributes.
 */
public class MetawizardPanelAction extends MetaPanelAction<MetaWizardPanel> {
}
