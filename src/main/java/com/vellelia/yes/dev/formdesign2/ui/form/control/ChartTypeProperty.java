/*
 * Connects a property editor to the chart type of a MetaChart, converting between the editor's
 * text and the integer code the metadata stores.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.ChartType;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

final class ChartTypeProperty extends BaseComponentProperty {
	private DesignChart2 chart;

	ChartTypeProperty(DesignChart2 chart2, IPropertyEditorFactory editorFactory, BaseDesignComponent2 propObj) {
		super(editorFactory, propObj);
		chart = chart2;
	}

	/**
	 * Casts the meta object from o to MetaChart and stores ChartType.parse of the value's text; a
	 * null value fails at toString.
	 */
	@Override
	public final void setValue(Object value) {
		MetaChart mc = (MetaChart) this.o.getMetaObject();
		mc.setChartType(ChartType.parse(value.toString()));
	}

	/**
	 * ChartType.toString maps the stored code back to its name, so the editor always gets text.
	 */
	@Override
	public final Object getValue() {
		MetaChart mc = (MetaChart) this.o.getMetaObject();
		int tempInt = mc.getChartType();
		String tempStr = ChartType.toString(tempInt);
		return tempStr;
	}

}
