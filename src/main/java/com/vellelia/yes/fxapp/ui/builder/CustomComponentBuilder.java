/*
 * Builds custom controls: create() makes an instance of the class named by MetaCustom's impl
 * through ReflectHelper with the form's VE, binds it to the form, and wraps it with the meta user
 * data in a CustomComponent. build() adds nothing beyond BaseComponentBuilder's own build.
 */
package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.CustomComponent;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaCustom;
import com.vellelia.yigo.view.model.base.IComponent;

public class CustomComponentBuilder extends BaseComponentBuilder<CustomComponent, MetaCustom> {

	@Override
	public CustomComponent build(IRootComponentBuilder<BaseComponent, MetaComponent> rootCreator, Form root, BaseComponent parent,
			MetaCustom metaComponent, Object param, IComponentBuilderHook hook) throws Throwable {

		CustomComponent customComponent = super.build(rootCreator, root, parent, metaComponent, param, hook);
		return customComponent;
	}

	@Override
	public CustomComponent create(IRootComponentBuilder<BaseComponent, MetaComponent> rootCreator, Form root, BaseComponent parent,
			MetaCustom metaComponent, Object param) throws Throwable {
		String classtype = metaComponent.getImpl();
		CustomComponent customComponent = null;
		// A null or empty impl class leaves customComponent null, and that null is what create()
		// returns.
		if (classtype != null && !classtype.isEmpty()) {
			// The named class must implement IComponent, or the cast throws ClassCastException.
			IComponent implComponent = (IComponent) ReflectHelper.newInstance(root.getVE(), classtype);
			implComponent.setForm(root);
			customComponent = new CustomComponent(implComponent, root, metaComponent.getUserData(), root, parent);
		}
		return customComponent;
		
	}
}
