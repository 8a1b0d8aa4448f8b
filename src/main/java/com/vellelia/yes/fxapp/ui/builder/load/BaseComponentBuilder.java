/*
 * Base for component builders: build has the subclass create the component, then copies the
 * properties every component shares from its metadata and registers it with the form. Subclasses
 * supply create and may override setup. Setup already sees the key, caption, metadata, tip and
 * focus policy; alignment, size, position, colours and the later settings are applied after it
 * returns.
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
	public M build(IRootComponentBuilder<BaseComponent, MetaComponent> rootBuilder, Form form, BaseComponent parentComponent,
			T metaObject, Object context, IComponentBuilderHook hook)
			throws Throwable {
		// The context is handed only to create; the common setup stage never receives it.
		BaseComponent component = this.create(rootBuilder, form, parentComponent, metaObject, context);
		
		// 设置公共属性
		this.impl_setup(rootBuilder, form, parentComponent, (M) component, metaObject);
		// The cast is unchecked, but create already returns an M, so this is the same object.
		return (M) component;
	}
	
	public abstract M create(IRootComponentBuilder<BaseComponent, MetaComponent> rootBuilder, Form form, BaseComponent parentComponent,
			T metaObject, Object context) throws Throwable;
	
	/**
	 * Hook for properties specific to a subclass; it is empty by default, so builders that need
	 * nothing extra can leave it out.
	 */
	protected void setup(Form form, M fxComponent, T metaObject) throws Throwable{}
	
	private void impl_setup(IRootComponentBuilder<BaseComponent, MetaComponent> rootBuilder, Form form, BaseComponent parentComponent, M uiObject , T metaObject) throws Throwable{
		uiObject.setKey(metaObject.getKey());
		uiObject.setCaption(ViewI18NUtil.checkComponentCaption(form, metaObject, "UI", metaObject.getKey(), metaObject.getCaption()));
		uiObject.setMetaObject(metaObject);
		uiObject.setTip(ViewI18NUtil.checkString(form, "Tip", metaObject.getKey(), metaObject.getToolTip())); // 添加tips
		// Focus policy comes from the form rather than from the metadata, so every component built
		// for one form gets the same policy.
		uiObject.setFocusPolicy(form.getFocusPolicy());
		
		this.setup(form, uiObject, metaObject);

		uiObject.setHAlign(metaObject.getHAlign());
		uiObject.setVAlign(metaObject.getVAlign());
		uiObject.setDefWidth(metaObject.getWidth());
		uiObject.setDefHeight(metaObject.getHeight());
		uiObject.setLeft(metaObject.getLeft());
		uiObject.setTop(metaObject.getTop());
		uiObject.setRight(metaObject.getRight());
		uiObject.setBottom(metaObject.getBottom());
		uiObject.setPosition(metaObject.getPosition());
		uiObject.setForeColor(metaObject.getForeColor());
		uiObject.setBackColor(metaObject.getBackColor());
		uiObject.setCondition(metaObject.isCondition());
		uiObject.setClearable(metaObject.isClearable());

		int floatTypeValue;
		// A float type of -1 leaves the component's float type as it is; any other value is copied
		// across.
		if ((floatTypeValue = metaObject.getFloatType()) != -1) {
			uiObject.setFloatType(floatTypeValue);
		}
		// The component is registered with the form before its padding, margin, font and alignment
		// are applied, so the form already holds it while those are being set.
		form.addComponent(uiObject);
		
		// 设置padding
		BuilderUtil.setPadding(metaObject, uiObject);
		
		// 设置margin
		BuilderUtil.setMargin(metaObject, uiObject);
		
		// 设置字体
		BuilderUtil.setFontStyle(metaObject, uiObject);
		
		// 设置对齐方式
		BuilderUtil.setAlignment(metaObject, uiObject);
	}
}
