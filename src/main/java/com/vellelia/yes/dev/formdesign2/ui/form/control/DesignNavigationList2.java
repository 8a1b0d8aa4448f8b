/*
 * Design-time navigation list: the canvas node is a NavigationListPane built with this control,
 * and a MetaNavigationList model holds the settings. The property sheet always gets the base
 * properties plus padding and margin. Only when deviceType is not 0 does it also get eleven
 * navigation-list rows: style, source, entry path, entry filter, column count, image scale, the
 * item collection, row back, fore and highlight colour, and row font size. The hidden common
 * properties also depend on deviceType, and the fore and back colour setters do nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.description.ComponentDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.NavigationListItemsDialog;
import com.vellelia.yes.dev.prop.propitem.FontSizeItem;
import com.vellelia.yes.dev.prop.propitem.ImageScaleTypeItem;
import com.vellelia.yes.dev.prop.propitem.NavigationListSourceItem;
import com.vellelia.yes.dev.prop.propitem.NavigationListStyleItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationList;

import javafx.scene.layout.Pane;

public class DesignNavigationList2 extends BaseDesignControl2<Pane> {
	
	/**
	 * Used when deviceType is not 0. It hides the input, validation, binding, table and column,
	 * tip, colour, font and alignment common properties.
	 */
	protected String[] nonsupportCommonProps = new String[]{
			"Enable", "IsRequired", "ValueChanged", "DefaultValue", "CheckRule",
			"ErrorInfo", "TabOrder", "CheckDependency", "ConditionTarget", "AsQuery",
			"Clearable", "ValueChanging", "ValueValidation", "BindingCellKey", "TableKey",
			"ColumnKey", "Tip", "ForeColor", "BackColor", "HighlightBackColor",
			"FontName", "FontSize", "IsBold", "IsItalic", "HAlign",
			"VAlign", "DefaultFormulaValue", "ClickAnim", "DisableKeyboard"
	};
	
	/**
	 * Used when deviceType is 0. It holds the list above plus OnlyShow, MinHeight, InitEnable and
	 * InitVisible.
	 */
	protected String[] nonsupportCommonPropsForPC = new String[]{
		"Enable", "IsRequired", "ValueChanged", "DefaultValue", "CheckRule",
		"ErrorInfo", "TabOrder", "CheckDependency", "ConditionTarget", "AsQuery",
		"Clearable", "ValueChanging", "ValueValidation", "BindingCellKey", "TableKey",
		"ColumnKey", "Tip", "ForeColor", "BackColor", "HighlightBackColor",
		"FontName", "FontSize", "IsBold", "IsItalic", "HAlign",
		"VAlign", "DefaultFormulaValue", "ClickAnim", "DisableKeyboard", 
		"OnlyShow", "MinHeight", "InitEnable", "InitVisible"
	};
	
	public DesignNavigationList2(IDesignComponentSite2 site) {
		super(site);
		this.metaObject = new MetaNavigationList();
	}
	
	@Override
	protected Pane createNode() {
		// The pane is given this control when it is created. Unbounded max sizes then let the
		// layout stretch it to fill its cell.
		Pane inner = new NavigationListPane(this);
		inner.setMaxWidth(Double.MAX_VALUE);
		inner.setMaxHeight(Double.MAX_VALUE);
		return inner;
	}
	
	@Override
    public void setCaption(String caption) {
        // This only defers to the base, and no caption is drawn on the pane.
        super.setCaption(caption);
    }
	
	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}
	
	@Override
	public double computePrefWidth(double height) {
		// The width comes from the pane's own preferred width, and the height argument is ignored.
		return this.impl.prefWidth(-1);
	}
	
	@Override
	public int getComponentType() {
		return 30000;
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			// The list is built once. The deviceType at this first call decides whether the
			// navigation-list rows are added, and a later change does not rebuild the list.
			this.propertyList = super.getPropertyList();
			// Here padding and margin go in before the navigation-list rows, whereas the image
			// button, label and map controls add them last.
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
			// When deviceType is 0 the sheet ends with the base, padding and margin properties.
			if (deviceType != 0) {
				// navigationList style
				Property property = new Property(ComponentDescription.navigationListStyle(), new NavigationListStyleProperty(this, new ComboBoxPropEditorFactory(NavigationListStyleItem.getInstance()), this));
				// Rows are added one at a time in this order. Each is a new Property that pairs a
				// description with its own handler, built with this control as its first and third
				// argument.
				this.propertyList.addProperty(property);
				// navigationList source
				property = new Property(ComponentDescription.navigationListSource(), new NavigationListSourceProperty(this, new ComboBoxPropEditorFactory(NavigationListSourceItem.getInstance()), this));
				this.propertyList.addProperty(property);
				// navigationList entry
				property = new Property(ComponentDescription.navigationListEntryPath(), new NavigationListEntryPathProperty(this, new TextPropEditorFactory(), this));
				this.propertyList.addProperty(property);
				// navigationList filter
				property = new Property(ComponentDescription.navigationListAllEntryFilter(), new NavigationListAllEntryFilterProperty(this, new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this));
				this.propertyList.addProperty(property);
				// navigationList columnCount
				property = new Property(ComponentDescription.navigationListColumnCount(), new NavigationListColumnCountProperty(this, new SpinnerPropEditorFactory(0.0, Integer.MAX_VALUE, 0.0), this));
				this.propertyList.addProperty(property);
				// navigationList imageScaleType
				property = new Property(ComponentDescription.navigationListImageScaleType(), new NavigationListImageScaleTypeProperty(this, new ComboBoxPropEditorFactory(ImageScaleTypeItem.getInstance()), this));
				this.propertyList.addProperty(property);
				// navigationList navigationListItemCollection
				property = new Property(ComponentDescription.navigationListItemCollection(), new NavigationListItemCollectionProperty(this, new TextButtonPropEditorFactory(NavigationListItemsDialog.getInstance()), this));
				this.propertyList.addProperty(property);
				// navigationList RowBackColor
				property = new Property(ComponentDescription.navigationListRowBackColor(), new NavigationListBackColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
				this.propertyList.addProperty(property);
				// navigationList RowForeColor
				property = new Property(ComponentDescription.navigationListRowForeColor(), new NavigationListForeColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
				this.propertyList.addProperty(property);
				// navigationList RowHighlightColor
				property = new Property(ComponentDescription.navigationListRowHighlightColor(), new NavigationListHighlightColorProperty(this, ColorPickerPropEditorFactory.getInstance(), this));
				this.propertyList.addProperty(property);
				// navigationList RowFontSize
				property = new Property(ComponentDescription.navigationListRowFontSize(), new NavigationListFontSizeProperty(this, new ComboBoxPropEditorFactory(FontSizeItem.getInstance()), this));
				this.propertyList.addProperty(property);
			}
		}
		
		return this.propertyList;
	}
	
	@Override
	public boolean supportCommonProp(String name) {
		// For example, "MinHeight" is rejected only when deviceType is 0, while "Tip" is rejected
		// for every device type. Any name not listed, including null, is supported.
		if (deviceType == 0) {
			for (String str : nonsupportCommonPropsForPC) {
				if (str.equals(name)) {
					return false;
				}
			}
		} else {
			for (String str : nonsupportCommonProps) {
				if (str.equals(name)) {
					return false;
				}
			}
		}
		
		return true;
	}

	@Override
	public boolean supportDataBinding() {
		// The navigation list reports that it does not support data binding.
		return false;
	}
	
	@Override
	public void setForeColor(String color) {
		// no, couldn't support forecolor
	}
	
	@Override
	public void setBackColor(String color) {
		// no, couldn't support backcolor
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignNavigationList2 result = new DesignNavigationList2(this.site);
		
		// Only the site and a copy of the model pass to the new control.
		result.setMetaObject(this.metaObject.clone());
		
		return result;
	}

}
