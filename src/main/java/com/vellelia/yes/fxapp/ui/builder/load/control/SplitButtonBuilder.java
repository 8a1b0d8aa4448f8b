/*
 * Builds a split button and its drop-down menu from metadata. build sets the translated caption
 * and one ActionHandler. If the properties hold an item collection, getDropItems turns each item
 * into a menu entry, the list is handed to the button and the icon is set. Every drop-down item is
 * given the same handler instance as the button itself.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.SplitButton;
import com.vellelia.yes.fxapp.form.control.cx.DropdownItem;
import com.vellelia.yes.fxapp.form.control.cx.IActionHandler;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.ActionHandler;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSplitButtonProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

public class SplitButtonBuilder extends BaseComponentBuilder<SplitButton, MetaSplitButton> {
	
	@Override
	public SplitButton build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaSplitButton meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		SplitButton splitButton = super.build(builder, form, parent, meta, layout, hook);
		splitButton.setCaption(ViewI18NUtil.checkComponentCaption(form, meta, "UI", meta.getKey(), meta.getCaption()));
		MetaSplitButtonProperties prop = meta.getProperties();
		// One handler instance is created per button and reused for all of its items below.
		IActionHandler handler = new ActionHandler(form);
		splitButton.setHandler(handler);
		
		MetaDropdownItemCollection items = prop.getItemCollection();
		// With no item collection the button is returned early, so the icon below is never applied
		// to it.
		if (items == null) {
			return splitButton;
		}
		
		List<MenuItem> dropItems = getDropItems(form, meta.getKey(), handler, items);
		splitButton.build(dropItems);
		BuilderUtil.setGraphic(meta.getIcon(), splitButton);
		
		return splitButton;
	}

	/**
	 * Walks the items in collection order, producing a SeparatorMenuItem for separator items and a
	 * DropdownItem for the rest, so the menu keeps the metadata order.
	 */
	private List<MenuItem> getDropItems(Form form, String key, IActionHandler handler, MetaDropdownItemCollection items) {
		ArrayList<MenuItem> list = new ArrayList<>();
		Iterator<MetaDropdownItem> it = items.iterator();
		MetaDropdownItem metaDropItem = null;
		MetaBaseScript action = null;
		while (it.hasNext()) {
			metaDropItem = it.next();
			action = metaDropItem.getOnClick();
			if (metaDropItem.getSeparator()) {
				list.add(new SeparatorMenuItem());
			} else {
				String text = "";
				// Translation uses the group "Items-" plus the button key and the key "Item-" plus
				// the item key. For example, button Btn1 with item Save gives "Items-Btn1" and
				// "Item-Save". If the lookup throws, the item's own text is used.
				try {
					text = ViewI18NUtil.checkString(form, "Items-" + key, "Item-" + metaDropItem.getKey(), metaDropItem.getText());
				} catch (Throwable e) {
					text = metaDropItem.getText();
				}
				// An item without an onClick script gets type -1 and empty content.
				DropdownItem dropItem = new DropdownItem(text, action == null ? -1 : action.getType(), action == null ? "" : action.getContent());
				dropItem.setHandler(handler);
				list.add(dropItem);
			}
		}
		
		return list;
	}

	@Override
	public SplitButton create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaSplitButton meta, Object layout) throws Throwable {
		return new SplitButton(form, parent);
	}

}
