/*
 * Builds a TreeMenuEntry, a node of the menu tree, from either a MetaEntry or a
 * MetaTreeMenuItemCollection. It copies the node's fields and then builds each child through the
 * root builder. Leaf children come back as TreeMenuEntryItem models, and nested nodes return to
 * this builder, so the tree is built recursively with each node as its children's parent. The same
 * builder serves both the project-wide entry tree and a bar's own item collection.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.bar.treemenubar;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar.TreeMenuEntry;
import com.vellelia.yes.mid.mobile.web.form.component.bar.treemenubar.TreeMenuEntryItem;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuItem;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.form.component.bar.MetaTreeMenuItemCollection;

import java.util.Iterator;

public class TreeMenuEntryBuilder  extends AbstractModelBuilder<TreeMenuEntry, AbstractMetaObject>{

	@Override
	public TreeMenuEntry newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, AbstractMetaObject meta, Object layout) throws Throwable {
		return new TreeMenuEntry();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form models_form,
			AbstractModelObject parent, TreeMenuEntry models_model, AbstractMetaObject groups_meta, Object layoutXML,
			IModelBuilderHook hook) throws Throwable {
		
		// Metadata of any other type leaves the entry with no fields set and no children.
		if(groups_meta instanceof MetaEntry) {
			MetaEntry metaEntry = (MetaEntry) groups_meta;
			models_model.setKey(metaEntry.getKey());
			models_model.setCaption(metaEntry.getCaption());
			// Only MetaEntry supplies the open state, icon and style. A node built from an item
			// collection gets just a key and caption.
			models_model.setOpen(metaEntry.isOpen());
			models_model.setIcon(metaEntry.getIcon());
			models_model.setStyle(metaEntry.getStyle());
			loadTreeMenuEntry(builder, models_form, metaEntry, models_model);
		}
		
		else if(groups_meta instanceof MetaTreeMenuItemCollection) {
			MetaTreeMenuItemCollection metaItemCollection = (MetaTreeMenuItemCollection) groups_meta;
			models_model.setKey(metaItemCollection.getKey());
			models_model.setCaption(metaItemCollection.getCaption());
			// Overload resolution picks the private load below, because the argument list matches
			// its MetaTreeMenuItemCollection signature rather than the public override.
			load(builder, models_form, metaItemCollection, models_model);
		}
		
		
		
	}
	
	private void loadTreeMenuEntry(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form models_Form,
			MetaEntry metaRoot, TreeMenuEntry rootModel) throws Throwable {
		
		if (metaRoot != null) {
			AbstractCompositeObject child = null;
			TreeMenuEntryItem entryItemModel;
			TreeMenuEntry entryModel;
			for (int i = 0; i < metaRoot.size(); i++) {
				child = metaRoot.get(i);
				
				// Composite type 0 is built as a leaf item and any other value as a nested entry.
				// Both casts rely on the root builder returning the matching model type.
				if(child.getCompositeType()==0) { //item
					entryItemModel = (TreeMenuEntryItem) (builder).build(builder,
							models_Form, (AbstractModelObject) rootModel, child, null, null);
					rootModel.getChildItems().add(entryItemModel);
				}else {							//entry
					entryModel = (TreeMenuEntry) (builder).build(builder,
							models_Form, (AbstractModelObject) rootModel, child, null, null);
					rootModel.getChildItems().add(entryModel);
				}
				
			}
		}
		
	}
	/**
	 * Children are walked with the collection's iterator, so their order in the model matches the
	 * metadata order. A null collection adds nothing.
	 */
	private void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form models_Form,MetaTreeMenuItemCollection itemCollection,
			TreeMenuEntry entryModel) throws Throwable {
		if(itemCollection !=null) {
			Iterator<? extends AbstractMetaObject> it = itemCollection.iterator();
			AbstractMetaObject object = null;
			TreeMenuEntry childEntryModel = null;
			TreeMenuEntryItem itemModel = null;
			while(it.hasNext()) {
				object = it.next();
				// A TreeMenuItem is a leaf item; anything else is treated as a nested entry
				// and recurses through the root builder.
				if (object instanceof MetaTreeMenuItem) { //item
					itemModel = (TreeMenuEntryItem) builder.build(builder, models_Form, entryModel, object, null, null);
					entryModel.getChildItems().add(itemModel);
				}else {
					childEntryModel = (TreeMenuEntry) builder.build(builder, models_Form, entryModel, object, null, null);
					entryModel.getChildItems().add(childEntryModel);
				}
				
			}
			
		}
	}

}
