/*
 * Builds a dropdown button from its metadata. The base build creates the control and the caption
 * is localized. Each configured item becomes a JavaFX menu entry: separators stay separators, and
 * every other item becomes an action item, with all of them sharing one action handler bound to
 * the form. The button is then built from that list and given its icon.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.DropdownButton;
import com.vellelia.yes.fxapp.form.control.cx.DropdownItem;
import com.vellelia.yes.fxapp.form.control.cx.IActionHandler;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.ActionHandler;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

public class DropdownButtonBuilder extends BaseComponentBuilder<DropdownButton, MetaDropdownButton> {
	@Override
	public DropdownButton build(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm,
			BaseComponent parent, MetaDropdownButton comp, Object data, IComponentBuilderHook hook) throws Throwable {
		DropdownButton dropButton = super.build(lo, baseForm, parent, comp, data, hook);
		String caption = ViewI18NUtil.checkComponentCaption(baseForm, comp, "UI", comp.getKey(),
				comp.getCaption());
		dropButton.setCaption(caption);
		
		MetaDropdownButtonProperties prop = comp.getProperties();
		MetaDropdownItemCollection items = prop.getItemCollection();
		// With no item collection the button keeps only its caption, because the method returns
		// before building any menu or applying the icon.
		if (items == null)
			return dropButton;
		List<MenuItem> dropItems = getDropItems(baseForm, comp.getKey(), items);
		dropButton.build(dropItems);
		BuilderUtil.setGraphic(comp.getIcon(), dropButton);
		return dropButton;
	}

	@SuppressWarnings("unchecked")
	private List<MenuItem> getDropItems(Form baseForm, String key, MetaDropdownItemCollection items) {
		List<MenuItem> list = new ArrayList<>();
		Iterator<MetaDropdownItem> it = items.iterator();
		MetaDropdownItem metaDropItem = null;
		MetaBaseScript action = null;
		IActionHandler actionHandler = new ActionHandler(baseForm);
		// Items are added in collection order, so the menu order matches the metadata order.
		while (it.hasNext()) {
			metaDropItem = it.next();
			action = metaDropItem.getOnClick();
			// Separator items skip the text lookup and click actions entirely.
			if (metaDropItem.getSeparator()) {
				list.add(new SeparatorMenuItem());
			}else {
				String text = "";
				try {
					// The text is looked up under the group "Items-" plus the button key and the
					// entry "Item-" plus the item key, so button Btn1 with item Save uses
					// "Items-Btn1" and "Item-Save"; any failure falls back to the raw item text.
					text = ViewI18NUtil.checkString(baseForm, "Items-" + key, "Item-" + metaDropItem.getKey(), metaDropItem.getText());
				} catch (Throwable e) {
					text = metaDropItem.getText();
				}
				// An item without an OnClick script gets the type -1 and empty content.
				DropdownItem dropItem = new DropdownItem(text, action == null ? -1 : action.getType(),
						action == null ? "" : action.getContent());
				dropItem.setHandler(actionHandler);
				list.add(dropItem);
			}
		}
		return list;
	}

	@Override
	public DropdownButton create(IRootComponentBuilder<BaseComponent, MetaComponent> lo, Form baseForm,
			BaseComponent parent, MetaDropdownButton comp, Object data) throws Throwable {
		return new DropdownButton(baseForm, parent);
	}

}
