/*
 * Fills a TreeMenuEntryItem, a leaf of the menu tree, from either a project entry item or a
 * tree-menu item in a bar's own collection. newModel only creates the empty item.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.bar.treemenubar;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar.TreeMenuEntryItem;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuItem;

public class TreeMenuEntryItemBuilder extends AbstractModelBuilder<TreeMenuEntryItem, AbstractMetaObject>{

	@Override
	public TreeMenuEntryItem newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, AbstractMetaObject meta, Object layout) throws Throwable {
		return new TreeMenuEntryItem();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form models_form,
			AbstractModelObject parent, TreeMenuEntryItem model, AbstractMetaObject groups_meta,
			Object layoutXML, IModelBuilderHook hook) throws Throwable {
		
		// MetaEntryItem carries the full set of fields, including short keys and the enable and
		// visible settings. For any other metadata type the item stays empty.
		if(groups_meta instanceof MetaEntryItem) {
			MetaEntryItem metaEntryItem = (MetaEntryItem) groups_meta;
			model.setKey(metaEntryItem.getKey());
			model.setCaption(metaEntryItem.getCaption());
			model.setShortKeys(metaEntryItem.getShortKeys());
			model.setType(metaEntryItem.getType());
			model.setFormKey(metaEntryItem.getFormKey());
			model.setAction(metaEntryItem.getAction());
			model.setEnable(metaEntryItem.getEnable());
			model.setVisible(metaEntryItem.getVisible());
			model.setParameters(metaEntryItem.getParameters());
		}
		else if(groups_meta instanceof MetaTreeMenuItem) {
			MetaTreeMenuItem metaEntryItem = (MetaTreeMenuItem) groups_meta;
			model.setKey(metaEntryItem.getKey());
			model.setCaption(metaEntryItem.getCaption());
			model.setType(metaEntryItem.getType());
			model.setFormKey(metaEntryItem.getFormKey());
			model.setAction(metaEntryItem.getAction());
			model.setParameters(metaEntryItem.getParameters());
		}
		
		
	}

}
