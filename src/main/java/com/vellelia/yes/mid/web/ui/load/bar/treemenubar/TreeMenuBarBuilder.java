/*
 * Builds a tree menu bar model together with its whole menu tree from metadata. load runs the
 * shared component loading, copies the bar's style, source, tag, default flag and menu type, then
 * picks the metadata that roots the tree. It hands that metadata back to the root builder, which
 * dispatches it to the builder for its type. The resulting TreeMenuEntry becomes the bar's root
 * entry.
 */
package com.vellelia.yes.mid.web.ui.load.bar.treemenubar;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.bar.treemenubar.TreeMenuBar;
import com.vellelia.yes.mid.web.form.component.bar.treemenubar.TreeMenuEntry;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuBar;
import com.vellelia.yigo.meta.solution.MetaProject;

public class TreeMenuBarBuilder extends BaseComponentBuilder<TreeMenuBar, MetaTreeMenuBar>{

	@Override
	public TreeMenuBar newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaTreeMenuBar meta, Object layout) throws Throwable {
		return new TreeMenuBar(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form formModel,
			AbstractModelObject parent, TreeMenuBar model, MetaTreeMenuBar meta, Object layoutXML,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, formModel, parent, model, meta, layoutXML, hook);
		model.setStyle(meta.getType());
		model.setSource(meta.getSource());
		model.setTag(meta.getTag());
		model.setDefault(meta.getIsDefault());
		model.setMenuType(meta.getMenuType());
		
		AbstractMetaObject metaRoot = null;
		// This reads the flag just copied onto the model, so it must follow setDefault. A default
		// bar shows the project's entry tree, looked up in the global meta factory by the key of
		// the project that owns this form; any other bar is rooted at its own item collection.
		if(model.isDefault()) {
			IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
			MetaProject metaProject = formModel.getMetaForm().getProject();
			
			metaRoot = metaFactory.getMetaEntry(metaProject.getKey());
		}else {
			metaRoot = meta.getItemCollection();
		}
		// The bar model is passed as the parent, and the child build gets no layout and no hook.
		// The cast holds only if the root metadata builds to a TreeMenuEntry.
		TreeMenuEntry rootModel = (TreeMenuEntry) builder.build(builder, formModel, model, metaRoot, null, null);
		model.setRootEntryModel(rootModel);
	}
	
}
