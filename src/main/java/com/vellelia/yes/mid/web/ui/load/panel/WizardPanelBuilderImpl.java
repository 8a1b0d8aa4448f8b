/*
 * Creates a WizardPanel model and fills it from wizard panel metadata. load runs the inherited
 * loading and PanelUtil's shared panel loading first, then copies the wizard position. It then
 * walks the wizard layout's items in order, building each referenced component through the root
 * builder and appending it as a child, so the step order follows the layout rather than the
 * panel's component list.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.WizardPanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutWizardItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaWizardLayout;

import java.util.Iterator;

public class WizardPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel>
{

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaPanel meta, Object layout) throws Throwable
	{
		return new WizardPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model,
			MetaPanel meta, Object layout, IModelBuilderHook hook) throws Throwable
	{
		super.load(builder, form, parent, model, meta, layout, hook);
		PanelUtil.load(model, meta);

		// These casts expect model to come from newModel, meta to be a MetaWizardPanel and layout
		// a MetaWizardLayout, such as the one WizardPanelBuilder makes with meta.newLayout();
		// anything else throws ClassCastException.
		WizardPanel wizardPanel = (WizardPanel) model;

		wizardPanel.setWizardPosition(((MetaWizardPanel) meta).getWizardPosition());

		MetaWizardLayout layoutImpl = (MetaWizardLayout) layout;

		Iterator<MetaLayoutWizardItem> it = layoutImpl.iterator();

		MetaLayoutWizardItem metaWizardItem = null;
		MetaComponent metaComponent = null;

		while (it.hasNext())
		{
			metaWizardItem = it.next();

			metaComponent = meta.getComponent(metaWizardItem.getKey());

			// Each item's key selects the component from meta, and the child is built with the
			// wizard panel as parent and a null layout and hook.
			BaseComponent childComponent = (BaseComponent) builder.build(builder, form, wizardPanel, metaComponent, null, null);

			wizardPanel.addChild(childComponent);
		}
	}

}
