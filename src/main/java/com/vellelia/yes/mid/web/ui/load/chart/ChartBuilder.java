/*
 * Builds the runtime Chart model for a chart definition. newModel creates an empty Chart attached
 * to the form and parent. load is then called with that chart: it runs the shared base loading and
 * copies the key, chart type, source type, series-in-row setting, title and both axis titles from
 * the definition onto the model.
 */
package com.vellelia.yes.mid.web.ui.load.chart;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.chart.Chart;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;
import com.vellelia.yigo.meta.form.component.chart.MetaSeries;
import com.vellelia.yigo.view.model.component.chart.IChartDataSourceModel;

public class ChartBuilder extends BaseComponentBuilder<Chart, MetaChart> {

	@Override
	public Chart newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
			AbstractModelObject parent, MetaChart metaObject, Object ui) throws Throwable {
		// The definition is not read when the chart is created; the model starts with only its
		// form and parent, and everything else is applied in load.
		return new Chart(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
			AbstractModelObject parent, Chart chart, MetaChart meta, Object ui,
			IModelBuilderHook hook) throws Throwable {
		// Shared base loading runs first, so the chart-specific setters below act on a model the
		// base class has already filled.
		super.load(rootModelBuilder, form, parent, chart, meta, ui, hook);
		
		// Each value is copied exactly as the definition holds it, null titles included; no
		// defaults are substituted here.
		chart.setKey(meta.getKey());
		chart.setChartType(meta.getChartType());
		chart.setSourceType(meta.getSourceType());
		chart.setSeriesInRow(meta.getSeriesInRow());
		chart.setTitle(meta.getTitle());
		chart.setSeriesAxisTitle(meta.getSeriesAxisTitle());
		chart.setCategoryAxisTitle(meta.getCategoryAxisTitle());
		
		IChartDataSourceModel dataSource = null;
		
		// The data source keys are only read here; no data binding is set up
		MetaChartDataSource mtDataSource = meta.getDataSource();
		if (mtDataSource != null) {
		mtDataSource.getBindingKey();
		if (mtDataSource.getCategory() != null) {
			mtDataSource.getCategory().getDataKey();
		}
		
		// The data source and its category may be absent, so each is checked before it is
		// dereferenced.
		for (int index = 0; index < mtDataSource.getSeriesArray().size(); index++) {
			MetaSeries metaSeries = mtDataSource.getSeriesArray().get(index);
			metaSeries.getDataKey();
		}
		}
	}
	
}
