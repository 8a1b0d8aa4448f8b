/*
 * Loads the form's document into its components. show first moves every table of the document to
 * its first row. It then visits each component from the form's lookup, resets it, and hands it to
 * a loader chosen by component type. Grids, charts, list views and process graphs have their own
 * loaders, a few controls load themselves, and all other types are read as header fields from
 * their bound table. Afterwards it runs the UI process's post-show-data step and adds the form
 * operation, returning true unless something throws.
 */
package com.vellelia.yes.fxapp.ui.data;

import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxyFactory;
import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.chart.Chart;
import com.vellelia.yes.fxapp.form.control.Attachment;
import com.vellelia.yes.fxapp.form.control.BPMGraph;
import com.vellelia.yes.fxapp.form.control.FlatCanvas;
import com.vellelia.yes.fxapp.form.dictview.DictView;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.listview.ListView;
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
import com.vellelia.yigo.view.model.base.IDLookup;
import com.vellelia.yigo.view.model.component.chart.ChartDataModel;

import java.util.Iterator;

public class ShowData {

	/**
	 * This form supplies the document, lookup, expression evaluation and UI process that every
	 * loader here uses.
	 */
	private Form form = null;
	
	public ShowData(Form form) {
		super();
		this.form = form;
	}

	private void prepare() throws Throwable {
		Document document = this.form.getDocument(); 
		// With no document there is nothing to position; loadHeader also skips binding in that
		// case.
		if (document == null) {
			return ;
		}
		
		Iterator<DataTable> it = document.iterator();
		DataTable table = null;
		while (it.hasNext()) {
			table = it.next();
			// Positions each table at its first row before any component is loaded from it.
			table.first();
		}
	}
	
	public boolean show() throws Throwable {
		prepare();
		
		IDLookup container = form.getLookup();
		Iterator<IComponent> itComponent = container.iteratorComponent();
		BaseComponent component = null;
		MetaComponent meta = null;
		while (itComponent.hasNext()) {
			component = (BaseComponent) itComponent.next();
			meta = (MetaComponent)component.getMetaObject();
			// Every component is reset, including sub-detail ones. Sub-detail components are then
			// skipped, so they stay reset and are not loaded here.
			component.reset();
			if (meta.isSubDetail()) {
				continue;
			}
			
			// The type code picks the loader, and each case casts to the class it handles. Any
			// code not listed falls through to loadHeader.
			switch (component.getComponentType()) {
			case 217:
				this.loadGrid((Grid)component);
				break;
			case 226:
				this.loadChart((Chart) component);
				break;
			case 216:
				this.loadListView((ListView) component);
				break;	
			case 239:
				this.loadBPMGraph((BPMGraph) component);
				break;
			case 244:
				((DictView)component).showData();
				break;
			case 245:
				((Attachment)component).load();
				break;
			case 274:
				((FlatCanvas)component).showData();
				break;
			default:
				this.loadHeader(component);
				break;
			}
						
		}
		// This runs only after every component has been visited, so the post-show step sees the
		// fully loaded form.
		this.postShowData();
		
		return true;
	}
	
	private void postShowData() throws Throwable {
		form.getUIProcess().doPostShowData();
		form.addOperation();
	}

	private void loadGrid(Grid grid) throws Throwable {
		// Condition grids are skipped entirely, including their freeze settings.
		if (grid.isCondition()) {
			return;
		}

		GridModel model = grid.getModel();
		
		// Freeze counts are copied from the grid to its model before ShowGridData loads the rows.
		model.setFreezeRowCount(grid.getFreezeRowCount());
		model.setFreezeColumnCount(grid.getFreezeColumnCount());
		
		ShowGridData showData = new ShowGridData(form, grid);
		showData.load(true);
	}
	
	private void loadHeader(BaseComponent component) throws Throwable {
		MetaComponent meta = (MetaComponent)component.getMetaObject();
		Document document = form.getDocument();
		// Only data-bound components are filled, and only when a document exists; all others keep
		// their reset value.
		if (meta.hasDataBinding() && document != null) {
			String tableKey = meta.getTableKey();
			DataTable table = document.get(tableKey);
			// If the table key has no table in the document, the component is left untouched.
			if (table == null) {
				return ;
			}
			Object value = ComponentValueUtil.getComponentValue(form, meta, table);
			component.setValue(value);
		}
	}
	
	private void loadChart(Chart chart) throws Throwable {
		MetaChart metaChart = (MetaChart)chart.getMetaObject();
		MetaChartDataSource dataSource = metaChart.getDataSource();
		int sourceType = metaChart.getSourceType();

		// The chart's model is built only when it has a data source and its source type is 0. Any
		// other combination leaves the chart as reset.
		if ((dataSource != null) && (0 == sourceType)) {
			
			ChartModelBuilder builder = new ChartModelBuilder(this.form, chart);
			ChartDataModel model = builder.build();
			chart.setModel(model);
			
			chart.build();
		}
	}
	
	private void loadListView(ListView listView) throws Throwable {
		ShowListView showListView = new ShowListView(this.form, listView);
		showListView.load(); 
	}	
	
	private void loadBPMGraph(BPMGraph graph) throws Throwable {
		if (graph != null) {
			MetaBPMGraph metaBPMGraph = (MetaBPMGraph)graph.getMetaObject();
			MetaBPMGraphProperties properties = metaBPMGraph.getProperties();
			
			// These defaults apply when a formula is blank: an empty process key, version -1, no
			// path and object ID -1. They are still passed to downloadProcessGraph.
			String processKey = "";
			int processVer = -1;
			TransBPMPath path = null;
			long oID = -1;
			
			String processKeyFormula = properties.getProcessKey();
			String processVerFormula = properties.getProcessVer();
			String processPathFormula = properties.getProcessPath();
			String OID = properties.getOID();
			
			// Each non-empty formula is evaluated with form.eval and cast to the expected type. A
			// result of another type throws ClassCastException, and a null version or ID throws
			// when unboxed.
			if (processKeyFormula != null && processKeyFormula.isEmpty() == false)
				processKey = (String)form.eval(0, processKeyFormula);
			if (processVerFormula != null && processVerFormula.isEmpty() == false)
				processVer = (Integer)form.eval(0, processVerFormula);
			if (processPathFormula != null && processPathFormula.isEmpty() == false)
				path = (TransBPMPath)form.eval(0, processPathFormula);
			if (OID != null && OID.isEmpty() == false)
				oID = (Long)form.eval(0, OID);
			
			IBPMServiceProxyFactory factory = BPMServiceProxyFactory.getInstance();
			IBPMServiceProxy proxy = factory.newServiceProxy(form);
			// A null graph from the service leaves the control's value unchanged. Otherwise the
			// evaluated path is set on the graph before it becomes the value.
			TransBPMGraph transGraph = proxy.downloadProcessGraph(processKey, processVer, oID);
			if (transGraph != null) {
				transGraph.setTransPath(path);
				graph.setValue(transGraph);
			}
		}
	}
}
