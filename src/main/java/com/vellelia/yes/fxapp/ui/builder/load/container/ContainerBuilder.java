/*
 * Builds a container component from its metadata and, when a form key resolves, fills it with a
 * nested form. The inherited build returns the container. This class then registers it on the
 * owning form as the default or merge-operation container, picks the inner form key from a formula
 * or a fixed default, and drives a fresh form builder that targets this container with the current
 * form as parent. create attaches the new container to the window of the form's own container,
 * applies the style and builds it before returning.
 */
package com.vellelia.yes.fxapp.ui.builder.load.container;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.container.Container;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;
import com.vellelia.yigo.view.model.component.container.IWindow;

public class ContainerBuilder extends BaseComponentBuilder<Container, MetaContainer> {

	@Override
	public Container build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaContainer meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		Container container = super.build(builder, form, parent, meta, layout, null);

		// Only metadata flagged as default replaces the form's default container; in every other
		// case the form's setting is left as it was.
		if (meta.isDefault()) {
			form.setDefaultContainer(container);
		}
		container.setMergeOperation(meta.isMergeOperation());
		// The flag is copied onto the container in every case, but the form records this
		// container's key only when the flag is true.
		if(meta.isMergeOperation()) {
			form.setMergeOperationContainer(meta.getKey());
		}
		
		String formKey = null;
		String formulaFormKey = meta.getFormulaFormKey();
		// A non-empty formula takes precedence over the default key. Its result is cast to String,
		// so the formula must yield a string or null.
		if (formulaFormKey != null && !formulaFormKey.isEmpty()) {
			// 获取formKey
			formKey = (String) form.eval(0, formulaFormKey, null, null);
		} else {
			formKey = meta.getDefaultFormKey();
		}
		
		// A null or empty key from either source leaves the container empty, and no inner form is
		// built.
		if (formKey != null && !formKey.isEmpty()) {
			VE ve = form.getVE();
			IMetaFactory metaFactory = ve.getMetaFactory();
			// The inner form's metadata is looked up by key through the meta factory of the form's
			// VE.
			MetaForm innerMetaForm = metaFactory.getMetaForm(formKey);
			IFormBuilderFactory factory = FormBuilderFactory.getInstance();
			IFormBuilder formBuilder = factory.newBuilder();
			formBuilder.setVEHost(form.getVEHost());
			formBuilder.setFormSite(form.getFormSite());
			// All setters run before build, so the nested form is built with this form's host and
			// site, places its output in this container, and links back to the current form as its
			// parent.
			formBuilder.setContainer(container);
			formBuilder.setTarget(0);
			formBuilder.setMetaForm(innerMetaForm);
			formBuilder.setParentForm(form);
			formBuilder.build(null);
		}
		return container;
	}

	@Override
	public Container create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaContainer meta, Object layout) throws Throwable {
		// The window comes from the form's own container, so the form must already sit in a
		// container before a child container is created.
		IWindow win = form.getContainer().getWindow();
		Container container = new Container(win, form, parent);
		container.setStyle(meta.getStyle());
		container.build();
		return container;
	}

}
