/*
 * Represents an extension control in the form designer, keyed by its integer control type. The
 * constructor builds a blank meta object for the type's name. The displayed node, the preferred
 * sizes and the graphic all come from DesignControlExtFactory using that same type. Setting bounds
 * also rescales the inner node. The property list is assembled once from the base list, the
 * type-specific extension properties and the padding/margin entries, and supportCommonProp filters
 * common properties by device type.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.BaseDesignControl2;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import javafx.scene.Node;
import javafx.scene.image.ImageView;

/**
 * 扩展控件
 */
public class DesignControlExt extends BaseDesignControl2<Node> {

	// 移动端不支持的公共属性
	protected String[] nonsupportCommonProps = new String[] { "ConditionTarget", "AsQuery", "Clearable", "CopyNew",
					"ValueChanging", "ValueValidation", "BindingCellKey", "HAlign", "VAlign", "ClickAnim",
					"DisableKeyboard" };
	// PC上不支持的公共属性
	protected String[] nonsupportCommonPropsForPC = new String[] { "ConditionTarget", "AsQuery", "Clearable", "CopyNew",
					"ValueChanging", "ValueValidation", "BindingCellKey", "HAlign", "VAlign", "ClickAnim",
					"DisableKeyboard", "OnlyShow", "MinHeight", "InitEnable", "InitVisible" };

	public DesignControlExt(int controlType, IDesignComponentSite2 site) {
		super(controlType, site);
		this.metaObject = MetaComponentFactory.getInstance().newComponent(ControlType.toString(controlType));
	}

	@Override
	protected Node createNode() {
		return DesignControlExtFactory.createControlGraphic(controlType);
	}
	
	@Override
	public BaseDesignComponent2 clone() {
		// The copy gets its own meta object from clone() in place of the blank one its constructor
		// made.
		DesignControlExt clone = new DesignControlExt(controlType, this.getSite());
		clone.setMetaObject(this.metaObject.clone());
		return clone;
	}
	
	@Override
	public double computePrefHeight(double width) {
		return DesignControlExtFactory.computePrefHeight(controlType, super.impl, width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		return DesignControlExtFactory.computePrefWidth(controlType, super.impl, height);
	}
	
	@Override
	public void setBounds(double x, double y, double w, double h) {
		super.setBounds(x, y, w, h);
		this.reFitControl(w, h);
	}

	// 重新调整控件大小
	private void reFitControl(double w, double h) {
		Node innerNode = super.impl.getInnerNode();
		innerNode.resize(w, h);
		// An ImageView is not resizable, so its image is scaled to the bounds through its fit
		// width and height instead.
		if (innerNode instanceof ImageView) {
			ImageView iv = (ImageView) innerNode;
			iv.setFitHeight(h);
			iv.setFitWidth(w);
		} else {
			innerNode.resize(w, h);
		}
	}

	@Override
	public int getComponentType() {
		return this.controlType;
	}

	@Override
	public void setForeColor(String value) {
		// Nothing
	}

	@Override
	public void setBackColor(String value) {
		// Nothing
	}
	
	@Override
	public PropertyList getPropertyList() {
		// Built on first request and cached, so later calls return the same list.
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			propertyList.getProperties().addAll(
							ExtControlPropertyListUtil.getExtControlProperty(controlType, PropGroupType.Component, this, this.metaObject));
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}
	
	@Override
	public boolean supportCommonProp(String key) {
		// Device type 0 uses the PC list; any other value uses the mobile list.
		if(BaseDesignComponent2.deviceType == 0){
			for(String name : nonsupportCommonPropsForPC){
				if(name.equals(key)){
					return false;
				}
			}
		}else{
			for(String name : nonsupportCommonProps){
				// For type 278 the loop returns true once it reaches DisableKeyboard, the last
				// name, so on mobile that key stays supported and only the names before it are
				// rejected; for example HAlign returns false but DisableKeyboard returns true.
				if(controlType == 278 && name.equals("DisableKeyboard")){
					return true;
				}
				if(name.equals(key)){
					return false;
				}
			}
		}
		
		if(controlType == 279){
			if(key.equals("TableKey") || key.equals("ColumnKey")){
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		// 扩展控件不支持数据绑定
		return false;
	}

}
