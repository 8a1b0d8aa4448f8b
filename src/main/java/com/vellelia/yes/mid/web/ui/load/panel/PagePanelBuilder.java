/*
 * Creates the model for page panels; everything else comes from BasePanelBuilder, and this class
 * only supplies a new PagePanel under the given parent.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.PagePanel;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaPagePanel;

public class PagePanelBuilder extends BasePanelBuilder<PagePanel, MetaPagePanel> {

    @Override
    public PagePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPagePanel meta, Object layout)
            throws Throwable {
        // The layout argument is not used.
        return new PagePanel(form, parent);
    }

}
