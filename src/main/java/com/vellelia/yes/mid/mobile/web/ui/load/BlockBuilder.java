/*
 * Builds the runtime model for a block of a form body: newModel creates an empty Block, and load
 * only attaches its metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load;

import com.vellelia.yes.mid.mobile.web.form.Block;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBlock;

public class BlockBuilder extends AbstractModelBuilder<Block, MetaBlock> {
	
	public BlockBuilder(){
		super();
	}

	@Override
	public Block newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaBlock meta, Object layout) throws Throwable {
		return new Block();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, Block model, MetaBlock meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// The block's root component is built and set afterwards by the body builder, not here.
		model.setMetaBlock(meta);
	}
	
}
