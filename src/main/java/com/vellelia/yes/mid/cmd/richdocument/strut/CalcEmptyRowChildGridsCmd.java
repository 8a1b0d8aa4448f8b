/*
 * Adds empty rows to the child grids of one grid and recurses down the grid tree, then returns the
 * dirty JSON. A child is processed when the caller's map holds true for its key, or when its
 * NewEmptyRow formula evaluates true. Only a processed child has its own children visited. doCmd
 * passes no map, so only the formulas decide.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashMap;

public class CalcEmptyRowChildGridsCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "CalcEmptyRowChildGridsCmd";

	private String gridKey;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> parasMap) throws Throwable {
		super.dealArguments(context, parasMap);
		gridKey = (String) parasMap.get("gridKey");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(document.getMetaForm());
		fillEmptyRowChildGrids(context, document, gridKey, idLookup, null);
		return super.getDirtyJSON();
	}

	protected static void fillEmptyRowChildGrids(DefaultContext context, RichDocument document, String gridKey, IDLookup idLookup, HashMap<String, Boolean> gridNewEmptyRow) throws Throwable {
		for (String childGridKey : idLookup.getChildGridKeyByGridKey(gridKey)) {
			MetaGrid childMetaGrid = idLookup.getMetaGridByGridKey(childGridKey);
			// Only an entry that is present and true forces the child; a false entry does not
			// block the formula, so {G2: false} with a true formula still adds the row.
			boolean byCmd = gridNewEmptyRow != null && gridNewEmptyRow.containsKey(childMetaGrid.getKey()) && gridNewEmptyRow.get(childMetaGrid.getKey());
			// The formula is evaluated for each child, even when the map already decides.
			Boolean byNewEmptyRow = TypeConvertor.toBoolean(context.getMidParser().eval(0, childMetaGrid.getNewEmptyRow()));
			boolean calc = byCmd ? true : byNewEmptyRow;
			if (calc) {
				document.gridEmptyRow(childMetaGrid, childMetaGrid.getTableKey());
				// Recursion stops at grids with no children or whose check is false.
				fillEmptyRowChildGrids(context, document, childGridKey, idLookup, gridNewEmptyRow);
			}
		}
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CalcEmptyRowChildGridsCmd();
	}

	@Override
	public String getCmd() {
		return CMD;
	}
}
