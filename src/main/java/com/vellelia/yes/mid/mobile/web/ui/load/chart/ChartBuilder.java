/*
 * Turns chart metadata into a Chart model for a mobile web form. newModel creates an empty Chart
 * tied to the form and its parent. load runs the shared base loading first, then copies the key,
 * chart type, source type, series orientation and the three titles from the metadata onto the
 * model. Last, if a data source is present, it visits the binding key, the category and each
 * series entry.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.chart;

import com.vellelia.yigo.common.def.ChartSourceType;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.chart.Chart;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;
import com.vellelia.yigo.meta.form.component.chart.MetaSeries;
import com.vellelia.yigo.view.model.component.chart.IChartDataSourceModel;

public class ChartBuilder extends BaseComponentBuilder<Chart, MetaChart> {

    @Override
    public Chart newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, MetaChart metaObj, Object metaParent) throws Throwable {
        // The metadata is not read here, so the chart carries none of its settings until load runs
        // on it.
        return new Chart(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, Chart model, MetaChart meta, Object metaParent, IModelBuilderHook hook)
            throws Throwable {
        // The shared base loading runs first; the chart-specific values below are applied on top
        // of it.
        super.load(builder, form, parent, model, meta, metaParent, hook);

        model.setKey(meta.getKey());
        model.setChartType(meta.getChartType());
        // The model holds the source type as text, so the metadata's value goes through
        // ChartSourceType.toString instead of being copied as is.
        model.setSourceType(ChartSourceType.toString(meta.getSourceType()));
        model.setSeriesInRow(meta.getSeriesInRow());
        model.setTitle(meta.getTitle());
        model.setSeriesAxisTitle(meta.getSeriesAxisTitle());
        model.setCategoryAxisTitle(meta.getCategoryAxisTitle());
        IChartDataSourceModel ds = null;
        // The data source and its category may be absent, so each is checked before it is
        // dereferenced. The series loop walks every entry and casts each to MetaSeries.
        MetaChartDataSource mds = meta.getDataSource();
        if (mds != null) {
        mds.getBindingKey();
        if (mds.getCategory() != null) {
            mds.getCategory().getDataKey();
        }
        // The size is read again on each pass; an empty series list skips the loop entirely.
        for (int i = 0; i < mds.getSeriesArray().size(); i++) {
        	mds.getSeriesArray().get(i).getDataKey();
        }
        }

    }
}
