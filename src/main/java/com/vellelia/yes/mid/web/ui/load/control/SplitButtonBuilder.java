/*
 * Builds SplitButton models together with their dropdown items. load runs the inherited loading
 * and copies the icon. It then walks the metadata item collection and turns each entry into a
 * DropdownItem, adding the items to the button in collection order.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.SplitButton;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownItem;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import java.util.Iterator;

public class SplitButtonBuilder extends BaseComponentBuilder<SplitButton, MetaSplitButton> {
	
	public SplitButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaSplitButton meta, Object layout) throws Throwable {		
		return new SplitButton(form, parent);
	}
	
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, SplitButton model, MetaSplitButton meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);		
		
		model.setIcon(meta.getIcon());
		
		MetaDropdownItemCollection dropdownItemCollectionMeta = meta.getItemCollection();
		// The collection is used without a null check, so the metadata has to supply one. An empty
		// collection leaves the button with no dropdown items.
		Iterator<MetaDropdownItem> itDropdownItem = dropdownItemCollectionMeta.iterator();
		MetaDropdownItem metaDropdownItem =null;
		while (itDropdownItem.hasNext()) {
			metaDropdownItem = itDropdownItem.next();
			// Each item is created with the button's parent as its parent, not the button itself.
			// It takes its key, text and separator setting from its metadata entry and keeps a
			// link back to that entry through setMetaObject.
			DropdownItem dropdownItem = new DropdownItem(form, parent);
			dropdownItem.setKey(metaDropdownItem.getKey());
			dropdownItem.setText(metaDropdownItem.getText());
			dropdownItem.setSeparator(metaDropdownItem.getSeparator());
			dropdownItem.setMetaObject(metaDropdownItem);
			model.addDropdownItem(dropdownItem);
		}
	}
}
