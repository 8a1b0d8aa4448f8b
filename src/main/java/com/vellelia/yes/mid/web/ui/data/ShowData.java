/*
 * Fills a form's UI components with data from the form's document. show first calls prepare, which
 * moves each table of the document to its first row. It then walks the form's components, skips
 * sub-detail ones, and switches on the component type code to a loader for list views, grids,
 * charts, dict views and BPM graphs. Any other component that supports data binding is loaded as a
 * header field from its bound table. Once the loop ends, postShowData fires the UI process's
 * post-show-data event and calls form.addOperation, and the form given to the constructor is the
 * only state these methods share.
 */
package com.vellelia.yes.mid.web.ui.data;

import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxyFactory;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.chart.Chart;
import com.vellelia.yes.mid.web.form.component.control.bpmgraph.BPMGraph;
import com.vellelia.yes.mid.web.form.component.control.dictview.DictView;
import com.vellelia.yes.mid.web.form.component.grid.Grid;
import com.vellelia.yes.mid.web.form.component.listview.ListView;
import com.vellelia.yes.view.display.chart.ChartModelBuilder;
import com.vellelia.yes.view.display.grid.ShowGridData;
import com.vellelia.yes.view.display.listview.ShowListView;
import com.vellelia.yes.view.util.ComponentValueUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;
import com.vellelia.yigo.meta.form.component.control.MetaBPMGraph;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;

import java.util.Iterator;

public class ShowData {
	private Form form = null;

	public ShowData(Form form) {
		this.form = form;
	}
	
	/**
	 * Puts every table of the document on its first row before any component is loaded. With no
	 * document it returns at once, and show still goes on to load the components.
	 */
	private void prepare() throws Throwable {
		Document document = form.getDocument();
		if (document == null) return;
		
		DataTable table = null;
		Iterator<DataTable> it = document.iterator();
		while (it.hasNext()) {
			table = it.next();
			table.first();
		}
		Object info = form.getSysExpandValue("WorkitemInfo");
		if (info == null) {
			if (document != null) info = document.getExpandData("WorkitemInfo");
		}
	}

	/**
	 * Returns true whenever it finishes. A Throwable from any loader or from the post-show event
	 * propagates and stops the loop, which leaves the later components unloaded.
	 */
	public boolean show(boolean commit) throws Throwable {
		this.prepare();
		
		Iterator<IComponent> itComponent = form.iteratorComponent();
		BaseComponent component = null;
		while (itComponent.hasNext()) {
			component = (BaseComponent) itComponent.next();
			MetaComponent meta = (MetaComponent) component.getMetaObject();
			// Sub-detail components are skipped here, so this pass never sets their values.
			if (meta.isSubDetail()) continue;
			
			switch (component.getComponentType()) {
			case 216: {
				ListView listView = (ListView) component;
				this.loadListView(listView);
				break;
			}
			case 217: {
				Grid grid = (Grid) component;
				this.loadGrid(grid);
				break;
			}
			case 226: {
				Chart chart = (Chart) component;
				this.loadChart(chart);
				break;
			}
			case 244: {
				DictView dictView = (DictView) component;
				dictView.showData();
				break;
			}				
			case 239: {
				this.loadBPMGraph((BPMGraph)component);
				break;
			}
			default: {
				// Only components that support data binding take this path. When the metadata asks
				// for cleaning, the value is set to null first, so if loadHeader then finds no
				// binding, no document or no table, the component ends up empty instead of keeping
				// its old value.
				if (component.isSupportDataBinding()) {
					if (meta.needClean()) {
						component.setValue(null);//清空
					}
					this.loadHeader(component);
				}
			}
			}
		}
		
		// Runs once, after the loop, so the post-show event sees every component already loaded.
		this.postShowData(commit);
		return true;
	}
	
	private void postShowData(boolean commitValue) throws Throwable {
		//执行显示表数据的事件
		form.getUIProcess().doPostShowData();
		form.addOperation();
	}
	
	/**
	 * Gets the value through ComponentValueUtil from the table named by the metadata's table key.
	 * It returns without touching the component when there is no binding, no document, or no table
	 * under that key.
	 */
	private void loadHeader(BaseComponent component) throws Throwable {
		MetaComponent metaComponent = (MetaComponent) component.getMetaObject();
		Document document = form.getDocument();
		if (!metaComponent.hasDataBinding() || document == null) {
			return;
		}
		String tableKey = metaComponent.getTableKey();
		DataTable table = document.get(tableKey);
		if (table == null) {
			return;
		}
		Object value = ComponentValueUtil.getComponentValue(form, metaComponent, table);
		component.setValue(value);
	}
	
	private void loadChart(Chart chart) throws Throwable {
		MetaChart metaChart = (MetaChart) chart.getMetaObject();
		MetaChartDataSource dataSource = metaChart.getDataSource();
		int sourceType = metaChart.getSourceType();

		// A chart model is built only when a data source exists and the source type is 0;
		// otherwise the chart's current model stays as it is.
		if (dataSource != null && 0 == sourceType) {
			ChartModelBuilder builder = new ChartModelBuilder(form, chart);
			ChartDataModel model = builder.build();
			chart.setModel(model);
		}
	}
	
	private void loadGrid(Grid grid) throws Throwable {
		ShowGridData showData = new ShowGridData(form, grid);
		showData.load(true);
	}
	
	private void loadListView(ListView listView) throws Throwable {
		ShowListView showListView = new ShowListView(form, listView);
		showListView.load();
	}
	
	/**
	 * Each of the four properties is a formula, evaluated on the form only when it is non-empty.
	 * Unset ones keep their defaults: an empty key, version -1, object ID -1 and a null path. The
	 * version and OID formulas must yield a non-null Integer and Long, because their results are
	 * cast and unboxed.
	 */
	private void loadBPMGraph(BPMGraph graph) throws Throwable {
		MetaBPMGraph metaBPMGraph = (MetaBPMGraph)graph.getMetaObject();
		MetaBPMGraphProperties properties = metaBPMGraph.getProperties();
		String processKey = "";
		int processVer = -1;
		TransBPMPath path = null;
		long oID = -1L;
		String processKeyFormula = properties.getProcessKey();
		String processVerFormula = properties.getProcessVer();
		String processPathFormula = properties.getProcessPath();
		String OID = properties.getOID();
		if (processKeyFormula != null && !processKeyFormula.isEmpty()){
			processKey = (String)form.eval(0, processKeyFormula);
		}
		if (processVerFormula != null && !processVerFormula.isEmpty()){
			processVer = (Integer)form.eval(0, processVerFormula);
		}
		if (processPathFormula != null && !processPathFormula.isEmpty()){
			path = (TransBPMPath)form.eval(0, processPathFormula);
		}
		if (OID != null && !OID.isEmpty()){
			oID = (Long)form.eval(0, OID);
		}
		
		IBPMServiceProxyFactory factory = BPMServiceProxyFactory.getInstance();
		IBPMServiceProxy proxy = factory.newServiceProxy(form);
		// The graph is fetched through a service proxy created for this form. If the proxy returns
		// null, the control keeps its old value; otherwise the evaluated path is attached before
		// the graph becomes the control's value.
		TransBPMGraph transGraph = proxy.downloadProcessGraph(processKey, processVer, oID);
		if (transGraph != null){
			transGraph.setTransPath(path);
			graph.setValue(transGraph);
		}
	}
}
