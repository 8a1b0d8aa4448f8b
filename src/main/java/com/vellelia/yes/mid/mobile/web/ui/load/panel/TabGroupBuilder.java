/*
 * Builds TabGroup models from MetaTabGroup definitions; the base component builder runs the build
 * and loading and asks this class only for the new model.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.TabGroup;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;

public class TabGroupBuilder extends BaseComponentBuilder<TabGroup, MetaTabGroup> {

	@Override
	public TabGroup newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaTabGroup meta, Object layout) throws Throwable {
		// Only the form and parent are bound; meta and layout are not read here.
		return new TabGroup(form, parent);
	}

}
