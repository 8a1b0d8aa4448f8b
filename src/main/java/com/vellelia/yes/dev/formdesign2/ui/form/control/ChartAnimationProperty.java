/*
 * Links a property-grid row to the animation flag of the chart meta object behind a design
 * component: setValue converts the editor's value and stores it, and getValue reads the flag back.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

/**
 * Property-grid binding for whether a chart animates.
 */
final class ChartAnimationProperty extends BaseComponentProperty {

	private DesignChart2 chart;
	
	ChartAnimationProperty( DesignChart2 chart, IPropertyEditorFactory propertyEditorFactory,
			BaseDesignComponent2 component ) {
		
		super( propertyEditorFactory , component);
		this.chart = chart;
	}

	@Override
	public final void setValue( Object value ) {
		
		// The meta object is cast to MetaChart, so a component backed by another meta type throws
		// ClassCastException here.
		MetaChart metaChart = (MetaChart)super.o.getMetaObject();
		// TypeConvertor.toBoolean converts the editor's value, unlike the string parsing used by
		// the other boolean properties.
		metaChart.setHasAnimation( TypeConvertor.toBoolean( value ));
	}

	@Override
	public final Object getValue() {
		
		MetaChart metaChart = (MetaChart)super.o.getMetaObject();
		// The flag is autoboxed and handed to the grid as its value.
		return metaChart.isHasAnimation();
	}
}
