/*
 * Supplies the formula items to order and resolves a name found in a formula to one of them.
 */
package com.vellelia.yes.excel.cmd.stamp.dependency.provider;

import com.vellelia.yes.excel.cmd.stamp.dependency.ExpFieldItem;

import java.util.List;

public interface  IExpFieldItemProvider {
	ExpFieldItem getExpFieldItem(String key);
	List<ExpFieldItem> getBaseExpItems();
}
