/*
 * Shared load step for component builders, which copies a metadata component's key, translated
 * caption, styling, layout, value settings, format and data-binding keys onto its model. Once
 * everything is copied, the model is registered with the form.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.Format;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;

/**
 * Subclasses fix the concrete model and metadata types and inherit this load, which fills only
 * properties declared on BaseComponent and MetaComponent.
 */
public abstract class BaseComponentBuilder<M extends BaseComponent, T extends MetaComponent> extends AbstractModelBuilder<M, T> {
	
	public BaseComponentBuilder(){
		super();
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, M model, T meta, Object layout,IModelBuilderHook hook) throws Throwable {
		model.setKey(meta.getKey());
		
		// The caption goes through ViewI18NUtil.checkString under the "UI" category with the
		// component key, with the metadata caption passed as well. The model shows whatever that
		// call returns.
		String caption = ViewI18NUtil.checkString(form, "UI", meta.getKey(), meta.getCaption());
		
		model.setCaption(caption);
		model.setBackColor(meta.getBackColor());
		model.setForeColor(meta.getForeColor());
		model.setCssClass(meta.getCssClass());
		model.setBorderColor(meta.getBorderColor());
		model.setBorderRadius(meta.getBorderRadius());
		model.setTabOrder(meta.getTabOrder());
		model.setX(meta.getX());
		model.setY(meta.getY());
		model.setXSpan(meta.getXSpan());
		model.setYSpan(meta.getYSpan());
		model.setWidth(meta.getWidth());
		model.setHeight(meta.getHeight());
		model.setArea(meta.getArea());
		// Keeping the metadata on the model lets later code such as ShowData read the binding,
		// sub-detail and clean settings through getMetaObject.
		model.setMetaObject(meta);
		
		
		model.setRequired(meta.isRequired());
		model.setTip(meta.getToolTip());
		model.setPosition(meta.getPosition());
		
		model.setLeft(meta.getLeft());
		model.setRight(meta.getRight());
		model.setTop(meta.getTop());
		model.setBottom(meta.getBottom());
		
		model.setPadding(meta.getPadding());
		model.setLeftPadding(meta.getLeftPadding());
		model.setRightPadding(meta.getRightPadding());
		model.setTopPadding(meta.getTopPadding());
		model.setBottomPadding(meta.getBottomPadding());
		
		model.setMargin(meta.getMargin());
		model.setLeftMargin(meta.getLeftMargin());
		model.setRightMargin(meta.getRightMargin());
		model.setTopMargin(meta.getTopMargin());
		model.setBottomMargin(meta.getBottomMargin());
		
		model.sethAlign(meta.getHAlign());
		model.setvAlign(meta.getVAlign());
		
		model.setDefaultValue(meta.getDefaultValue());
		
		model.setFloatType(meta.getFloatType());
		// The value handler comes from the form, not the metadata, so every component loaded for
		// one form gets that form's handler.
		model.setValueHandler(form.getUnitValueHandler());
		model.setBuddyKey(meta.getBuddyKey());
		MetaFormat formatMeta = meta.getFormat();
		// If the metadata has no format, no Format is created and the model's style format is left
		// unset.
		if (formatMeta != null) {
			Format formatModel = new Format(formatMeta);
			model.setStyleFormat(formatModel);
		}
		// Column and table keys are copied only for bound components; unbound ones keep whatever
		// keys the model already had.
		if (meta.getMetaDataBinding() != null) {
			model.setColumnKey(meta.getMetaDataBinding().getColumnKey());
			model.setTableKey(meta.getMetaDataBinding().getTableKey());
		}
		
		// The model is added to the form only after all its properties are set.
		form.addComponent(model);
	}
	
}
