/*
 * Copies the properties shared by every UI component from its metadata onto the runtime model,
 * then registers the model with the form. load sets the key, a caption localized for the UI,
 * colors, layout position and span, paddings, margins, alignment, the default value and the form's
 * unit value handler. It then adds the optional format and data binding. Subclasses fix the
 * concrete model and metadata types and inherit this common load.
 */
package com.vellelia.yes.mid.mobile.web.ui.load;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.Format;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaFormat;

/**
 * Declares no newModel, so model creation comes from the superclass or a subclass.
 */
public abstract class BaseComponentBuilder<M extends BaseComponent, T extends MetaComponent> extends AbstractModelBuilder<M, T> {
	
	public BaseComponentBuilder(){
		super();
	}
	
	/**
	 * The layout and hook arguments are not used here. The model is added to the form only as the
	 * last step, after every property is set.
	 */
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, M model, T meta, Object layout, IModelBuilderHook hook) throws Throwable {
		model.setKey(meta.getKey());
		// 控件上显示的文字是根据UI语言显示的
		String captionStr = ViewI18NUtil.checkString(form, "UI", meta.getKey(), meta.getCaption());
		model.setCaption(captionStr);			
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
		// Every component gets the form's own unit value handler rather than one of its own.
		model.setValueHandler(form.getUnitValueHandler());
		model.setBuddyKey(meta.getBuddyKey());
		
		MetaFormat formatMeta = meta.getFormat();
		// Format is optional; without it, the model's style format is not set here.
		if (formatMeta != null) {
			Format formatModel = new Format(formatMeta);
			model.setStyleFormat(formatModel);
		}
		
		// Column and table keys are copied only when the metadata has a data binding; unbound
		// components keep their defaults.
		if (meta.getMetaDataBinding() != null) {
			model.setColumnKey(meta.getMetaDataBinding().getColumnKey());
			model.setTableKey(meta.getMetaDataBinding().getTableKey());
		}
		
		form.addComponent(model);
	}
}
