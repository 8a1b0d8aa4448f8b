/*
 * Converts menu bar metadata into a MenuBar model whose menu is a tree of MenuEntry nodes. The
 * public load first runs the shared component loading. It then creates a root MenuEntry, fills it
 * recursively from the metadata's item collection, and attaches it to the bar. Plain menu items
 * become MenuEntryItem leaves carrying a key and caption. Nested collections become child
 * MenuEntry nodes, which the same recursion fills.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.menubar;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.tree.MenuBar;
import com.vellelia.yes.mid.mobile.web.form.component.tree.MenuEntry;
import com.vellelia.yes.mid.mobile.web.form.component.tree.MenuEntryItem;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuBar;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItem;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItemCollection;

import java.util.Iterator;

public class MenuBarBuilder extends BaseComponentBuilder<MenuBar, MetaMenuBar> {

	@Override
	public MenuBar newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaMenuBar meta, Object layout) throws Throwable {
		return new MenuBar(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MenuBar model, MetaMenuBar meta, Object layout,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		
		// The root entry gets no key or caption; it only holds the top-level items.
		MenuEntry entryModel = new MenuEntry();
		
		MetaMenuItemCollection itemCollection = meta.getItemCollection();
		// If the bar has no item collection, the root entry stays empty but is still attached.
		this.load(itemCollection, entryModel);
		
		model.setRootEntryModel(entryModel);
	}
	
	/**
	 * Walks one collection level and adds children in metadata order. Each nested collection is
	 * added to its parent before the recursion fills it, so the recursion depth equals the nesting
	 * depth of the menu.
	 */
	private void load(MetaMenuItemCollection itemCollection, MenuEntry entryModel) {
		if (itemCollection != null) {
			Iterator<? extends AbstractMetaObject> it = itemCollection.iterator();
			AbstractMetaObject object = null;
			while (it.hasNext()) {
				object = it.next();
				// a MenuItem is a single menu item, anything else a nested collection
				if (object instanceof MetaMenuItem) {
					MetaMenuItem metaItem = (MetaMenuItem)object;
					MenuEntryItem itemModel = new MenuEntryItem();
					itemModel.setKey(metaItem.getKey());
					itemModel.setCaption(metaItem.getCaption());
					entryModel.add(itemModel);
					
				} else {
					MetaMenuItemCollection childItemCollection = (MetaMenuItemCollection)object;
					MenuEntry childEntryModel = new MenuEntry();
					childEntryModel.setKey(childItemCollection.getKey());
					childEntryModel.setCaption(childItemCollection.getCaption());
					entryModel.add(childEntryModel);
					
					load(childItemCollection, childEntryModel);
				}
			}
		}
		
	}

}
