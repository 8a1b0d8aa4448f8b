/*
 * Builds a wizard panel model by trying the inherited panel build first and, only when that yields
 * null, handing the work to a WizardPanelBuilderImpl created once in the constructor.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;

public class WizardPanelBuilder extends BasePanelBuilder<BasePanel, MetaWizardPanel>
{

	private WizardPanelBuilderImpl impl = null;

	public WizardPanelBuilder()
	{
		impl = new WizardPanelBuilderImpl();
	}

	@Override
	public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaWizardPanel meta, Object layout, IModelBuilderHook hook) throws Throwable
	{
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if (result == null){
			// The fallback path ignores the layout argument and passes a fresh layout from
			// meta.newLayout(), which the impl casts to MetaWizardLayout.
			result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}
	
	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaWizardPanel meta, Object layout) throws Throwable
	{
		// Returns no model; the WizardPanel itself is created in WizardPanelBuilderImpl.newModel.
		return null;
	}

}
