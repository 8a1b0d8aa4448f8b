/*
 * Turns a MetaBlock into a Block model: newModel returns an empty Block and load only stores the
 * metadata on it. The block's root panel is built and attached separately by BodyBuilder.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.mid.web.form.Block;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;

public class BlockBuilder extends AbstractModelBuilder<Block,MetaBlock> {

	@Override
	public Block newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaBlock meta, Object layout) throws Throwable {
		return new Block();
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Block model, MetaBlock meta, Object layout,IModelBuilderHook hook) throws Throwable {
		// No child models are built here; the caller sets the block's root model after this
		// returns.
		model.setMetaBlock(meta);
	}
	

}
