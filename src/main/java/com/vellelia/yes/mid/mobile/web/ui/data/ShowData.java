/*
 * Pushes the form's runtime document into its components. show first moves every table of the
 * document to its first row. It then walks each component that is not a sub-detail and fills it by
 * kind. List views, grids and charts use their display builders, BPM graphs download a process
 * graph through the BPM service proxy, and dictionary views call their own showData. Any other
 * data-bound component reads its value from its bound table. After all components are loaded, the
 * form's UI process runs its post-show step and the form records an operation.
 */
package com.vellelia.yes.mid.mobile.web.ui.data;

import com.vellelia.yigo.common.def.ChartSourceType;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMGraph;
import com.vellelia.yes.bpm.meta.transform.graph.TransBPMPath;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxyFactory;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.chart.Chart;
import com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph.BPMGraph;
import com.vellelia.yes.mid.mobile.web.form.component.control.dictview.DictView;
import com.vellelia.yes.mid.mobile.web.form.component.grid.Grid;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListView;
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
	
	/**
	 * The form whose document is read and whose components are filled; set once by the
	 * constructor, and every method calls through it, so it must not be null.
	 */
	private Form form = null;
	
	public ShowData(Form form) {
		this.form = form;
	}
	/**
	 * Moves each table of the runtime document to its first row, so later loads read from the
	 * first row rather than wherever an earlier pass left the cursor; returns at once when the
	 * form has no document.
	 */
	private void reset() throws Throwable {
		Document runTimeDoc = form.getDocument();
		if (runTimeDoc == null)
			return;

		DataTable table = null;
		for (Iterator<DataTable> it = runTimeDoc.iterator(); it.hasNext();) {
			table = it.next();
			table.first();
		}
	}

	/**
	 * Same as show(false).
	 */
	public boolean show() throws Throwable {
		return show(false);
	}
	
	/**
	 * Always returns true; a failure shows up only as a thrown exception.
	 */
	public boolean show(boolean commit) throws Throwable {
		// The rewind must happen before any component reads a table.
		reset();
		
		BaseComponent comp = null;
		for (Iterator<IComponent> it = form.iteratorComponent(); it.hasNext();) {
			comp = (BaseComponent) it.next();
			
			MetaComponent mcomp = (MetaComponent) comp.getMetaObject();
			// Sub-detail components are not loaded in this pass.
			if (mcomp.isSubDetail())
				continue;

			// dispatch on the component type code
			switch (comp.getComponentType()) {
			// Each case casts to the class expected for that type code, so a component whose code
			// and class disagree throws ClassCastException.
			case 216:
				loadListView((ListView) comp);
				break;
			case 217:
				loadGrid((Grid) comp);
				break;
			case 226:
				loadChart((Chart) comp);
				break;
			case 239:
				loadBPMGraph((BPMGraph) comp);
				break;
			case 244:
				((DictView) comp).showData();
				break;
			default:
				if (comp.isSupportDataBinding()) {
					// needClean clears the old value first, so a component whose table is missing,
					// where loadHeader returns early, ends up null instead of keeping stale data.
					if (mcomp.needClean())
						comp.setValue(null);
					loadHeader(comp);
				}
				break;
			}
		}

		// Runs once, after every component is loaded, so the post-show step sees the final values.
		postShowData(commit);
		return true;
	}
	
	private void postShowData(boolean commitValue) throws Throwable {
		this.form.getUIProcess().doPostShowData();
		this.form.addOperation();
	}
	
	/**
	 * Sets the component's value from its bound table through ComponentValueUtil. The value is
	 * left untouched when the component has no data binding, the form has no document, or the
	 * document has no table for the table key.
	 */
	private void loadHeader(BaseComponent comp) throws Throwable {
		MetaComponent mcomp = (MetaComponent) comp.getMetaObject();
		Document runTimeDoc = this.form.getDocument();

		if (mcomp.hasDataBinding() && runTimeDoc != null) {
			String tbKey = mcomp.getTableKey();
			DataTable table = runTimeDoc.get(tbKey);
			if (table == null)
				return;
			Object value = ComponentValueUtil.getComponentValue(
					this.form, mcomp, table);
			comp.setValue(value);
		}
	}
	
	/**
	 * Builds a chart model only when the chart has a data source and its source type renders as
	 * DataObject, compared case-insensitively; any other chart keeps its current model.
	 */
	private void loadChart(Chart chart) throws Throwable {
		MetaChart metaChart = (MetaChart) chart.getMetaObject();
		MetaChartDataSource dataSource = metaChart.getDataSource();
		String sourceType = ChartSourceType.toString(metaChart.getSourceType());
		if (dataSource == null || !"DataObject".equalsIgnoreCase(sourceType)) {
			return;
		}
		ChartModelBuilder builder = new ChartModelBuilder(this.form, chart);
		ChartDataModel model = builder.build();
		chart.setModel(model);
	}
	
	private void loadGrid(Grid grid) throws Throwable {
		ShowGridData gridData = new ShowGridData(this.form, grid);		
		gridData.load(true);
	}
	
	private void loadListView(ListView obj) throws Throwable {
		ShowListView data = new ShowListView(this.form, obj);
		data.load();
	}	
	
	/**
	 * Evaluates each of the four optional formulas from the graph properties in the form. An
	 * absent or empty formula keeps its default, such as version -1 or OID -1. The casts require
	 * the results to be String, Integer, TransBPMPath and Long. The path is attached after the
	 * download, and the graph replaces the component's value only when the download returns
	 * non-null.
	 */
	private void loadBPMGraph(BPMGraph bg) throws Throwable {
		MetaBPMGraph meta = (MetaBPMGraph)bg.getMetaObject();
		MetaBPMGraphProperties mp = meta.getProperties();
		String processKey = "";
		int processVer = -1;
		TransBPMPath transPath = null;
		long OID = -1;
		
		String processKeyFormula = mp.getProcessKey();
		String processVerFormula = mp.getProcessVer();
		String processPathFormula = mp.getProcessPath();
		String OIDFormula = mp.getOID();
		if (processKeyFormula != null && !processKeyFormula.isEmpty()) {
			processKey = (String)this.form.eval(0, processKeyFormula);
		}
		if (processVerFormula != null && !processVerFormula.isEmpty()) {
			processVer = (Integer)this.form.eval(0, processVerFormula);
		}
		if (processPathFormula != null && !processPathFormula.isEmpty()) {
			transPath = (TransBPMPath)this.form.eval(0, processPathFormula);
		}
		if (OIDFormula != null && !OIDFormula.isEmpty()) {
			OID = (Long)this.form.eval(0, OIDFormula);
		}
		
		IBPMServiceProxyFactory factory = BPMServiceProxyFactory.getInstance();
		IBPMServiceProxy proxy = factory.newServiceProxy(this.form);
		TransBPMGraph transGraph = proxy.downloadProcessGraph(processKey, processVer, OID);
		if (transGraph != null) {
			transGraph.setTransPath(transPath);
			bg.setValue(transGraph);
		}
	}

}
