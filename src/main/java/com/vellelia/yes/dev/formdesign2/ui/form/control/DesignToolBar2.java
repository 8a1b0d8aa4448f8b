/*
 * Designer-side model of a toolbar: a JavaFX ToolBar node that can stretch, backed by a
 * MetaToolBar and with a preferred height of 40. Unlike the input controls, it uses an allow list,
 * so supportCommonProp accepts only the listed names. getPropertyList builds its own short list
 * instead of extending the base list. The toolbar takes no data binding and ignores color calls.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;

import javafx.scene.control.ToolBar;

public class DesignToolBar2 extends BaseDesignControl2<ToolBar> {
	
	/**
	 * Allow list: supportCommonProp returns true only for an exact, case-sensitive match here.
	 */
	private String[] supportCommonProps = {"Key", "Caption", "BackColor", "HighlightBackColor", "ControlType", "HAlign", "VAlign", "ClickAnim", "DisableKeyboard"};

	public DesignToolBar2(IDesignComponentSite2 site) {
		super(site); 
		metaObject = new MetaToolBar(); 
	}

	@Override
	protected ToolBar createNode() { 
		ToolBar toolbar = new ToolBar();
		toolbar.setMaxWidth(Double.MAX_VALUE);
		toolbar.setMaxHeight(Double.MAX_VALUE);
		return toolbar;
	}
	 
	@Override
	public double computePrefHeight(double width) {  
		// Fixed preferred height of 40 whatever width is given; the width still comes from the
		// node.
		return 40 ; 
	}

	
	@Override
	public double computePrefWidth(double height) {
		return super.impl.prefWidth(height);  
	}

	
	@Override 
	public int getComponentType() { 
		return 223;
	}

	@Override
	public PropertyList getPropertyList() {
		if(propertyList == null){
			// Started empty rather than from super.getPropertyList(), so only the four properties
			// below and the padding and margin entries appear, in that order. The list is built
			// once and cached.
			propertyList = new PropertyList();

			// 控件类型
			propertyList.addProperty(this.getControlTypeProperty());

			// 控件标识
			propertyList.addProperty(this.getKeyProperty());

			// 标题
			propertyList.addProperty(this.getCaptionProperty());

			// 背景色
			propertyList.addProperty(this.getBackColorProperty());

			propertyList.getProperties().addAll(this.getPaddingAndMarginArray());  
		}
		return propertyList;
	}
	
	/**
	 * A null or unlisted name returns false; for example, "Tip" is false and "Caption" is true.
	 */
	@Override
	public boolean supportCommonProp(String propName) {
		for (int i = 0; i < supportCommonProps.length; i++) {
			if (supportCommonProps[i].equals(propName)) 
				return true ;
		} 
		return false;
	}
	
	@Override
	public boolean supportDataBinding() {
		return false;
	}
	
	@Override
	public BaseDesignComponent2 clone() {
		DesignToolBar2 ret = new DesignToolBar2(super.site);
		ret.setMetaObject(metaObject.clone());
		return ret; 
	}

	@Override
	public void setForeColor(String _foreText) {
	}

	@Override
	public void setBackColor(String _backText) { 
	}
	
}
