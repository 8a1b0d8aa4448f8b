/*
 * Expression function that shows a print preview of a grid report. It looks up the grid named by
 * the first argument and reads an optional parameter string. It then fills a page set from that
 * grid and those parameters and hands the pages to a report delegate for preview.
 */
package com.vellelia.yes.view.function;

import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.report.gridreport.GridReportFill;
import com.vellelia.yes.report.ReportDelegateFactory;
import com.vellelia.yes.report.output.OutputPageSet;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;

import java.util.HashMap;

final class GridReportPreviewFunction extends BaseViewFunctionImpl {

	private ViewBasisFunction function;

	GridReportPreviewFunction(ViewBasisFunction function) {
		this.function = function;
	}

	public final Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
		IForm form = context.getForm();
		// The grid key is required, so calling the function with no arguments raises ViewException
		// 117 with the function name.
		if (args.length <= 0) {
			throw new ViewException(117,
					ViewException.formatMessage(form, 117, new Object[] { name }));
		} else {
			String gridKey = TypeConvertor.toString(args[0]);
			// The component found under the key is cast to Grid, so a key that names a component
			// of any other type raises ClassCastException.
			Grid grid = (Grid) form.getLookup().getComponent(gridKey);

			String paraString = "";
			if (args.length > 1) {
				// The second argument is cast to String, not converted, so a non-string value
				// fails here.
				paraString = (String) args[1];
			}

			HashMap paraMap = ModalCallbackUtil.split(paraString);

			// 执行填值
			GridReportFill reportFill;
			// The fill step turns the grid and the parameter map into the output pages that are
			// previewed below.
			OutputPageSet pageSet = (reportFill = new GridReportFill(grid, paraMap)).fill();
			ReportDelegateFactory.getInstance().newDelegate().printPreview(form, pageSet, false);
			return Boolean.TRUE;
		}
	}
}
