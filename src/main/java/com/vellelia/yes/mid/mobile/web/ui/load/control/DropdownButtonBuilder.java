/*
 * Builds a dropdown button. newModel only creates the empty button. load copies the icon and then
 * turns each metadata dropdown item into a DropdownItem holding its key, text, separator setting
 * and its metadata object, appending it to the button.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.dropdown.DropdownButton;
import com.vellelia.yes.mid.mobile.web.form.component.control.dropdown.DropdownItem;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

import java.util.Iterator;

public class DropdownButtonBuilder extends BaseComponentBuilder<DropdownButton, MetaDropdownButton> {

	@Override
	public DropdownButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaDropdownButton meta, Object layout) throws Throwable {
		return new DropdownButton(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, DropdownButton model, MetaDropdownButton meta, Object layout,IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout,hook);
		model.setIcon(meta.getIcon());

		MetaDropdownItemCollection dropdownItemCollectionMeta = meta.getItemCollection();
		// An empty item collection leaves the button with no dropdown items.
		Iterator<MetaDropdownItem> itDropdownItem = dropdownItemCollectionMeta.iterator();
		MetaDropdownItem metaDropdownItem = null;
		DropdownItem dropdownItem;
		// Items are appended in iterator order, so the button's item order matches the order the
		// metadata collection yields them.
		while(itDropdownItem.hasNext()) {
			metaDropdownItem = itDropdownItem.next();
			// Each item is created with the button's parent as its parent, not the button itself;
			// the button holds it only through addDropdownItem.
			dropdownItem = new DropdownItem(form,parent);
			dropdownItem.setKey(metaDropdownItem.getKey());
			dropdownItem.setText(metaDropdownItem.getText());
			dropdownItem.setSeparator(metaDropdownItem.getSeparator());
			dropdownItem.setMetaObject(metaDropdownItem);
			model.addDropdownItem(dropdownItem);
		}
	}
}
