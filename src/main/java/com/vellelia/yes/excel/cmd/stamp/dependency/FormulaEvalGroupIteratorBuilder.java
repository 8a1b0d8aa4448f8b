/*
 * Turns a provider's formula items into an evaluation order: each formula is scanned for names of
 * other formula columns, those items become its dependencies and leave the top level, and a
 * depth-first walk lists dependencies before the items that need them.
 */
package com.vellelia.yes.excel.cmd.stamp.dependency;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.dependency.provider.IExpFieldItemProvider;
import com.vellelia.yes.parser.Lexer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormulaEvalGroupIteratorBuilder {
	private Lexer lex = null;

	public FormulaEvalGroupIteratorBuilder() {
		lex = new Lexer();
	}

	public Iterator<FormulaEvalGroup> build(IExpFieldItemProvider provider) {
		// 构建所有含有公式的依赖项
		List<ExpFieldItem> itemList = provider.getBaseExpItems();
		// 明确所有依赖公式的关系
		this.buildExpItemTree(itemList, provider);
		List<ExpFieldItem> sortedItemList = new ArrayList<ExpFieldItem>();
		createSortedList(itemList, sortedItemList);

		return new FormulaEvalGroupIterator(sortedItemList);
	}

	/**
	 * For example, if A's formula names B, B is appended before A; the contains check stops an
	 * item with dependencies from being added twice.
	 */
	private void createSortedList(List<ExpFieldItem> itemList, List<ExpFieldItem> sortedItemList) {
		for (ExpFieldItem item : itemList) {
			if (!item.hasDependency()) {
				sortedItemList.add(item);
			} else {
				createSortedList(item.getDependencies(), sortedItemList);
				if (!sortedItemList.contains(item)) {
					sortedItemList.add(item);
				}
			}
		}
	}

	/**
	 * Items found as dependencies are removed afterwards, so they are reached only through their
	 * dependents; the list is the provider's own and changes in place.
	 */
	private void buildExpItemTree(List<ExpFieldItem> itemList, IExpFieldItemProvider provider) {
		List<ExpFieldItem> childItems = new ArrayList<ExpFieldItem>();
		for (ExpFieldItem item : itemList) {
			createChildExpItem(item, childItems, provider);
		}
		for (ExpFieldItem child : childItems) {
			itemList.remove(child);
		}
	}

	private void createChildExpItem(ExpFieldItem item, List<ExpFieldItem> childItems, IExpFieldItemProvider provider) {
		if (item == null)
			return;
		String formula = item.getFormula();
		if (StringUtil.isBlankOrNull(formula))
			return;
		Lexer lex = new Lexer();
		lex.setContent(formula);
		ExpFieldItem child = null;
		int parserToken = lex.next();
		while (parserToken != -1) {
			// 15、16 为变量和对象属性类型的词法单元
			if (parserToken == 15 || parserToken == 16) {
				String key = lex.getLexValue();
				// A name equal to the item's own key, or one the provider resolves back to the
				// item itself, adds no dependency.
				if (key != null && !key.equals(item.getKey())) {
					if (provider.getExpFieldItem(key) != null && provider.getExpFieldItem(key) != item) {
						child = provider.getExpFieldItem(key);
						item.addDependency(child);
						createChildExpItem(child, childItems, provider);
						childItems.add(child);
					}
				}
			}
			parserToken = lex.next();
		}
	}
}
