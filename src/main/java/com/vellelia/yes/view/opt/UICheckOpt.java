/*
 * Validates a form before an operation continues and stops at the first problem by throwing a
 * ViewException with a code and a message. The form's own error flag is checked first. Only when
 * that flag is clear are components inspected, in index order. Grids are checked row by row and
 * then cell by cell, and every other component is checked directly. Each message helper prefers
 * the element's own error text and otherwise formats a template from captions and, for grids, the
 * row number.
 */
package com.vellelia.yes.view.opt;

import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.opt.IOpt;

public class UICheckOpt implements IOpt {

	private IImplForm form;

	public UICheckOpt(IImplForm form) {
		this.form = form;
	}

	@Override
	public void doOpt() {
		String errorMsg = null;
		// A form-level error short-circuits everything: no component is examined, and the code is
		// 88 whether the text came from the form or from the template.
		if (this.form.isError()) {
			// 表单检验错误
			errorMsg = this.getFormError();
			throw new ViewException(88, errorMsg);
		} else {
            int count = this.form.getComponentCount();
            for (int i = 0; i < count; i++) {
            	IComponent component = this.form.getComponent(i);
                switch (component.getComponentType()) {
                    // Components of type 217 are cast to IImplGrid, so any component reporting
                    // this type must implement it. The grid itself is never tested with isError or
                    // isRequired here, only its rows and cells.
                    case 217: // 表格组件
                    	IImplGrid grid = (IImplGrid) component;
                        int rowCount = grid.getRowCount();
                        for (int j = 0; j < rowCount; j++) {
                            IGridRow row = grid.getRowAt(j);
                            int rowType = row.getRowType();
                            if (rowType == 0 || (rowType == 2 && !row.isEmptyRow())) {// 只检查类型为0的行及非空的类型为2的行
                                // j + 1 turns the zero-based index into the row number shown to
                                // the user, so index 0 is reported as row 1. A row error is raised
                                // before any of that row's cells are looked at.
                                if (row.isError()) {
                                    // 表格行检验错误
                                	errorMsg = this.getRowError(grid, row, j + 1);
                                    throw new ViewException(89, errorMsg);
                                } else {
                                    int cellCount = row.getCellCount();
                                    for (int k = 0; k < cellCount; k++) {
                                        IGridCell cell = row.getCellAt(k);
                                        // The first cell in column order that is in error or
                                        // reports isRequired() ends validation. The exception code
                                        // stays 96 even when getCellError built its text from
                                        // template 97.
                                        if (cell.isError() || cell.isRequired()) {
                                            // 表格单元格校验错误或必填单元格未填
                                            errorMsg = this.getCellError(grid, cell, j + 1);
                                            throw new ViewException(96, errorMsg);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        // 组件校验错误
                        if (component.isError() || component.isRequired()) {
                        	// As with cells, the code here is always 12, while the text may come
                        	// from template 20 for a required component.
                        	errorMsg = getComError(component);
                            throw new ViewException(12, errorMsg);
                        }
                        break;
                }
            }
        }
	}
	
	/**
	 * 获取表单错误信息
	 * 
	 * @return
	 */
	private String getFormError() {
		String formError = this.form.getErrorMsg();
		// A null or empty form message falls back to template 88, filled with the form caption.
		if (formError == null || formError.isEmpty()) {
			formError = ViewException.formatMessage(this.form, 88, new Object[] { this.form.getCaption() });
		}
		return formError;
	}
	
	/**
	 * 获取表格行错误信息
	 * 
	 * @param grid
	 * @param row
	 * @param rowNum
	 * @return
	 */
	private String getRowError(IGrid grid, IGridRow row, int rowNum) {
    	String rowError = row.getErrorMsg();
		// Falls back to template 89 with the grid caption and the 1-based row number, so a row at
		// index 2 is reported as row 3.
		if (rowError == null || rowError.isEmpty()) {
			rowError = ViewException.formatMessage(this.form, 89, new Object[] { grid.getCaption(), rowNum });
		}
		return rowError;
	}
	
	/**
	 * 获取表格单元格错误信息
	 * 
	 * @param grid
	 * @param cell
	 * @param rowNum
	 * @return
	 */
	private String getCellError(IGrid grid, IGridCell cell, int rowNum) {
		String errorMsg = "";
		// The error flag takes precedence over the required flag, and only the error case can use
		// the cell's own text. A required cell always gets template 97.
		if (cell.isError()) {
			errorMsg = cell.getErrorMsg();
			if (errorMsg == null || errorMsg.isEmpty()) {
				errorMsg = ViewException.formatMessage(this.form, 96, new Object[] { grid.getCaption(), rowNum, cell.getCaption() });
			}
		} else if (cell.isRequired()) {
			errorMsg = ViewException.formatMessage(this.form, 97, new Object[] { grid.getCaption(), rowNum, cell.getCaption() });
		}
		return errorMsg;
	}
	
	/**
	 * 获取组件错误信息
	 * 
	 * @param component
	 * @return
	 */
	private String getComError(IComponent component) {
		// Stays empty only if neither flag holds, which doOpt does not pass in, since it calls
		// this after one flag tested true.
		String errorMsg = "";
		if (component.isError()) {
			errorMsg = component.getErrorMsg();
			if (errorMsg == null || errorMsg.isEmpty()) {
				errorMsg = ViewException.formatMessage(this.form, 12, new Object[] { component.getCaption() });
			}
		} else if (component.isRequired()) {
			errorMsg = ViewException.formatMessage(this.form, 20, new Object[] { component.getCaption() });
		}
		return errorMsg;
	}
}
