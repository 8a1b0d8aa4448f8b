package com.vellelia.yigo.view.model.unit.querydef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.vellelia.yigo.common.def.ParameterSourceType;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.context.UnitContext;

/**
 * The query a unit takes its items from (a combo box, a row expand), with the values its
 * parameters had when last worked out: the services run the query with them.
 */
public class QueryDef {

	/**
	 * This is fixed at creation, and each refresh reads the parameters from it again.
	 */
	private final MetaQueryDef metaQueryDef;

	/** The index of the query sent to the services; -1 (the services read the query from the meta). */
	private int index = -1;

	/**
	 * Each refresh replaces this list as a whole, and this class never edits a stored list, so a
	 * list got earlier keeps its values.
	 */
	private List<Object> parameterValues = null;

	private QueryDef(MetaQueryDef metaQueryDef) {
		this.metaQueryDef = metaQueryDef;
	}

	public static QueryDef create(MetaQueryDef metaQueryDef) {
		return new QueryDef(metaQueryDef);
	}

	public int getIndex() {
		return index;
	}

	/** The values of the parameters, in the order of the meta; null before the first refresh. */
	public List<Object> getParameterValues() {
		return parameterValues;
	}

	/**
	 * Works the parameter values out again at the unit context (a formula, a constant, or the value
	 * of a field of the form) and tells whether they differ from the last ones (the first time
	 * they always do).
	 */
	public boolean refreshParameterValues(IUnitContext context, IForm form) throws Throwable {
		// A fresh list each time, so the comparison below sees the old values unchanged.
		List<Object> values = new ArrayList<Object>();
		MetaParameterCollection parameters = metaQueryDef.getParameterCollection();
		// With no parameter collection the values are an empty list, which still counts as a
		// change on the first refresh.
		if (parameters != null) {
			Iterator<MetaParameter> it = parameters.iterator();
			while (it.hasNext()) {
				values.add(evalParameter(it.next(), context, form));
			}
		}
		// List.equals compares the elements in order with equals: [1, "a"] against [1, "a"] is no
		// change, while [1, "a"] against ["a", 1] is one.
		boolean changed = parameterValues == null || !parameterValues.equals(values);
		parameterValues = values;
		return changed;
	}

	private static Object evalParameter(MetaParameter parameter, IUnitContext context, IForm form) throws Throwable {
		// A row or column is read from the context only at a grid cell; the empty context and a
		// context without a grid key count as the form itself.
		boolean atCell = context != null && context != UnitContext.EMPTYCONTEXT && context.getGridKey() != null;
		int sourceType = parameter.getSourceType();
		switch (sourceType) {
		case ParameterSourceType.CONST:
			return parameter.getValue();
		case ParameterSourceType.FIELD: {
			String fieldKey = parameter.getFieldKey();
			// A field outside any grid has no cell location and is read from the form.
			CellLocation location = form.findCellLocation(fieldKey);
			if (location == null) {
				return form.getValue(fieldKey);
			}
			// Only at a cell is there a row to read a grid field from; anywhere else this gives
			// null.
			return atCell ? form.getCellValue(location.getKey(), context.getRow(), fieldKey) : null;
		}
		default: {
			String formula = parameter.getFormula();
			// This covers every other source type: without a formula, the stored value is used.
			if (formula == null || formula.isEmpty()) {
				return parameter.getValue();
			}
			// Off a cell no location is passed, so the formula is worked out on the form alone.
			SimpleLocationCtxHack hack = atCell ? new SimpleLocationCtxHack(context.getGridKey(), context.getRow(), context.getColumn()) : null;
			return form.eval(0, formula, new ViewEvalContext(form), hack);
		}
		}
	}
}
