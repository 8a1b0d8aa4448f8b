/*
 * Base for UI logic processes bound to one form. It parses expression items into syntax trees and
 * evaluates them for calculated values, enablement, visibility and check rules. It also moves
 * error or required state onto the form or grid row when a field is hidden. Rights checks on the
 * form run before any expression is evaluated. Evaluation prefers a parsed tree over raw
 * expression text, and initTree is what fills those trees.
 */
package com.vellelia.yes.view.uilogic;

import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.i18n.StringTable;
import com.vellelia.yes.view.process.convertor.DataConverter;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.calc.CalcItem;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItem;
import com.vellelia.yes.view.uistruct.enable.EnableItem;
import com.vellelia.yes.view.uistruct.visible.VisibleItem;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.Iterator;

public abstract class AbstractUIProcess {

	protected IImplForm form = null;

	/**
	 * Returned as the value of a formula whose evaluation throws ArithmeticException, such as a
	 * division by zero.
	 */
	private static final String flag = "#DIV/0";

	public AbstractUIProcess(IImplForm form) {
		this.form = form;
	}

	protected boolean getFormEnable() throws Throwable {
		// operation states 1 and 2 are editable
		if (form.getOperationState() == 1 || form.getOperationState() == 2) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	protected <T> IExprItemObject initTree(IExprItemObject o) throws Throwable {
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = o.iterator(); iterator.hasNext();) {
			IExprItemObject eo = (IExprItemObject) iterator.next();
			String expression;
			if ((expression = eo.getContent()) != null && !expression.isEmpty() && eo.getTree() == null) {
				SyntaxTree syntaxTree = form.parser(expression);
				eo.setTree(syntaxTree);
			}
		}
		return o;
	}

	protected Object calcFormulaValue(CalcItem calcItem, ViewEvalContext context, int dataType) throws Throwable {
		Object result = null;
		SyntaxTree tree = calcItem.getTree();
		String content = calcItem.getContent();
		String dvalue = calcItem.getDefaultValue();
		try {
			// Order of preference: the parsed tree, then the expression text, then the default
			// value converted by DataConverter with dataType; with none of these the result is
			// null.
			if (tree != null) {
				result = form.eval(tree, context, null);
			} else if (content != null && !content.isEmpty()) {
				result = form.eval(0, content, context, null);
			} else if (dvalue != null && !dvalue.isEmpty()) {
				result = DataConverter.convert(dataType, dvalue);
			}
		} catch (ArithmeticException e) {
			result = flag;
		}
		return result;
	}

	protected boolean calcEnable(EnableItem enableItem, ViewEvalContext context, boolean defaultValue) throws Throwable {
		// Missing enable rights on the target disable it whatever the expression says; with no
		// expression, defaultValue applies.
		if (!form.hasEnableRights(enableItem.getTarget())) {
			return false;
		}
		SyntaxTree tree = enableItem.getTree();
		String content = enableItem.getContent();

		if (tree != null) {
			return TypeConvertor.toBoolean(form.eval(tree, context, null));
		}

		if (content != null && !content.isEmpty()) {
			return TypeConvertor.toBoolean(form.eval(0, content, context, null));
		}

		return defaultValue;
	}

	protected boolean calcVisible(VisibleItem visibleItem, ViewEvalContext context, boolean defaultValue) throws Throwable {
		// Same order as calcEnable, checked against visible rights instead.
		if (!form.hasVisibleRights(visibleItem.getTarget())) {
			return false;
		}
		SyntaxTree tree = visibleItem.getTree();
		String content = visibleItem.getContent();

		if (tree != null) {
			return TypeConvertor.toBoolean(form.eval(tree, context, null));
		}

		if (content != null && !content.isEmpty()) {
			return TypeConvertor.toBoolean(form.eval(0, content, context, null));
		}
		return defaultValue;
	}

	protected Object calcCheckRule(CheckRuleItem checkRuleItem, ViewEvalContext context) throws Throwable {
		SyntaxTree tree = checkRuleItem.getTree();
		String content = checkRuleItem.getContent();
		Object value = null;
		// Returns the raw evaluation result, or null when the item has no expression.
		if (tree != null) {
			value = form.eval(tree, context, null);
		} else if (content != null && !content.isEmpty()) {
			value = form.eval(0, content, context, null);
		}
		return value;
	}

	protected boolean calcOperationEnable(EnableItem enableItem) throws Throwable {
		// Operation items are checked against operation rights on their source, and they stay
		// enabled when there is no expression.
		if (!form.hasOptRights(enableItem.getSource())) {
			return false;
		}

		String content = enableItem.getContent();
		if (content != null && !content.isEmpty()) {
			// The expression must yield a Boolean: another type fails the cast, and null fails
			// unboxing.
			return (Boolean) form.eval(0, content);
		}
		return true;
	}

	protected boolean calcOperationVisible(VisibleItem visibleItem) throws Throwable {
		if (!form.hasOptRights(visibleItem.getSource())) {
			return false;
		}

		String content = visibleItem.getContent();

		if (content != null && !content.isEmpty()) {
			return (Boolean) form.eval(0, content);
		}
		return true;
	}

	protected void moveError(IComponent component) {
		// A visible component, or one neither in error nor required, clears the form error only
		// when the form's error source is this component's key; other form errors remain.
		if (component.isVisible() || (!component.isError() && !component.isRequired())) {
			if (form.isError() && component.getKey().equals(form.getErrSource())) {
				form.setError(false, null, null);
			}
		} else {
			// A hidden component in error or required moves its state onto the form; when both
			// hold, the required message is set last and replaces the error message.
			if (component.isError()) {
				form.setError(true, component.getErrorMsg(), component.getKey());
			}
			if (component.isRequired()) {
				String errMsg = SimpleStringFormat.format(StringTable.getString(form, "", "RequiredError"),
						component.getCaption());
				form.setError(true, errMsg, component.getKey());
			}
		}
	}

	protected void moveError(IGrid grid, IGridRow row, int rowIndex, int columnIndex) {
		IGridCell cell = row.getCellAt(columnIndex);
		// Same rule per grid cell: the column's visibility decides, and errors are moved to or
		// cleared from the row through setRowError.
		if (cell.getGridColumn().isVisible() || (!cell.isError() && !cell.isRequired())) {
			if (row.isError() && row.isErrorSource(cell.getKey())) {
				grid.setRowError(rowIndex, false, null, null);
			}
		} else {
			if (cell.isError()) {
				grid.setRowError(rowIndex, true, cell.getErrorMsg(), cell.getKey());
			}
			if (cell.isRequired()) {
				String errMsg = SimpleStringFormat.format(StringTable.getString(form, "", "RequiredError"), cell.getCaption());
				grid.setRowError(rowIndex, true, errMsg, cell.getKey());
			}
		}
	}
}
