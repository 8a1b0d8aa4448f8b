/*
 * Builds a LinearLayout model from linear layout metadata. newModel creates it empty, and load
 * appends one LinearItem per metadata item in the metadata's order.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.layout;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.LinearItem;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.LinearLayout;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;

public class LinearLayoutBuilder extends AbstractModelBuilder<LinearLayout, MetaLinearLayout>{
	
	@Override
	public LinearLayout newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaLinearLayout meta, Object layout) throws Throwable {
		return new LinearLayout();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, LinearLayout model, MetaLinearLayout meta,
			Object layout, IModelBuilderHook hook) throws Throwable {
		
		for (MetaLinearItem item : meta.items()) {
			LinearItem i = new LinearItem();
			// Height and width are stored as text. A missing value becomes the empty string rather
			// than null, and any other value is kept in its toString form, so a value whose
			// toString gives 50 is stored as "50".
			i.setHeight(item.getHeight()==null?"":item.getHeight().toString());
			i.setWidth(item.getWidth()==null?"":item.getWidth().toString());
			i.setKey(item.getKey());
			// Each item is added to the list returned by the model's getItemArray, after any items
			// already there.
			model.getItemArray().add(i);
		}
	}

}
