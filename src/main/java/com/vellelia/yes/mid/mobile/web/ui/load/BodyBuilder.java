/*
 * Builds a form body from its metadata. load walks the body's elements in order. Each block is
 * built through the root builder, its root component is built with that block as parent and set as
 * its root model, and the block is then added to the body. HTML sections are built and added
 * directly. Elements of any other kind are skipped.
 */
package com.vellelia.yes.mid.mobile.web.ui.load;

import com.vellelia.yes.mid.mobile.web.form.Block;
import com.vellelia.yes.mid.mobile.web.form.Body;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaHtmlSection;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class BodyBuilder extends AbstractModelBuilder<Body, MetaBody> {
	public BodyBuilder(){
		super();
	}
	
	@Override
	public Body newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaBody meta, Object layout) {
		return new Body();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Body model, MetaBody meta, Object layout, IModelBuilderHook hook) throws Throwable {
		model.setMetaBody(meta);
		
		int elementCount = meta.size();
		for (int i = 0; i < elementCount; i++) {
			MetaComponent metaObject = (MetaComponent)meta.get(i);
			// Casting through Object lets the instanceof test compile however MetaBlock and
			// MetaHtmlSection relate to MetaComponent.
			if((Object)metaObject instanceof MetaBlock){
				MetaBlock metaBlock = (MetaBlock)(Object)metaObject;
				Block formTagModel = (Block)builder.build(builder, form, model, metaBlock, null, null);
				MetaComponent rootComponent=metaBlock.getRoot();
				// The root needs the block model as its parent, so it can only be built after the
				// block.
				AbstractModelObject rootPanelModel = builder.build(builder, form, formTagModel, rootComponent, null, null);
				formTagModel.setRootModel(rootPanelModel);
				// The block joins the body only after its root model is set.
				model.addChild(formTagModel);
			}else if((Object)metaObject instanceof MetaHtmlSection){
				AbstractModelObject htmlSectionModel=builder.build(builder, form, model, metaObject, null, null);
				model.addChild(htmlSectionModel);
			}
		}
	}

}
