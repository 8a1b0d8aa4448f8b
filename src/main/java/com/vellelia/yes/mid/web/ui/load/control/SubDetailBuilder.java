/*
 * Builds a sub-detail container by handing its root component to whichever builder is registered
 * for that root's tag name, so the sub-detail adds no model object of its own. Its newModel and
 * load hooks do nothing, and the overridden build never calls them.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.UIBuilderMap;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

public class SubDetailBuilder extends AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> {
    
	public AbstractModelObject newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form model, AbstractModelObject parent, AbstractMetaObject metaObject, Object uiObject) throws Throwable {
		return	null;
	}

	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form context, AbstractModelObject parent, AbstractModelObject control, AbstractMetaObject metaObject, Object uiObject, IModelBuilderHook hook) throws Throwable {
		
	}

	public AbstractModelObject build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form context, AbstractModelObject parent, AbstractMetaObject metaObject, Object uiObject, IModelBuilderHook hook) throws Throwable {
	    // The cast throws a ClassCastException if this builder is ever mapped to a meta object
	    // that is not a sub-detail.
	    MetaSubDetail metaComp = (MetaSubDetail) metaObject;
	    MetaComponent panelComp = metaComp.getRoot();
	    AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> builder = UIBuilderMap.getBuilder(panelComp.getTagName());
		// The delegate gets the same parent, context and hook, so the root's model hangs directly
		// under the sub-detail's parent and is what this call returns.
		return builder.build(rootBuilder, context, parent, panelComp, uiObject, hook);
	}
	
}
