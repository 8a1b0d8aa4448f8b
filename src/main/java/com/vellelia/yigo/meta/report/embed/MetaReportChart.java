/*
 * Describes a chart embedded in a report: an int chart type, a title and two axis titles, flags
 * for series-in-row, value display and fill, a render type, and three optional children for the
 * data source, the category labels and the series. createChildMetaObject matches child elements by
 * their tag constants, creates the child and keeps it on the chart. clone starts from the embed
 * base copy, which already holds key, caption, position and size, then copies the chart fields and
 * clones each non-null child.
 */
package com.vellelia.yigo.meta.report.embed;

import com.vellelia.yigo.common.def.EChartRenderType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportCategory;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportChartDataSource;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportSeries;

import java.util.LinkedList;

/**
 * A chart on a report page or in a cell (element Chart): chart type (ChartType), titles, whether series run
 * in rows, and where its data comes from (ChartDataSource), its category labels (Category) and its
 * series (Series).
 */
public class MetaReportChart extends MetaReportEmbedObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Chart";

	/**
	 * Int code kept exactly as set; no range is checked here.
	 */
	private int chartType = 0;
	private String title = "";
	private boolean seriesInRow = false;
	private String seriesAxisTitle = "";
	private String categoryAxisTitle = "";
	/**
	 * Unlike the other flags, showValue starts true.
	 */
	private boolean showValue = true;
	private boolean fill = false;
	/**
	 * Starts at Draw rather than null.
	 */
	private EChartRenderType renderType = EChartRenderType.Draw;
	/**
	 * These three children stay null when the element has none of the matching child elements.
	 */
	private MetaReportChartDataSource dataSource = null;
	private MetaReportCategory category = null;
	private MetaReportSeries series = null;

	@Override
	public int getCompositeType() {
		// Reports the Chart kind from ReportEmbedType, which tells this object apart from text and
		// image embeds.
		return ReportEmbedType.Chart;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public int getChartType() {
		return this.chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * This boolean getter is named with get rather than is, unlike isShowValue and isFill.
	 */
	public boolean getSeriesInRow() {
		return this.seriesInRow;
	}

	public void setSeriesInRow(boolean seriesInRow) {
		this.seriesInRow = seriesInRow;
	}

	public String getSeriesAxisTitle() {
		return this.seriesAxisTitle;
	}

	public void setSeriesAxisTitle(String seriesAxisTitle) {
		this.seriesAxisTitle = seriesAxisTitle;
	}

	public String getCategoryAxisTitle() {
		return this.categoryAxisTitle;
	}

	public void setCategoryAxisTitle(String categoryAxisTitle) {
		this.categoryAxisTitle = categoryAxisTitle;
	}

	public boolean isShowValue() {
		return this.showValue;
	}

	public void setShowValue(boolean showValue) {
		this.showValue = showValue;
	}

	public boolean isFill() {
		return this.fill;
	}

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public EChartRenderType getRenderType() {
		return this.renderType;
	}

	public void setRenderType(EChartRenderType renderType) {
		this.renderType = renderType;
	}

	public MetaReportChartDataSource getDataSource() {
		return this.dataSource;
	}

	public void setDataSource(MetaReportChartDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public MetaReportCategory getCategory() {
		return this.category;
	}

	public void setCategory(MetaReportCategory category) {
		this.category = category;
	}

	public MetaReportSeries getSeries() {
		return this.series;
	}

	public void setSeries(MetaReportSeries series) {
		this.series = series;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Lists the data source, the category and the series in that order, passing each field as
		// it stands.
		addAll(list, this.dataSource, this.category, this.series);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Each match replaces its field, so a repeated child element keeps only the last one read;
		// unknown tags return null.
		if (MetaReportChartDataSource.TAG_NAME.equals(tagName)) {
			this.dataSource = new MetaReportChartDataSource();
			return this.dataSource;
		}
		if (MetaReportCategory.TAG_NAME.equals(tagName)) {
			this.category = new MetaReportCategory();
			return this.category;
		}
		if (MetaReportSeries.TAG_NAME.equals(tagName)) {
			this.series = new MetaReportSeries();
			return this.series;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The base clone creates the object through newInstance, so the cast holds and key,
		// caption, x, y, width and height are already copied.
		MetaReportChart newObject = (MetaReportChart) super.clone();
		newObject.chartType = this.chartType;
		newObject.title = this.title;
		newObject.seriesInRow = this.seriesInRow;
		newObject.seriesAxisTitle = this.seriesAxisTitle;
		newObject.categoryAxisTitle = this.categoryAxisTitle;
		newObject.showValue = this.showValue;
		newObject.fill = this.fill;
		// The enum constant is shared, since there is one instance per value.
		newObject.renderType = this.renderType;
		// Each child is replaced by its own clone() result; a null child stays null.
		newObject.dataSource = this.dataSource == null ? null : (MetaReportChartDataSource) this.dataSource.clone();
		newObject.category = this.category == null ? null : (MetaReportCategory) this.category.clone();
		newObject.series = this.series == null ? null : (MetaReportSeries) this.series.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportChart();
	}
}
