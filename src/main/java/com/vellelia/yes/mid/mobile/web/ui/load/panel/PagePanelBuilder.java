/*
 * Supplies page panel models: the inherited panel build logic runs the process and calls back here
 * for a new PagePanel.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.PagePanel;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaPagePanel;

public class PagePanelBuilder extends BasePanelBuilder<PagePanel, MetaPagePanel> {

	@Override
	public PagePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaPagePanel meta, Object layout) throws Throwable {
		// Only the form and parent are used; meta and layout are not read when the panel is
		// created.
		return new PagePanel(form, parent);
	}

}
