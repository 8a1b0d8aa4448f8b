/*
 * Builds a chart control. Like the container, the chart is configured in create: its type is set
 * from metadata before its own build runs. The build method returns what the inherited build
 * produces, with a null hook.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.chart.Chart;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

public class ChartBuilder extends BaseComponentBuilder<Chart, MetaChart> {
	
	@Override
	public Chart build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form,
			BaseComponent parent, MetaChart meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		Chart chart = super.build(builder, form, parent, meta, layout, null);
		
		return chart;
	}

	@Override
	public Chart create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaChart meta, Object layout) throws Throwable {
		Chart chart = new Chart(form, parent);
		// The type is set before chart.build(), so that call sees the chart type from metadata.
		chart.setChartType(meta.getChartType());
		chart.build();

		return chart;
	}

}
