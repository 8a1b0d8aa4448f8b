/*
 * Turns a menu-bar meta into a MenuBar control: create makes the bare control from the form and
 * parent, and build runs the base build, then adds at most one menu built from the meta's item
 * collection. Each item becomes a key and caption pair, and every caption is passed through
 * ViewI18NUtil.checkString with the form.
 */
package com.vellelia.yes.fxapp.ui.builder.load.bar;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.bar.MenuBar;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuBar;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItem;
import com.vellelia.yigo.meta.form.component.bar.MetaMenuItemCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a MenuBar with a menu of its meta's items (captions in the form's language).
 */
public class MenuBarBuilder extends BaseComponentBuilder<MenuBar, MetaMenuBar> {

	@Override
	public MenuBar build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaMenuBar meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		MenuBar menuBar = super.build(builder, form, parent, meta, layout, hook);
		MetaMenuItemCollection collection = meta.getItemCollection();
		// A meta with no item collection yields a menu bar with no menu added.
		if (collection != null) {
			List<String[]> items = new ArrayList<String[]>();
			for (MetaMenuItem item : collection) {
				// Each entry is a two-element array of key then caption, and entries keep the
				// collection's iteration order.
				items.add(new String[] { item.getKey(), ViewI18NUtil.checkString(form, "UI", item.getKey(), item.getCaption()) });
			}
			// The menu's own key and caption come from the collection itself, with the caption
			// resolved the same way as the items.
			menuBar.addMenu(collection.getKey(), ViewI18NUtil.checkString(form, "UI", collection.getKey(), collection.getCaption()), items);
		}
		return menuBar;
	}

	@Override
	public MenuBar create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaMenuBar meta, Object layout) throws Throwable {
		return new MenuBar(form, parent);
	}
}
