/*
 * Design-time map control: the canvas shows a fixed demo map icon, and a MetaMapDraw model holds
 * the settings. The property sheet adds four map rows after the base properties: map type, URL,
 * parameters and event collection. Each row gets its own property handler, built with this control
 * as its first and third argument, and padding and margin follow the four rows. One hide list
 * serves every deviceType, fore colour is ignored, back colour becomes an inline CSS style, and a
 * clone copies only the site and model.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.i18n.res.ResLoader;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.MapDrawEventCollectionDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.MapParasDialog;
import com.vellelia.yes.dev.prop.propitem.MapTypeItem;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapDraw;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class DesignMapDraw extends BaseDesignControl2<ImageView> {
	
	/**
	 * This is the only hide list here, used for every deviceType. It covers input, validation,
	 * binding, table and column, tip, colour, font and alignment properties.
	 */
	protected String[] nonsupportCommonProps = new String[]{
			"Enable", "IsRequired", "ValueChanged", "DefaultValue", "CheckRule",
			"ErrorInfo", "TabOrder", "CheckDependency", "ConditionTarget", "AsQuery",
			"Clearable", "ValueChanging", "ValueValidation", "BindingCellKey", "TableKey",
			"ColumnKey", "Tip", "ForeColor", "BackColor", "HighlightBackColor",
			"FontName", "FontSize", "IsBold", "IsItalic", "HAlign",
			"VAlign", "DefaultFormulaValue", "ClickAnim", "DisableKeyboard"
	};
	
	public DesignMapDraw(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaMapDraw();
	}
	
	@Override
	protected ImageView createNode() {
		// The icon is fixed, so changing the map type or URL does not change what the canvas
		// draws.
		Image image = ResLoader.createImageIcon("uitools_16/MapDemo.png");
		ImageView inner = new ImageView(image);
		return inner;
	}
	
	@Override
    public void setCaption(String caption) {
        // This only defers to the base. Unlike the label, the caption is not drawn on the node.
        super.setCaption(caption);
    }
	
	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		// The width is the icon's own width, and the height argument is ignored.
		return this.impl.prefWidth(-1);
	}
	
	@Override
	public int getComponentType() {
		return 227;
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			// The list is built once, so the four map rows are created only on the first call.
			this.propertyList = super.getPropertyList();
			
			// The order of this array sets the order of the map rows in the sheet. The parameters
			// and event rows use a text field with a button that opens their dialog.
			Property[] properties = new Property[] {
				new Property(ControlDescription.mapType(), new MapDrawTypeProperty(this, new ComboBoxPropEditorFactory(new MapTypeItem()), this)),
				new Property(ControlDescription.mapURL(), new MapDrawUrlProperty(this, new TextPropEditorFactory(), this)),
				new Property(ControlDescription.mapParas(), new MapDrawParasProperty(this, new TextButtonPropEditorFactory(new MapParasDialog()), this)),
				new Property(ControlDescription.mapEventCollection(), new MapDrawEventCollectionProperty(this, new TextButtonPropEditorFactory(new MapDrawEventCollectionDialog()), this)),
			};
			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
			// Padding and margin come after the map rows.
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	@Override
	public boolean supportCommonProp(String name) {
		// There is no deviceType switch here. For example, "TableKey" or "Tip" is rejected for
		// every device, and any name not listed, including null, is accepted.
		for (String str : nonsupportCommonProps) {
			if (str.equals(name)) {
				return false;
			}
		}
		
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		return false;
	}
	
	@Override
	public void setForeColor(String color) {
		// no, couldn't support forecolor
	}
	
	@Override
	public void setBackColor(String color) {
		if (color != null && color.isEmpty() == false) {
			// The colour string goes straight into an inline -fx-background-color style and
			// replaces any other inline style on the node. A null or empty colour clears the
			// style.
			this.inner.setStyle("-fx-background-color:" + color);
		} else {
			this.inner.setStyle("");
		}
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignMapDraw result = new DesignMapDraw(this.site);
		
		// Only the site and a copy of the model pass to the new control.
		result.setMetaObject(this.metaObject.clone());
		
		return result;
	}

}
