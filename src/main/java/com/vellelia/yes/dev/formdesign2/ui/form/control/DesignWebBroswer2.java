package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.res.ResLoader;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.propitem.WebBrowserSourceTypeItem;
import com.vellelia.yigo.meta.form.component.control.MetaWebBrowser;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * 浏览器控件
 */
public class DesignWebBroswer2 extends BaseDesignControl2<ImageView> {

	/**
	 * Common properties hidden for non-PC forms; the PC list below repeats all 19 names and adds
	 * OnlyShow, MinHeight, InitEnable and InitVisible.
	 */
	protected String[] nonsupportCommonProps = { "ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "BindingCellKey", "ForeColor", "FontName", "FontSize", "IsBold", "IsItalic", "IsRequired",
			"BackColor", "HAlign", "VAlign", "HighlightBackColor", "BuddyKey", "ValueValidation", "ClickAnim", "DisableKeyboard" };

	// PC 单据额外不支持的属性
	protected String[] nonsupportCommonPropsForPC = { "ConditionTarget", "AsQuery", "Clearable", "ValueChanging", "BindingCellKey", "ForeColor", "FontName", "FontSize", "IsBold", "IsItalic",
			"IsRequired", "BackColor", "HAlign", "VAlign", "HighlightBackColor", "BuddyKey", "ValueValidation", "ClickAnim", "DisableKeyboard", "OnlyShow", "MinHeight",
			"InitEnable", "InitVisible" };

	/**
	 * The fresh MetaWebBrowser gives a newly placed control its own empty metadata; clone replaces
	 * it.
	 */
	public DesignWebBroswer2(IDesignComponentSite2 site) {
        super(site);
        metaObject = new MetaWebBrowser();
    }
	
	/**
	 * The node is a static icon loaded through ResLoader, not live browser content, so its size
	 * comes from the image.
	 */
	@Override
	protected ImageView createNode() {
		String icon = "uitools_16/WebBrowserDemo.png";
        Image image = ResLoader.createImageIcon(icon);
        return new ImageView(image);
	}
	
	@Override
	public double computePrefHeight(double width) {
		return impl.prefHeight(width);
	}
	
	/**
	 * Passes -1 instead of b, which JavaFX treats as having no height constraint when asking for
	 * the preferred width.
	 */
	@Override
	public double computePrefWidth(double b) {
		return impl.prefWidth(-1);
	}
	

	@Override
	public int getComponentType() {
		return 233;
	}

	/**
	 * Built only on the first call and cached in propertyList, so a later change to deviceType
	 * does not alter an existing list. The two control properties are created every first time but
	 * added only for non-PC forms; padding and margin are added in both cases.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = super.getPropertyList();
			Property[] properties = new Property[] {
					new Property(ControlDescription.webbroswerUrlPrefix(PropGroupType.Component),
							new WebBrowserUrlPrefixProperty(this, TextPropEditorFactory.getInstance(),this)),
					new Property(ControlDescription.webbroswerSourceType(PropGroupType.Component), new WebBrowserSourceTypeProperty(this,
							new ComboBoxPropEditorFactory(WebBrowserSourceTypeItem.getInstance()),this)) };
			if (deviceType != 0) {// 如果不是PC单据，自动加入属性
				propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
			}
			
			propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}
	
	/**
	 * Linear scan of the blocklist for the current device type. For example "MinHeight" returns
	 * false when deviceType is 0 and true otherwise, since only the PC list contains it.
	 */
	@Override
	public boolean supportCommonProp(String propName) {
		if (deviceType == 0) {
			for (String prop : nonsupportCommonPropsForPC) {
				if (prop.equals(propName)) {
					return false;
				}
			}
		} else {
			for (String prop : nonsupportCommonProps) {
				if (prop.equals(propName)) {
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean supportDataBinding() {
		return true;
	}

	/**
	 * Only the site and a clone of the meta object carry over; the copy builds its own property
	 * list on demand.
	 */
	@Override
	public BaseDesignComponent2 clone() {
		BaseDesignComponent2  clone = new DesignWebBroswer2(site);
		clone.setMetaObject(metaObject.clone());
		return clone;
	}

	/**
	 * Left empty so foreground and background color edits are ignored, matching ForeColor and
	 * BackColor being in both blocklists.
	 */
	@Override
	public void setForeColor(String color) {
	}
	
	@Override
	public void setBackColor(String backColor) {
	}

}
