/*
 * Builds a dropdown button and its menu items from metadata. load runs the inherited loading and
 * copies the icon. It then walks the metadata item collection in iteration order, creating one
 * DropdownItem per entry and appending it to the button. newModel only constructs the empty
 * button.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownButton;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownItem;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import java.util.Iterator;

public class DropdownButtonBuilder extends BaseComponentBuilder<DropdownButton, MetaDropdownButton> {
	@Override
	public DropdownButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaDropdownButton meta,
			Object layout) throws Throwable {
		return new DropdownButton(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, DropdownButton model, MetaDropdownButton meta, Object layout,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		model.setIcon(meta.getIcon());
		MetaDropdownItemCollection dropdownItemCollectionMeta = meta.getItemCollection();
		Iterator<MetaDropdownItem> itDropdownItem = dropdownItemCollectionMeta.iterator();
		MetaDropdownItem metaDropdownItem = null;
		// An empty collection leaves the button without items; each entry otherwise yields exactly
		// one item, constructed with the same form and parent that were passed to this builder.
		while (itDropdownItem.hasNext()) {
			metaDropdownItem = itDropdownItem.next();
			DropdownItem dropdownItem = new DropdownItem(form, parent);
			dropdownItem.setKey(metaDropdownItem.getKey());
			dropdownItem.setText(metaDropdownItem.getText());
			dropdownItem.setSeparator(metaDropdownItem.getSeparator());
			// Besides the copied key, text and separator values, each item keeps a reference to
			// its own metadata entry.
			dropdownItem.setMetaObject(metaDropdownItem);
			model.addDropdownItem(dropdownItem);
		}
	}

}
