/*
 * Builds the runtime model for an HTML fragment of a form: newModel creates an empty HtmlSection,
 * and load copies the fragment's content and keeps a reference to its metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.HtmlSection;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaHtmlSection;

/**
 * HTML片段的builder
 */
public class HtmlSectionBuilder extends AbstractModelBuilder<HtmlSection, MetaHtmlSection>{
	/**
	 * Does the same copying as load but takes untyped arguments and casts them, so a model or
	 * metadata of another type throws ClassCastException.
	 */
	public void process(Form form, AbstractModelObject model, AbstractMetaObject meta) throws Throwable{
		MetaHtmlSection metaCustom=(MetaHtmlSection)meta;
		HtmlSection customModel=(HtmlSection)model;
		customModel.setContent(metaCustom.getContent());
		customModel.setMetaHtmlSection(metaCustom);
	}
	
	@Override
	public HtmlSection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaHtmlSection meta, Object layout) {
		return new HtmlSection();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			HtmlSection model, MetaHtmlSection meta, Object layout, IModelBuilderHook hook) {
		model.setContent(meta.getContent());
		model.setMetaHtmlSection(meta);
	}

}
