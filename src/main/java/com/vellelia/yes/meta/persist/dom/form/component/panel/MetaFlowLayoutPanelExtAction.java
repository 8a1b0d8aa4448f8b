/*
 * Binds MetaFlowLayoutPanel to MetaPanelExtAction, which reads panel attributes on load but saves
 * none.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;

public class MetaFlowLayoutPanelExtAction extends MetaPanelExtAction<MetaFlowLayoutPanel> {

}
