/*
 * Builds a MenuBar model from a MetaMenuBar as a tree of MenuEntry nodes. After the common
 * component loading, load walks the meta item collection recursively. Each MetaMenuItem becomes a
 * MenuEntryItem leaf, and each nested collection becomes a child MenuEntry filled by the same
 * walk. The resulting root entry is set on the MenuBar.
 */
package com.vellelia.yes.mid.web.ui.load.menubar;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.tree.MenuBar;
import com.vellelia.yes.mid.web.form.component.tree.MenuEntry;
import com.vellelia.yes.mid.web.form.component.tree.MenuEntryItem;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuBar;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItem;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItemCollection;

import java.util.Iterator;

public class MenuBarBuilder extends BaseComponentBuilder<MenuBar, MetaMenuBar> {

	@Override
	public MenuBar newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaMenuBar meta, Object layout) throws Throwable {
		return new MenuBar(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MenuBar model, MetaMenuBar meta, Object layout, IModelBuilderHook hook)
			throws Throwable {

		super.load(builder, form, parent, model, meta, layout, hook);

		// The root entry gets no key or caption; only the nested entries carry them.
		MenuEntry entryModel = new MenuEntry();
		MetaMenuItemCollection itemCollection = meta.getItemCollection();
		// This also runs when the meta has no item collection, and in that case the bar receives
		// an empty root entry.
		load(itemCollection, entryModel);
		model.setRootEntryModel(entryModel);
	}

	/**
	 * Recursion depth follows the nesting of the meta collections, and child order follows the
	 * meta iterator. For example, items [A, group B holding C] give a root with item A and entry
	 * B, and entry B holds item C.
	 */
	private void load(MetaMenuItemCollection itemCollection, MenuEntry entryModel) {

		if (itemCollection != null) {
			Iterator<? extends AbstractMetaObject> it = itemCollection.iterator();

			AbstractMetaObject object = null;
			MenuEntry childEntryModel;
			MetaMenuItemCollection childItemCollection;

			MenuEntryItem itemModel;
			MetaMenuItem metaItem;

			while (it.hasNext()) {
				object = it.next();

				// a MenuItem is a single menu item, anything else a nested collection
				if (object instanceof MetaMenuItem) {
					metaItem = (MetaMenuItem) object;
					itemModel = new MenuEntryItem();
					itemModel.setKey(metaItem.getKey());
					itemModel.setCaption(metaItem.getCaption());
					entryModel.add(itemModel);
				} else {
					// An object that is not a MetaMenuItem must be a MetaMenuItemCollection; any
					// other type makes this cast throw ClassCastException.
					childItemCollection = (MetaMenuItemCollection) object;
					childEntryModel = new MenuEntry();
					childEntryModel.setKey(childItemCollection.getKey());
					childEntryModel.setCaption(childItemCollection.getCaption());
					// The child entry is attached to its parent before its own children are
					// loaded, so the tree is linked top-down.
					entryModel.add(childEntryModel);
					load(childItemCollection, childEntryModel);
				}
			}
		}
	}

}
