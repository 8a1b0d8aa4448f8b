/*
 * Creates a WizardPanel and fills it from a wizard layout. After the base load and the shared
 * panel settings, it copies the wizard position from the meta, then iterates the layout's wizard
 * items in order. Each item's key picks a child meta component, which the root builder builds
 * recursively under the wizard panel, and the result is added as a child. No per-item sizes are
 * kept, unlike the split case.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.WizardPanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;

import java.util.Iterator;

public class WizardPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaPanel meta, Object layout) throws Throwable {
		return new WizardPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		PanelUtil.load(model, meta);
		WizardPanel wizardPanel = (WizardPanel) model;
		// The meta is declared as MetaPanel, but it must be a MetaWizardPanel or this cast throws
		// ClassCastException.
		wizardPanel.setWizardPosition(((MetaWizardPanel) meta).getWizardPosition());
		// The layout has to be a MetaWizardLayout, or this cast throws as well.
		MetaWizardLayout layoutImpl = (MetaWizardLayout) layout;
		Iterator<MetaLayoutWizardItem> it = layoutImpl.iterator();
		MetaLayoutWizardItem metaWizardItem = null;
		MetaComponent metaComponent = null;
		while (it.hasNext()) {
			metaWizardItem = it.next();
			metaComponent = meta.getComponent(metaWizardItem.getKey());
			// The child gets the wizard panel as its parent and null for both layout and hook.
			BaseComponent childComponent = (BaseComponent) builder.build(builder, form, wizardPanel, metaComponent,
					null, null);
			// Children follow the layout's item order, so with two items the first item's
			// component is child 0 and the second is child 1.
			wizardPanel.addChild(childComponent);
		}
	}
}
