/*
 * Shared base for component builders: build asks the subclass to create the component, then
 * applies the common properties every component takes from its metadata, registers it with the
 * form, and finishes with padding, margin, font and alignment. Subclasses supply create and may
 * override setup, which runs midway, after the identity and text properties are set and before the
 * layout properties are applied.
 */
package com.vellelia.yes.fxapp.ui.builder.load;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.control.BuilderUtil;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;

public abstract class BaseComponentBuilder<M extends BaseComponent, T extends MetaComponent> implements IComponentBuilder<M, T> {

	@Override
	public M build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			T meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		M component = create(builder, form, parent, meta, layout);
		this.impl_setup(builder, form, parent, component, meta);
		return component;
	}

	public abstract M create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, T meta, Object layout) throws Throwable;

	/**
	 * Hook for subclass-specific properties; by the time it runs, key, caption, meta object, tip
	 * and focus policy are already set, so overrides can read them.
	 */
	protected void setup(Form form, M component, T meta) throws Throwable {
	}

	private void impl_setup(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, M component, T meta) throws Throwable {
		component.setKey(meta.getKey());
		component.setCaption(
				ViewI18NUtil.checkComponentCaption(form, meta, "UI", meta.getKey(), meta.getCaption()));
		component.setMetaObject(meta);
		component.setTip(ViewI18NUtil.checkString(form, "Tip", meta.getKey(), meta.getToolTip()));
		component.setFocusPolicy(form.getFocusPolicy());
		
		this.setup(form, component, meta);
		
		component.setHAlign(meta.getHAlign());// 水平方向的布局 左对齐，居中，右对齐
		component.setVAlign(meta.getVAlign());// 垂直方向的布局
		component.setDefWidth(meta.getWidth());
		component.setDefHeight(meta.getHeight());
		component.setLeft(meta.getLeft());
		component.setTop(meta.getTop());
		component.setRight(meta.getRight());
		component.setBottom(meta.getBottom());
		component.setPosition(meta.getPosition());
		component.setForeColor(meta.getForeColor());
		component.setBackColor(meta.getBackColor());
		component.setCondition(meta.isCondition());
		component.setClearable(meta.isClearable());

		// 是否浮动
		int floatType = meta.getFloatType();
		// A value of -1 means the metadata gives no float type, which leaves the component's own
		// setting untouched.
		if (floatType != -1) {
			component.setFloatType(floatType);
		}

		// The component is registered with the form after all metadata properties above are set,
		// but before the padding, margin, font and alignment helpers run.
		form.addComponent(component);
		
		BuilderUtil.setPadding(meta, component);
		BuilderUtil.setMargin(meta, component);
		BuilderUtil.setFontStyle(meta, component);
		BuilderUtil.setAlignment(meta, component);
	}
}
