/*
 * Describes a chart embedded in report output: its type code, titles for the chart and both axes,
 * series grouping, value display and fill flags, a list of series, and a table model reference. It
 * identifies itself as embed type 2, which OutputEmbed.fromJSON uses to rebuild it, and OutputCell
 * holds one as its chart. toJSON and fromJSON defer entirely to OutputEmbedObject, so the fields
 * declared here are not written by this class. The render type and category source are the fields
 * marked as not serialized.
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.def.EChartRenderType;
import com.vellelia.yigo.report.print.chart.IReportTableModel;
import com.vellelia.yigo.report.print.chart.OutputChartSeries;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 存储单张图表的数据的类<br>
 * {@link OutputEmbed} 中为嵌入对象数组的装载类<br>
 */
public class OutputEmbedChart extends OutputEmbedObject {

	/**
	 * 标识关键字
	 */
	private String key = "";

	/**
	 * 标题
	 */
	private String caption = "";

	/**
	 * 图表显示的具体类型
	 */
	private int chartType = 5;

	/**
	 * 图表标题
	 */
	private String title = "";

	/**
	 * 是否系列按行分组
	 */
	private boolean seriesInRow = false;

	/**
	 * Y轴标题
	 */
	private String seriesAxisTitle = "";

	/**
	 * X轴标题
	 */
	private String categoryAxisTitle = "";

	/**
	 * 是否显示值
	 */
	private boolean showValue = true;

	/**
	 * 是否进行值填充
	 */
	private boolean fill = false;

	/**
	 * 系列数组
	 */
	private List<OutputChartSeries> listSeries = null;

	/**
	 * 输入和输出类存储引用
	 */
	private IReportTableModel reportTableModel = null;

	// ---------------------- 不序列化 ----------------------

	/**
	 * 渲染类型
	 */
	private EChartRenderType renderType = EChartRenderType.Draw;

	/**
	 * 类别表
	 */
	private String categorySource = null;

	// ---------------------- 构造函数区 ----------------------
	public OutputEmbedChart() {
		// The series list exists from construction, so addSeries and iteratorSeries never meet a
		// null list.
		this.listSeries = new ArrayList<OutputChartSeries>();
	}

	/**
	 * 获取图表的渲染类型
	 * 
	 * @return
	 */
	public EChartRenderType getRenderType() {
		// Stays EChartRenderType.Draw until setRenderType changes it.
		return this.renderType;
	}

	/**
	 * 设置渲染类型
	 * 
	 * @param renderType
	 */
	public void setRenderType(EChartRenderType renderType) {
		this.renderType = renderType;
	}

	/**
	 * 设置图表类型
	 * 
	 * @param value
	 */
	public void setChartType(int value) {
		this.chartType = value;
	}

	/**
	 * 获取图表类型
	 * 
	 * @return
	 */
	public int getChartType() {
		return this.chartType;
	}

	/**
	 * 设置图表标题
	 * 
	 * @param value
	 */
	public void setTitle(String value) {
		this.title = value;
	}

	/**
	 * 获取标题
	 * 
	 * @return
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * 设置是否系列按行分组
	 * 
	 * @param value
	 */
	public void setSeriesInRow(boolean value) {
		this.seriesInRow = value;
	}

	/**
	 * 获取是否系列按行分组
	 * 
	 * @return
	 */
	public boolean getSeriesInRow() {
		return this.seriesInRow;
	}

	/**
	 * 设置Y轴标题
	 * 
	 * @param value
	 */
	public void setSeriesAxisTitle(String value) {
		this.seriesAxisTitle = value;
	}

	/**
	 * 获取Y轴标题
	 * 
	 * @return
	 */
	public String getSeriesAxisTitle() {
		return this.seriesAxisTitle;
	}

	/**
	 * 设置X轴标题
	 * 
	 * @param value
	 */
	public void setCategoryAxisTitle(String value) {
		this.categoryAxisTitle = value;
	}

	/**
	 * 获取X轴标题
	 * 
	 * @return
	 */
	public String getCategoryAxisTitle() {
		return this.categoryAxisTitle;
	}

	/**
	 * 获取是否显示标签值
	 * 
	 * @return
	 */
	public boolean isShowValue() {
		return showValue;
	}

	/**
	 * 设置是否显示标签值
	 * 
	 * @param showValue
	 */
	public void setShowValue(boolean showValue) {
		this.showValue = showValue;
	}

	/**
	 * 判断是否为填充
	 * 
	 * @return
	 */
	public boolean isFill() {
		return this.fill;
	}

	/**
	 * 设置是否为填充
	 * 
	 * @param fill
	 */
	public void setFill(boolean fill) {
		this.fill = fill;
	}

	/**
	 * 添加一个系列
	 * 
	 * @param series
	 */
	public void addSeries(OutputChartSeries series) {
		this.listSeries.add(series);
	}

	/**
	 * 获取系列迭代器
	 * 
	 * @return
	 */
	public Iterator<OutputChartSeries> iteratorSeries() {
		return this.listSeries.iterator();
	}

	/**
	 * 设置类别表
	 * 
	 * @param value
	 */
	public void setCategorySource(String value) {
		this.categorySource = value;
	}

	/**
	 * 获取类别表
	 * 
	 * @return
	 */
	public String getCategorySource() {
		return this.categorySource;
	}

	@Override
	public int getType() {
		// Matches case 2 in OutputEmbed.fromJSON, which builds this class for that code.
		return 2;
	}

	/**
	 * 把图表生成的输入输出类存储起来
	 * 
	 * @param reportTableModel
	 */
	public void setReportTableModel(IReportTableModel reportTableModel) {
		// Only the reference is stored, so the model is shared with the caller that passed it in.
		this.reportTableModel = reportTableModel;
	}

	/**
	 * 获取图表生成的输入输出类
	 * 
	 * @return
	 */
	public IReportTableModel getReportTableModel() {
		return reportTableModel;
	}

	/**
	 * json格式输出
	 */
	@Override
	public JSONObject toJSON() throws Throwable {

		// Nothing beyond the parent's keys is added, so chart type, titles, flags and series do
		// not appear in this JSON.
		JSONObject retJsonObj = super.toJSON();

		return retJsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) throws Throwable {
		// Reads only the parent's keys, so the chart fields keep their initial values after
		// reading, for example chartType 5 and showValue true.
		super.fromJSON(jsonObj);
	}
}
