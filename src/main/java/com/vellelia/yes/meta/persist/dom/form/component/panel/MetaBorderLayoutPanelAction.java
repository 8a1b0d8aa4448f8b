/*
 * Binds MetaBorderLayoutPanel to the shared MetaPanelAction attribute mapping and adds nothing.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yigo.meta.form.component.panel.MetaBorderLayoutPanel;

public class MetaBorderLayoutPanelAction extends MetaPanelAction<MetaBorderLayoutPanel> {

}
