/*
 * Builds a SplitButton model together with its dropdown entries. load applies the base settings
 * and the icon, then walks the metadata's item collection. It creates one DropdownItem model per
 * entry, copies its key, text and separator flag, and adds each item to the button in collection
 * order.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.SplitButton;
import com.vellelia.yes.mid.mobile.web.form.component.control.dropdown.DropdownItem;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import java.util.Iterator;

public class SplitButtonBuilder extends BaseComponentBuilder<SplitButton, MetaSplitButton> {

	@Override
	public SplitButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaSplitButton meta, Object layout) throws Throwable {
		return new SplitButton(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, SplitButton model,
			MetaSplitButton meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		model.setIcon(meta.getIcon());
		MetaDropdownItemCollection dropdownItemCollectionMeta =  meta.getItemCollection();
		// getItemCollection must return a collection here, since its iterator is taken directly;
		// an empty collection leaves the button with no dropdown items.
		Iterator<MetaDropdownItem> itDropdownItem = dropdownItemCollectionMeta.iterator();
		MetaDropdownItem metaDropdownItem = null;
		while(itDropdownItem.hasNext()) {
			metaDropdownItem = itDropdownItem.next();
			// Each item is created against the button's own parent, not the button, and is joined
			// to the button only through addDropdownItem below.
			DropdownItem dropdownItem = new DropdownItem(form, parent);
			dropdownItem.setKey(metaDropdownItem.getKey());
			dropdownItem.setText(metaDropdownItem.getText());
			dropdownItem.setSeparator(metaDropdownItem.getSeparator());
			// The metadata entry itself is handed to the item as well, alongside the three copied
			// fields.
			dropdownItem.setMetaObject(metaDropdownItem);
			model.addDropdownItem(dropdownItem);
		}
		
	}
}
