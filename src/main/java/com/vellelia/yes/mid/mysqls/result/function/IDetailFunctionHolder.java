package com.vellelia.yes.mid.mysqls.result.function;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

/**
 * Implemented by expressions that contain detail functions, so callers can collect their select
 * items.
 */
public interface IDetailFunctionHolder {
	
	/**
	 * This function returns all DetailFunction SelectItems which the function/expression carrying detail functions.
	 * @throws SQLException
	 */
	public List<SelectExpressionItem> getDetailFunctionItems() throws SQLException;
}
