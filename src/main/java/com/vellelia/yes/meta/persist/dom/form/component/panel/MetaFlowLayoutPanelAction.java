/*
 * Binds MetaFlowLayoutPanel to the shared MetaPanelAction attribute mapping and adds nothing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;

public class MetaFlowLayoutPanelAction extends MetaPanelAction<MetaFlowLayoutPanel> {

}
