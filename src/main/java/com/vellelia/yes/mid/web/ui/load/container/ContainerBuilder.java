/*
 * Builds a Container model and can embed another form inside it. load copies the key, caption and
 * merge-operation flag. When that flag is set, it also records this container on the outer form as
 * its merge-operation container. It then resolves an inner form key: a non-empty formula is
 * evaluated on the outer form, and otherwise the definition's default form key is used. When a
 * non-empty key results, that form's definition is fetched from the meta factory, built as a child
 * of the outer form hosted in this container, and added as pane 0. Whatever the key, the container
 * ends up as the form's default container.
 */
package com.vellelia.yes.mid.web.ui.load.container;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.Container;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.WebProxyUIBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.container.MetaContainer;
import com.vellelia.yigo.view.model.IForm;

public class ContainerBuilder extends BaseComponentBuilder<Container, MetaContainer> {

	@Override
	public Container newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, MetaContainer metaComponent, Object layoutInfo) throws Throwable {
		return new Container(null, metaComponent.getStyle(), formModel, parent);
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel,
			AbstractModelObject parent, Container containerModel, MetaContainer metaComponent, Object layoutInfo,
			IModelBuilderHook hook) throws Throwable {
		super.load(rootModelBuilder, formModel, parent, containerModel, metaComponent, layoutInfo, hook);
		
		containerModel.setKey(metaComponent.getKey());
		containerModel.setCaption(metaComponent.getCaption());
		containerModel.setMergeOperation(metaComponent.isMergeOperation());
		
		if(metaComponent.isMergeOperation()) {
			formModel.setMergeOperationContainer(metaComponent.getKey());
		}
		
		String formKey = null;
		String formulaFormKey = metaComponent.getFormulaFormKey(); 
		
		if(formulaFormKey != null && !formulaFormKey.isEmpty()) {
			// The formula's result is cast to String, so a formula that yields any other non-null
			// type fails here with a ClassCastException.
			formKey = (String) formModel.eval(0, formulaFormKey, null, null);
		}else{
			formKey = metaComponent.getDefaultFormKey();
		}
		
		// A null or empty key, from either source, skips embedding entirely, but the container
		// still becomes the default container after this block.
		if(formKey != null && !formKey.isEmpty()) {
			Container defaultContainer = (Container) formModel.getDefaultContainer();
			if(defaultContainer == null) {
				defaultContainer = (Container) formModel.getContainer();
			}
			
			MidVE ve = (MidVE) formModel.getVEHost().getVE();
			IMetaFactory factory = ve.getMetaFactory();
			MetaForm metaForm = factory.getMetaForm(formKey);
			
			WebProxyUIBuilder builder = new WebProxyUIBuilder();
			builder.setVEHost(formModel.getVEHost());
			builder.setFormSite(formModel.getFormSite());
			builder.setMetaForm(metaForm);
			builder.setContainer(containerModel);
			builder.setParentForm(formModel);
			IForm innerForm = builder.build(null);
			
			containerModel.addPane(formModel, innerForm, 0);	
		}

		formModel.setDefaultContainer(containerModel);
	}

}
