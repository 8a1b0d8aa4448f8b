/*
 * Builds a Body model by walking the MetaBody's elements in order and building each one through
 * the root builder. A block becomes a Block model whose root component is then built beneath it
 * and attached as its root model. An HTML section is built directly under the body, and any other
 * element type is ignored. Built children are added to the body in metadata order.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.mid.web.form.Block;
import com.vellelia.yes.mid.web.form.Body;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaHtmlSection;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public class BodyBuilder extends AbstractModelBuilder<Body, MetaBody> {
	@Override
	public Body newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaBody meta, Object layout) {
		return new Body();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Body model, MetaBody meta, Object layout, IModelBuilderHook hook) throws Throwable {
		model.setMetaBody(meta);
		// Each element is cast to MetaComponent before the type checks, so an element of any other
		// type throws ClassCastException.
		int elementCount = meta.size();
		for (int i = 0; i < elementCount; i++) {
			MetaComponent metaObject = (MetaComponent) meta.get(i);
			// The casts through Object let these instanceof checks compile whether or not
			// MetaBlock and MetaHtmlSection extend MetaComponent.
			if ((Object) metaObject instanceof MetaBlock) {
				MetaBlock metaBlock = (MetaBlock) (Object) metaObject;
				// The block is built with the body as parent and with null layout and hook. Its
				// root component is then built with the block as parent, so the component tree
				// nests under the block model.
				Block formTagModel = (Block) builder.build(builder, form, model, metaBlock, null, null);
				MetaComponent rootComponent = metaBlock.getRoot();
				AbstractModelObject rootPanelModel = builder.build(builder, form, formTagModel, rootComponent, null, null);
				formTagModel.setRootModel(rootPanelModel);
				// The block is added to the body only after its root model is set.
				model.addChild(formTagModel);
			} else if((Object) metaObject instanceof MetaHtmlSection){
				AbstractModelObject htmlSectionModel = builder.build(builder, form, model, metaObject, null, null);
				model.addChild(htmlSectionModel);
			}
		}
	}
}
