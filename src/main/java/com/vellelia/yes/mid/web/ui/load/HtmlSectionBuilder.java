/*
 * Builds an HtmlSection model from a MetaHtmlSection: newModel returns an empty section, and load
 * copies the HTML content and keeps the metadata on the model. process does the same copy for
 * callers that hold only base-typed objects.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.HtmlSection;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaHtmlSection;

public class HtmlSectionBuilder extends AbstractModelBuilder<HtmlSection , MetaHtmlSection> {
	
	/**
	 * Both arguments must really be an HtmlSection and a MetaHtmlSection, or the casts throw
	 * ClassCastException.
	 */
	public void process(Form form, AbstractModelObject model, AbstractMetaObject meta) throws Throwable {
		MetaHtmlSection metaCustom = (MetaHtmlSection) meta;
		HtmlSection customModel = (HtmlSection)model;
		customModel.setContent(metaCustom.getContent());
		customModel.setMetaHtmlSection(metaCustom);
	}

	@Override
	public HtmlSection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaHtmlSection meta, Object compoundItem) {
		return new HtmlSection();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, HtmlSection model, MetaHtmlSection meta, Object layout, IModelBuilderHook hook) {
		model.setContent(meta.getContent());
		model.setMetaHtmlSection(meta);
	}
	
}
