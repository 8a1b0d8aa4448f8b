/*
 * Builds the model for a wizard panel. It runs the inherited panel build first, and if that
 * returns null it delegates to a WizardPanelBuilderImpl with a new layout obtained from the meta.
 * The delegate is instantiated in the constructor and reused across builds.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaWizardPanel;

public class WizardPanelBuilder extends BasePanelBuilder<BasePanel, MetaWizardPanel> {

	/**
	 * Its newModel yields a WizardPanel.
	 */
	private WizardPanelBuilderImpl impl = null;

	public WizardPanelBuilder() {
		this.impl = new WizardPanelBuilderImpl();
	}

	@Override
	public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaWizardPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
		BasePanel result = super.build(builder, form, parent, meta, layout, hook);
		if (result == null) {
			// The caller's layout is replaced by meta.newLayout() on this path.
			result = this.impl.build(builder, form, parent, meta, meta.newLayout(), hook);
		}
		return result;
	}

	/**
	 * Returns null, so the panel comes from the base build or from the delegate.
	 */
	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaWizardPanel meta, Object layout) throws Throwable {
		return null;
	}

}
