package com.vellelia.yes.deparseformula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.SyntaxTree;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A formula of several statements is split into its statements as written (blanks and comments
 * kept), and written back whole it reads as before; a formula declaring a variable is one unit.
 */
class FormulaDeparserWithFormatTest {

	@Test
	void statementsAreWrittenBackAsWritten() throws Throwable {
		// Three statements joined by semicolons, with a string, a line comment, a comparison and a
		// not-equal sign, so every blank and the comment must be kept by the format.
		String formula = "SetValue('Name', Code + \"-x\");  // the name\n IIF(Qty >= 1, 2, 3); Price != 0";
		SyntaxTree tree = new Parser(null).parse(formula);
		FormulaFormat format = FormulaFormat.parse(formula, tree);

		StringBuilder whole = new FormulaDeparserWithFormat().deParse(tree.getRoot(), new StringBuilder(), format);
		// Adding getLastFormat after the deparsed tree must give back the formula character for
		// character.
		assertEquals(formula, whole.append(format.getLastFormat()).toString());

		List<String> statements = new ArrayList<>();
		for (Item statement : FormulaUtil.getStatements(tree.getRoot())) {
			statements.add(FormulaDeparserWithFormat.deParse(statement, format));
		}
		// Each statement carries the blanks and comment before it but not its semicolon: the
		// second starts with two blanks and the comment.
		assertEquals(List.of("SetValue('Name', Code + \"-x\")", "  // the name\n IIF(Qty >= 1, 2, 3)", " Price != 0"), statements);
		assertFalse(FormulaUtil.hasVarStatement(tree.getRoot()));
		assertTrue(FormulaUtil.hasVarStatement(new Parser(null).parse("var a = 1; a + 1").getRoot()));
	}
}
