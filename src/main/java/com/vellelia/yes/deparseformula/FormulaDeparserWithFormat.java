package com.vellelia.yes.deparseformula;

import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Rule;

/**
 * Writes a parse tree back to formula text, each token with the blanks and comments that stood
 * before it in the source (FormulaFormat). Subclasses rewrite identifiers (rule 18) or function
 * calls (rule 19) by overriding deParse18ID and deParse19Function.
 */
public class FormulaDeparserWithFormat {
	private static final int RULE_ID = 18;
	private static final int RULE_FUNCTION = 19;

	/**
	 * The text of one item (a statement, say) with its format.
	 */
	public static String deParse(Item item, FormulaFormat format) {
		// The text after the last token is not written; append format.getLastFormat() to get the
		// whole formula back.
		return new FormulaDeparserWithFormat().deParse(item, new StringBuilder(256), format).toString();
	}

	public StringBuilder deParse(Item item, StringBuilder builder, FormulaFormat format) {
		// A missing child writes nothing.
		if (item == null) {
			return builder;
		}
		Rule rule = item.getRule();
		if (rule != null) {
			// Items of these two rules go to the overridable hooks; all others are written
			// generically.
			switch (rule.getIndex()) {
			case RULE_ID:
				return deParse18ID(item, builder, format);
			case RULE_FUNCTION:
				return deParse19Function(item, builder, format);
			default:
				break;
			}
		}
		return deParseItem(item, builder, format);
	}

	protected StringBuilder deParse18ID(Item item, StringBuilder builder, FormulaFormat format) {
		return deParseItem(item, builder, format);
	}

	protected StringBuilder deParse19Function(Item item, StringBuilder builder, FormulaFormat format) {
		return deParseItem(item, builder, format);
	}

	/**
	 * A token is written with its format; an inner item writes its children in order.
	 */
	protected StringBuilder deParseItem(Item item, StringBuilder builder, FormulaFormat format) {
		int count = item.getChildCount();
		if (count == 0) {
			// Only tokens write a pre-format, so an inner item's blanks come out once, in front of
			// its first token.
			return builder.append(format.getPreFormat(item)).append(format.getText(item));
		}
		for (int i = 0; i < count; i++) {
			// Recursion goes through deParse, so overrides apply at every depth.
			deParse(item.getFactor(i), builder, format);
		}
		return builder;
	}
}
