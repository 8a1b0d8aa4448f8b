/*
 * Builds a ChartDataModel from a form's chart definition when the chart reads from a document
 * table. One pass over the table's rows collects the distinct category values. Each configured
 * series then makes its own pass to fill its values. The category pass fills categoryKey, which
 * the split-series passes read to place each value at its category's position, so it must run
 * first.
 */
package com.vellelia.yes.view.display.chart;

import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.chart.MetaCategory;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;
import com.vellelia.yigo.meta.form.component.chart.MetaSeries;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.chart.CategoryData;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;
import com.vellelia.yigo.view.model.component.chart.IChart;
import com.vellelia.yigo.view.model.component.chart.SeriesData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ChartModelBuilder {

	
	private IForm form = null;
	
	private IChart chart = null;
	
	// 分类键值
	private HashMap<String,Integer> categoryKey = new HashMap<String,Integer>();
	
	public ChartModelBuilder(IForm form, IChart chart){
		this.form = form;
		this.chart = chart;
		
	}
	
	public ChartDataModel build() throws Throwable{
		Document document = form.getDocument();
		ChartDataModel model = new ChartDataModel();
		MetaChart metaChart = (MetaChart)this.chart.getMetaObject();
		MetaChartDataSource dataSource = metaChart.getDataSource();
		int sourceType = metaChart.getSourceType();
		// 0: 数据来源于单据数据表
		if(dataSource != null && sourceType == 0){
			DataTable dataTable = document.get(dataSource.getBindingKey());
			MetaCategory category = dataSource.getCategory();
			CategoryData categoryData = new CategoryData();
			int index = 0;
			int count = 0;
			// Rewinding the cursor before each pass lets the same table be walked again for the
			// categories and for every series.
			dataTable.beforeFirst();
			while(dataTable.next()) {
				String sCategoryValue = TypeConvertor.toString(dataTable.getObject(category.getDataKey()));
				// Only the first row with a given category string adds it, so indexes follow first
				// appearance: categories A, B, A give A→0 and B→1, and count ends at 2.
				if(!this.categoryKey.containsKey(sCategoryValue)) {
					categoryData.add(sCategoryValue);
					this.categoryKey.put(sCategoryValue, index++);
					count++;
				}			
			}
			model.setCategory(categoryData);
			
			for(MetaSeries metaSeries : (ArrayList<MetaSeries>) (ArrayList) dataSource.getSeriesArray()) {
				
				String splitDataKey = metaSeries.getSplitDataKey();
				// A split series becomes one series per distinct split value; an unsplit series
				// becomes a single list with one value per row.
				boolean isSplit = splitDataKey != null && !splitDataKey.isEmpty();
				if(isSplit) {
					// Keyed by the raw split value, so rows whose split value is null share one
					// series titled with an empty string.
					HashMap<Object, SeriesData> seriesMap = new HashMap<Object, SeriesData>();
					dataTable.beforeFirst();
					while(dataTable.next()) {
						Object splitKey = dataTable.getObject(splitDataKey);
						BigDecimal value = TypeConvertor.toBigDecimal(dataTable.getObject(metaSeries.getDataKey()));
						SeriesData seriesData = seriesMap.get(splitKey);
						if(seriesData == null) {
							seriesData = new SeriesData();
							// Each split series is sized to the category count so values can be
							// set by category index rather than appended.
							seriesData.init(count);
							// Series are titled and added in the order their split value first
							// appears.
							seriesData.setTitle(splitKey == null ? "" : splitKey.toString());
							seriesMap.put(splitKey, seriesData);
							model.addSeries(seriesData);
						}
						String sCategoryValue = TypeConvertor.toString(dataTable.getObject(category.getDataKey()));
						Integer categoryIndex = this.categoryKey.get(sCategoryValue);
						if(categoryIndex != null) {
							// A later row with the same split value and category overwrites the
							// earlier value rather than adding to it. For example, rows (A,X,5),
							// (B,X,7), (A,Y,3) give series X with 5 and 7, and series Y with 3 at
							// index 0 only.
							seriesData.set(categoryIndex, value);
						}
					}
				}else {
					SeriesData seriesData = new SeriesData();
					seriesData.setTitle(ViewI18NUtil.checkString(form, "Chart-"+metaChart.getKey(), metaSeries.getDataKey(), metaSeries.getTitle()));
					dataTable.beforeFirst();
					while(dataTable.next()) {
						
						// Values are appended in row order, so this series has one entry per row,
						// not one per category.
						seriesData.add(TypeConvertor.toBigDecimal(dataTable.getObject(metaSeries.getDataKey())));
					}
					model.addSeries(seriesData);
				}
			
			}
		}
		
		return model;
	}
}
