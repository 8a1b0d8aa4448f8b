/*
 * Wraps an impl_Chart node as a form-designer control backed by a MetaChart, and decides which
 * entries the chart shows in the property sheet. The constructor sets the meta object, and
 * createNode builds a node that can stretch; sizing requests go straight to impl.
 * supportCommonProp filters the inherited common properties against one of two key lists, chosen
 * by the static BaseDesignComponent2.deviceType. getPropertyList builds the chart-specific
 * properties on first use and caches them. Colour setters do nothing, and data binding is reported
 * as unsupported.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.control.impl_Chart;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.ChartDataSourceDialog;
import com.vellelia.yes.dev.prop.propitem.ChartSourceTypeItem;
import com.vellelia.yes.dev.prop.propitem.ChartTypeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

public class DesignChart2 extends BaseDesignControl2<impl_Chart>{

	/**
	 * Keys that supportCommonProp rejects when deviceType is not 0; a key that appears twice is
	 * simply matched at its first occurrence.
	 */
	protected String[] nonsupportCommonProps = {"AsQuery", "Clearable", "ValueChanging","BindingCellKey","TableKey",
			"ColumnKey", "IsRequired", "ValueChanged", "ValueChanging", "DefaultFormulaValue", "DefaultValue", 
			"CheckRule", "ErrorInfo","BindingCellKey","Tip", "ConditionTarget","Clearable", "ForeColor","CopyNew",
			"BackColor", "HighlightBackColor","FontName", "FontSize", "IsBold","IsItalic","HAlign","ValueValidation", "VAlign", "Enable", "InitEnable","ClickAnim","DisableKeyboard"};
	/**
	 * The same keys plus OnlyShow, MinHeight and InitVisible, rejected when deviceType is 0.
	 */
	protected String[] nonsupportCommonPropsForPC = {"AsQuery", "Clearable", "ValueChanging","BindingCellKey","TableKey",
			"ColumnKey", "IsRequired", "ValueChanged", "ValueChanging", "DefaultFormulaValue", "DefaultValue", 
			"CheckRule", "ErrorInfo","BindingCellKey","Tip", "ConditionTarget","Clearable", "ForeColor","CopyNew",
			"BackColor", "HighlightBackColor","FontName", "FontSize", "IsBold","IsItalic","HAlign","ValueValidation", "VAlign", "Enable", "InitEnable","ClickAnim","DisableKeyboard", "OnlyShow", "MinHeight", "InitVisible"};

	public DesignChart2(IDesignComponentSite2 site) {
		super(site);
		metaObject = new MetaChart();
	}

	@Override
	protected impl_Chart createNode() {
		impl_Chart chart = new impl_Chart();
		// Unbounded maximum sizes let the parent layout stretch the chart to fill its cell instead
		// of capping it at its preferred size.
		chart.setMaxWidth(Double.MAX_VALUE);
		chart.setMaxHeight(Double.MAX_VALUE);
		return chart;
	}

	@Override
	public int getComponentType() {
		return 226;
	}
	/**
	 * Does a case-sensitive linear scan of the list that deviceType selects; a match returns
	 * false, and anything else, including a null key, falls through to true. Example: with
	 * deviceType 0 "MinHeight" is rejected, while with any other value it is accepted.
	 */
	@Override
	public boolean supportCommonProp(String key){
		// deviceType为0表示PC
		if (BaseDesignComponent2.deviceType == 0) {
			for (String s : nonsupportCommonPropsForPC) {
				if (s.equals(key)) {
					return false;
				}
			}
		}else {
			for (String s : nonsupportCommonProps) {
				if (s.equals(key)) {
					return false;
				}
			}
		}
		return true;
	}
	@Override
	public boolean supportDataBinding(){
		return false;
	}

	@Override
	public BaseDesignComponent2 clone() {
		// Only the site and a cloned meta object carry over; no other state of this instance is
		// copied to the new one.
		DesignChart2 dt = new DesignChart2(site);
		dt.setMetaObject(metaObject.clone());
		return dt;
	}

	/**
	 * Foreground colour changes are ignored for the chart, so this override does nothing.
	 */
	@Override
	public void setForeColor(String color) {
	}
	/**
	 * Background colour is ignored in the same way.
	 */
	@Override
	public void setBackColor(String color) {
	}

	@Override
	public double computePrefHeight(double width) {
		// The chart node computes its own preferred size; this control adds nothing to it.
		return impl.prefHeight(width);
	}

	@Override
	public double computePrefWidth(double width) {
		return impl.prefWidth(width);
	}
	
	/*************************************************property窗口*************************************************/

	@Override
	public PropertyList getPropertyList() {
		// The list is built once and cached in propertyList, so later calls return the same list,
		// and a change to deviceType after the first call does not alter it.
		if (propertyList == null){
			propertyList = super.getPropertyList();
			
			// Chart entries added for every device type, in this display order.
			Property[] pList = new Property[]{
				new Property(ControlDescription.chartType(), new ChartTypeProperty(this,new ComboBoxPropEditorFactory(new ChartTypeItem()), this)),
				new Property(ControlDescription.chartTitle(), new ChartTitleProperty(this,new TextPropEditorFactory(), this)),
				new Property(ControlDescription.seriesAxisTitle(), new ChartSeriesAxisTitleProperty(this,new TextPropEditorFactory(), this)),
				new Property(ControlDescription.categoryAxisTitle(),  new ChartCategoryAxisTitleProperty(this,new TextPropEditorFactory(), this)),
				new Property(ControlDescription.seriesInRow(), new ChartSeriesInRowProperty(this,new ComboBoxPropEditorFactory(new TrueFalseItem()), this)),
				new Property(ControlDescription.chartSourceType(), new ChartSourceTypeProperty(this,new ComboBoxPropEditorFactory(new ChartSourceTypeItem()), this)),
				new Property(ControlDescription.chartDataSource(), new ChartDataSourceProperty(this,new TextButtonPropEditorFactory(new ChartDataSourceDialog()), this)),
			};
			
			// Show-values, fill and animation entries, appended below only when deviceType is not
			// 0.
			Property[] desktopProperties = new Property[]{
					new Property(ControlDescription.chartShowValues(PropGroupType.Component), new ChartShowValueProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(ControlDescription.chartFill(PropGroupType.Component), new ChartFillProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(ControlDescription.chartHasAnimation(PropGroupType.Component), new ChartAnimationProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
			};
			
			// Order matters for the sheet: base entries first, then the chart entries, then the
			// optional extras, and padding and margin last.
			propertyList.getProperties().addAll(PropertyUtil.newProperties(pList));
    		if (BaseDesignComponent2.deviceType != 0) {
    			propertyList.getProperties().addAll(PropertyUtil.newProperties(desktopProperties));
            }
    		propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return propertyList;
	}
}
