/*
 * Describes a chart control of the CHART type with no properties object: chart type and source
 * type codes, titles, display flags, an optional data source and an optional chart template. While
 * reading, ChartDataSource and ChartTemplate tags each create their own child object and return it
 * for filling, and every other tag goes to the component base. Both children are listed after the
 * base's child objects, and clone copies every scalar setting and clones each child that is
 * present.
 */
package com.vellelia.yigo.meta.form.component.chart;

import com.vellelia.yigo.common.def.ChartSourceType;
import com.vellelia.yigo.common.def.ChartType;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.LinkedList;

public class MetaChart extends MetaComponent {
	public static final String TAG_NAME = "Chart";
	/**
	 * Null until a ChartDataSource tag is read or setDataSource is called.
	 */
	private MetaChartDataSource dataSource = null;
	private MetaChartTemplate chartTemplate = null;

	/**
	 * The chart's template (ChartTemplate child), or null.
	 */
	public MetaChartTemplate getChartTemplate() {
		return chartTemplate;
	}

	public void setChartTemplate(MetaChartTemplate chartTemplate) {
		this.chartTemplate = chartTemplate;
	}

	/**
	 * The type codes are parsed at construction: chart type from "Line" and source type from an
	 * empty string.
	 */
	private int chartType = ChartType.parse("Line");
	private int sourceType = ChartSourceType.parse("");
	private String title = "";
	private boolean seriesInRow = false;
	private String seriesAxisTitle = "";
	private String categoryAxisTitle = "";
	/**
	 * showValue starts true while the other display flags start false.
	 */
	private boolean showValue = true;
	private boolean fill = false;
	private boolean hasAnimation = false;

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * isSeriesInRow and getSeriesInRow read the same flag.
	 */
	public boolean isSeriesInRow() {
		return seriesInRow;
	}

	public boolean getSeriesInRow() {
		return seriesInRow;
	}

	public void setSeriesInRow(boolean seriesInRow) {
		this.seriesInRow = seriesInRow;
	}

	public String getSeriesAxisTitle() {
		return seriesAxisTitle;
	}

	public void setSeriesAxisTitle(String seriesAxisTitle) {
		this.seriesAxisTitle = seriesAxisTitle;
	}

	public String getCategoryAxisTitle() {
		return categoryAxisTitle;
	}

	public void setCategoryAxisTitle(String categoryAxisTitle) {
		this.categoryAxisTitle = categoryAxisTitle;
	}

	public boolean isShowValue() {
		return showValue;
	}

	public void setShowValue(boolean showValue) {
		this.showValue = showValue;
	}

	public boolean isFill() {
		return fill;
	}

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public boolean isHasAnimation() {
		return hasAnimation;
	}

	public void setHasAnimation(boolean hasAnimation) {
		this.hasAnimation = hasAnimation;
	}

	public MetaChartDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(MetaChartDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public int getControlType() {
		return ControlType.CHART;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		super.getChildMetaObjects(list);
		addAll2(list, dataSource, chartTemplate);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// The data source tag is matched by a literal while the template uses its TAG_NAME
		// constant; a repeated tag of either kind replaces the earlier child.
		if ("ChartDataSource".equals(tagName)) {
			dataSource = new MetaChartDataSource();
			return dataSource;
		}
		if (MetaChartTemplate.TAG_NAME.equals(tagName)) {
			chartTemplate = new MetaChartTemplate();
			return chartTemplate;
		}
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		// The copy starts from the superclass clone; each setter below overwrites one field, so a
		// field left out here keeps whatever that clone gave it.
		MetaChart newObject = (MetaChart) super.clone();
		newObject.setChartType(chartType);
		// Each child that is null stays null in the copy.
		newObject.setChartTemplate(chartTemplate == null ? null : (MetaChartTemplate) chartTemplate.clone());
		newObject.setSourceType(sourceType);
		newObject.setTitle(title);
		newObject.setSeriesInRow(seriesInRow);
		newObject.setSeriesAxisTitle(seriesAxisTitle);
		newObject.setCategoryAxisTitle(categoryAxisTitle);
		newObject.setShowValue(showValue);
		newObject.setFill(fill);
		newObject.setHasAnimation(hasAnimation);
		newObject.setDataSource(dataSource == null ? null : (MetaChartDataSource) dataSource.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChart();
	}
}
