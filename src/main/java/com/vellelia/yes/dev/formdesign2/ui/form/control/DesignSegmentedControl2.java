package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_TabGroup;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.CheckListItemsDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.QueryDefDialog;
import com.vellelia.yes.dev.prop.propitem.ComboBoxSourceTypeItem;
import com.vellelia.yes.dev.prop.propitem.GroupKeyItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;

import java.util.ArrayList;

public class DesignSegmentedControl2 extends BaseDesignControl2<impl_TabGroup> {
	/**
	 * Common property names hidden when deviceType is not 0; supportCommonProp returns false for
	 * any name found here.
	 */
	protected String[] nonsupportCommonProps = new String[] { "AsQuery", "Clearable", "ValueChanging",
			"ValueValidation", "BindingCellKey", "TableKey", "ColumnKey", "IsRequired", "DefaultFormulaValue",
			"DefaultValue", "CheckRule", "ErrorInfo", "BindingCellKey", "Tip", "ConditionTarget", "Clearable", "HAlign",
			"VAlign", "Enable", "ClickAnim", "DisableKeyboard" };

	/**
	 * Used instead when deviceType is 0; it holds every name of the list above plus four more, so
	 * fewer common properties show in that case.
	 */
	protected String[] nonsupportCommonPropsForPC = new String[] { "AsQuery", "Clearable", "ValueChanging",
			"ValueValidation", "BindingCellKey", "TableKey", "ColumnKey", "IsRequired", "DefaultFormulaValue",
			"DefaultValue", "CheckRule", "ErrorInfo", "BindingCellKey", "Tip", "ConditionTarget", "Clearable", "HAlign",
			"VAlign", "Enable", "ClickAnim", "DisableKeyboard", "OnlyShow", "MinHeight", "InitEnable", "InitVisible" };

	public DesignSegmentedControl2(IDesignComponentSite2 site) {
		super(site);
		// Each new instance starts from fresh segmented-control metadata; clone replaces it with a
		// copy of the source's metadata.
		this.metaObject = new MetaSegmentedControl();
	}

	@Override
	protected impl_TabGroup createNode() {
		impl_TabGroup tabGroup = new impl_TabGroup();
		// An unbounded maximum size lets the enclosing layout stretch the node to fill whatever
		// space it grants.
		tabGroup.setMaxWidth(Double.MAX_VALUE);
		tabGroup.setMaxHeight(Double.MAX_VALUE);
		return tabGroup;
	}

	@Override
	public double computePrefHeight(double width) {
		return this.impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double height) {
		return this.impl.prefWidth(height);
	}

	public int getComponentType() {
		return 260;
	}

	@Override
	public boolean supportCommonProp(String propName) {
		// Read on every call, so changing deviceType later changes the answer here even though an
		// already cached property list stays as it was.
		if (BaseDesignComponent2.deviceType != 0) {
			for (String name : this.nonsupportCommonProps) {
				if (name.equals(propName)) {
					return false;
				}

			}
		} else {
			for (String name : this.nonsupportCommonPropsForPC) {
				if (name.equals(propName)) {
					return false;
				}

			}
		}
		return true;
	}

	public boolean supportDataBinding() {
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		DesignSegmentedControl2 comp = new DesignSegmentedControl2(this.site);
		// The copy is built through the constructor at the same site, then given a clone of this
		// metadata instead of sharing the same object.
		comp.setMetaObject(this.metaObject.clone());
		return comp;
	}

	/**
	 * Color settings are ignored, so the tab-group node keeps its default colors in the designer.
	 */
	@Override
	public void setForeColor(String foreColor) {
	}

	@Override
	public void setBackColor(String backColor) {
	}

	public PropertyList getPropertyList() {
		// Built once and cached; later calls return the same list, so the properties added below
		// are never added twice.
		if (this.propertyList == null) {
			this.propertyList = super.getPropertyList();
			Property[] customProps = { new Property(ControlDescription.segmentedControlIntegerValue(),
					new SegmentedControlIntegerValueProperty(this,
							new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(ControlDescription.segmentedControlSourceType(),
							new SegmentedControlSourceTypeProperty(this,
									new ComboBoxPropEditorFactory(ComboBoxSourceTypeItem.getInstance()), this)),
					new Property(ControlDescription.segmentedControlItems(),
							new SegmentedControlItemsProperty(this,
									new TextButtonPropEditorFactory(CheckListItemsDialog.getInstance()), this)),
					getSegmentControlFormulaItemsProperty(), getSegmentControlQueryDefProperty(),
					new Property(ControlDescription.segmentedControlGroupKeyProperty(),
							new SegmentedControlGroupKeyProperty(this, new ComboBoxPropEditorFactory(
									new GroupKeyItem(this.getSite().getFormKey())), this)),
					new Property(ControlDescription.segmentedControlGlobalItems(),
							new SegmentedControlGlobalItemsProperty(this, new TextButtonPropEditorFactory(
									new TextFormulaStringDialog(this.getSite().getFormKey())), this)),
					new Property(ControlDescription.segmentedControlIsEditable(),
							new SegmentedControlEditableProperty(this,
									new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(ControlDescription.segmentedControlIsDynamic(),
							new SegmentedControlDynamicItemsProperty(this,
									new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)) };
			// The custom properties are created in every case but added only when deviceType is
			// not 0; with deviceType 0 the list holds just the inherited properties plus padding
			// and margin.
			if (BaseDesignComponent2.deviceType != 0) {
				this.propertyList.getProperties().addAll(PropertyUtil.newProperties(customProps));
			}
			// Padding and margin entries always come last, after any custom properties.
			this.propertyList.getProperties().addAll(this.getPaddingAndMarginArray());
		}
		return this.propertyList;
	}

	private Property getSegmentControlFormulaItemsProperty() {
		Property property = new Property(ControlDescription.segmentedControlFormulaItems(),
				new SegmentedControlFormulaItemsProperty(this, new TextButtonPropEditorFactory(
						new TextFormulaScriptDialog("FormulaItems", this.getSite().getFormKey())), this));
		// Attaches a dependency on the items settings, built by the helper below; the query
		// property gets its own separate instance.
		property.setDependencyPropertyValue(getSegmentedControlItemsDependencyPropertyValue(this));
		return property;
	}

	private Property getSegmentControlQueryDefProperty() {
		Property property = new Property(ControlDescription.segmentedControlQuery(),
				new SegmentedControlQueryDefProperty(this, new TextButtonPropEditorFactory(new QueryDefDialog(true)),
						this));
		property.setDependencyPropertyValue(getSegmentedControlItemsDependencyPropertyValue(this));
		return property;
	}

	/**
	 * Returns a new dependency object on every call, so the formula-items and query properties
	 * never share one.
	 */
	static private BaseComponentProperty getSegmentedControlItemsDependencyPropertyValue(
			BaseDesignComponent2 designSegmentedControl) {
		return new SegmentedControlItemsDependencyProperty(designSegmentedControl);
	}

	@Override
	public void requestLayout() {
		this.impl.requestLayout();
	}

	/**
	 * A null collection is passed on as null rather than as an empty list. Otherwise captions are
	 * copied in index order: items captioned Day, Week and Month become the list [Day, Week,
	 * Month], and an empty collection yields an empty list.
	 */
	public void appendItem(MetaListBoxItemCollection items) {
		if (items == null) {
			this.inner.appendItem(null);
		} else {
			ArrayList<String> items1 = new ArrayList<String>();

			for (int i = 0; i < items.size(); i++) {
				MetaDefaultItem tempItem = items.get(i);
				items1.add(tempItem.getCaption());
			}
			this.inner.appendItem(items1);
		}
	}
}
