/*
 * Builds a report page set from a grid: it wraps the parameter map in a GridReportProperty, lets
 * GridFillPolicy fill a new empty OutputPageSet and returns that set; any failure reaches the
 * caller.
 */
package com.vellelia.yes.fxapp.report.gridreport;

import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.report.gridreport.GridReportProperty;
import com.vellelia.yes.report.output.OutputPageSet;

import java.util.HashMap;

public class GridReportFill {

	private Grid grid;

	private HashMap<String, String> paras;

	public GridReportFill(Grid grid, HashMap<String, String> paras) {
		this.grid = grid;
		this.paras = paras;
	}

	public OutputPageSet fill() throws Throwable {
		OutputPageSet brArchive = new OutputPageSet();
		GridReportProperty property = new GridReportProperty(paras);
		GridFillPolicy fillPolicy = new GridFillPolicy(grid, property);
		fillPolicy.fill(brArchive);
		return brArchive;
	}

}
