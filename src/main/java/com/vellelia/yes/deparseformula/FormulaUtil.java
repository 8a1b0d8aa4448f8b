package com.vellelia.yes.deparseformula;

import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions about the parse tree of a formula.
 */
public class FormulaUtil {
	/** SL -> E */
	private static final int RULE_STATEMENT = 0;
	/** SL -> E ; SL, flattened to E ; E ; ... E */
	private static final int RULE_STATEMENTS = 1;
	/** var ID = E */
	private static final int RULE_VAR = 25;

	/**
	 * Whether the formula declares a variable anywhere, also inside blocks.
	 */
	public static boolean hasVarStatement(Item item) {
		// A null item ends the search as false, so callers may pass a missing child directly.
		if (item == null) {
			return false;
		}
		Rule rule = item.getRule();
		// Items without a rule have no index to compare. A declaration at any depth counts, and
		// the search stops at the first one found.
		if (rule != null && rule.getIndex() == RULE_VAR) {
			return true;
		}
		int count = item.getChildCount();
		for (int i = 0; i < count; i++) {
			if (hasVarStatement(item.getFactor(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The statements of a statement list, without the semicolons between them; any other item is
	 * a single statement.
	 */
	public static List<Item> getStatements(Item root) {
		List<Item> statements = new ArrayList<Item>();
		if (root == null) {
			return statements;
		}
		Rule rule = root.getRule();
		// -1 matches neither statement rule, so an item without a rule is returned as one
		// statement.
		int index = rule == null ? -1 : rule.getIndex();
		if (index == RULE_STATEMENT || index == RULE_STATEMENTS) {
			int count = root.getChildCount();
			// The step of 2 skips the semicolon items between statements. For example, children E
			// ; E ; E give the indexes 0, 2 and 4.
			for (int i = 0; i < count; i += 2) {
				statements.add(root.getFactor(i));
			}
		} else {
			statements.add(root);
		}
		return statements;
	}
}
