/*
 * Produces one page of grid rows for the client. dealArguments reads the form and grid keys, the
 * filter map JSON, optional document JSON, the operation state and optional condition JSON. doCmd
 * builds a form and fills its filter map. For page load type 1 it restores the document sent by
 * the client, and for type 2 it reloads the data through LoadFormDataCmd. After showing the
 * document, it returns the grid's rows, the cell and row error info and the total page count as
 * one JSON string.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.data.LoadFormDataCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.grid.Grid;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONObject;

public class GridGoToPageCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String gridKey = "";
	private int formOptState = 0;
	private String filterMapJSONStr = "";
	private String docJSONStr = "";
	private ConditionParas condParameters = null;
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = (String) arguments.get("formKey");
		this.gridKey = (String) arguments.get("gridKey");
		this.filterMapJSONStr = (String) arguments.get("filterMap");
		// A missing document argument becomes an empty string; the document text is parsed only in
		// the page-load-type-1 branch.
		this.docJSONStr = arguments.containsKey("document") ? (String) arguments.get("document") : "";
		this.formOptState = Integer.parseInt(arguments.get("formOptState").toString());
		String conditions = (String)arguments.get("condition");
		// Condition parameters stay null when the argument is absent or empty, and are passed to
		// LoadFormDataCmd as they are.
		if (conditions != null && !conditions.isEmpty()) {
			this.condParameters = new ConditionParas();
			this.condParameters.fromJSON(new JSONObject(conditions));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);

		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());

		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		builder.setContainer(null);
		builder.setParentForm(null);
		Form empty = builder.newEmpty();
		FilterMap filterMap = empty.getFilterMap();
		Form form = builder.build(empty);
		form.setFormState(2);
		// The form state and the client's operation state are set before the grid is looked up and
		// filled.
		form.setOperationState(this.formOptState);
		Grid grid = (Grid) form.findComponent(gridKey);
		filterMap.fromJSON(new JSONObject(this.filterMapJSONStr));
		JSONObject result = new JSONObject();
		Document doc = null;
		if (grid.getPageLoadType() == 1) {
			TableFilterDetail filter = filterMap.getTableFilter(grid.getTableKey());
			// Integer division turns the filter's row window into a page number, which is then
			// stored zero-based: startRow 20, maxRows 10 and 10 rows per page give (20+10)/10 = 3,
			// so the current page index becomes 2.
			int curPageIndex = (filter.getStartRow() + filter.getMaxRows()) / grid.getPageRange().getPageRowcount();
			grid.getPageRange().setCurPageIndex(curPageIndex - 1);
			filter.setMaxRows(0);
			doc = form.getDocument();
			// No query runs in this branch; the document comes entirely from the client's JSON.
			doc.fromJSON(new JSONObject(this.docJSONStr));
		} else if (grid.getPageLoadType() == 2) {
			LoadFormDataCmd cmd = new LoadFormDataCmd(metaForm.getKey(), filterMap, condParameters);
			doc = (Document) cmd.doCmd(context);
			DataTable table = doc.get(grid.getTableKey());
			// Only the reload branch returns the table JSON, because in type 1 the data came from
			// the client.
			result.put("dataTable", table.toJSON());
		}
		form.setDocument(doc);
		form.showDocument();
		result.put("data",
				grid.getGridModel().createDataObject(true, true).getJSONArray("addRowArray"));
		JSONObject errorInfoes = new JSONObject();
		errorInfoes.put("cells", grid.getGridModel().createErrorCellInfoes());
		errorInfoes.put("rows", grid.getGridModel().createErrorRowInfoes());
		result.put("errorInfoes", errorInfoes);
		result.put("totalPage", grid.getTotalPage());
		// The result is returned as a serialized string rather than as the JSONObject itself.
		return result.toString();
	}

	@Override
	public String getCmd() {
		return "gridgotopage";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GridGoToPageCmd();
	}

}
