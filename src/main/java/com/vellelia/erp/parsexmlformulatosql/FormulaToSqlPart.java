/*
 * Translates a formula expression into a SQL fragment by parsing it into a syntax tree and walking
 * that tree recursively. exec dispatches each node on its grammar rule index to an execRule
 * method, which translates the child nodes through exec again and joins them with the matching SQL
 * operator or keyword. Rule indices without a translation, and nodes without a rule, raise
 * NotImplementedException, so one such construct makes the whole formula fail.
 * toSqlPartRemoveRound strips an outer two-decimal Round call before translating.
 */
package com.vellelia.erp.parsexmlformulatosql;

import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.parser.IEvalContext;

import org.apache.commons.lang3.NotImplementedException;

public class FormulaToSqlPart {

	public String toSqlPart(String formula) throws Throwable {
		// The parser gets a null evaluation context; here it is only asked to build the tree.
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree syntaxTree = parser.parse(formula);
		Item item = syntaxTree.getRoot();
		return this.exec(item);
	}

	private String exec(Item parent) throws Throwable {
		Rule rule = parent.getRule();
		// A node with no rule, or with an index outside the cases below, falls through to the
		// final throw.
		if (rule != null) {
			int ruleIndex = rule.getIndex();
			switch (ruleIndex) {
			case 0:
				return execRule0(parent);
			case 1:
				return execRule1(parent);
			case 2:
				return execRule2(parent);
			case 3:
				return execRule3(parent);
			case 4:
				return execRule4(parent);
			case 5:
				return execRule5(parent);
			case 6:
				throw new NotImplementedException("Code is not implemented");
			case 7:
				return execRule7(parent);
			case 8:
				throw new NotImplementedException("Code is not implemented");
			case 9:
				return execRule9(parent);
			case 10:
				return execRule10(parent);
			case 11:
				return execRule11(parent);
			case 12:
				return execRule12(parent);
			case 13:
				return execRule13(parent);
			case 14:
				return execRule14(parent);
			case 15:
				return execRule15(parent);
			case 16:
				return execRule16(parent);
			case 17:
				return execRule17(parent);
			case 18:
				return execRule18(parent);
			case 19:
				return execRule19(parent);
			case 20:
				throw new NotImplementedException("Code is not implemented");
			case 21:
				throw new NotImplementedException("Code is not implemented");
			case 22:
				throw new NotImplementedException("Code is not implemented");
			case 23:
				throw new NotImplementedException("Code is not implemented");
			case 24:
				throw new NotImplementedException("Code is not implemented");
			case 25:
				throw new NotImplementedException("Code is not implemented");
			case 26:
				throw new NotImplementedException("Code is not implemented");
			case 27:
				throw new NotImplementedException("Code is not implemented");
			case 28:
				throw new NotImplementedException("Code is not implemented");
			case 29:
				throw new NotImplementedException("Code is not implemented");
			case 30:
				throw new NotImplementedException("Code is not implemented");
			case 31:
				throw new NotImplementedException("Code is not implemented");
			case 32:
				throw new NotImplementedException("Code is not implemented");
			case 33:
				throw new NotImplementedException("Code is not implemented");
			case 34:
				throw new NotImplementedException("Code is not implemented");
			case 35:
				throw new NotImplementedException("Code is not implemented");
			case 36:
				throw new NotImplementedException("Code is not implemented");
			case 37:
				throw new NotImplementedException("Code is not implemented");
			case 38:
				throw new NotImplementedException("Code is not implemented");
			case 39:
				throw new NotImplementedException("Code is not implemented");
			}
		}
		throw new NotImplementedException("Code is not implemented");
	}

	/*
	 * E -> F ;
	 */
	private String execRule0(Item factor) throws Throwable {
		// A single-child node passes its child's translation through unchanged.
		Item E = factor.getFactor(0);
		return this.exec(E);
	}

	/*
	 * F -> C ;
	 */
	private String execRule1(Item factor) throws Throwable {
		throw new NotImplementedException("Code is not implemented"); 
	}

	/*
	 * E -> E + E ;
	 */
	private String execRule2(Item factor) throws Throwable {
		// In each binary rule factor 1 is the operator token, so the operands are factors 0 and 2.
		// No parentheses are added around operands; the SQL keeps only those written in the
		// formula (rule 7) and those added by the zero case of rule 11.
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " + " + o2;
	}

	/*
	 * E -> E - E ;
	 */
	private String execRule3(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " - " + o2;
	}

	/*
	 * E -> E * E ;
	 */
	private String execRule4(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " * " + o2;
	}

	/*
	 * E -> E / E ;
	 */
	private String execRule5(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " / " + o2;
	}

	/*
	 * E -> ( E ) ;
	 */
	private String execRule7(Item factor) throws Throwable {
		// Factors 0 and 2 are the bracket tokens, so only the inner expression at factor 1 is
		// translated before the brackets are written back.
		Item E = factor.getFactor(1);
		String result = this.exec(E);
		return "(" + result + ")";
	}

	/*
	 * E -> E _OR E  ;
	 */
	private String execRule9(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " or " + o2;
	}

	/*
	 * E -> E _AND E ;
	 */
	private String execRule10(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " and " + o2;
	}

	/*
	 * E -> E = E ;
	 */
	private String execRule11(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		// Equality with zero also matches NULL: A = 0 becomes " (A = 0 or A is null) ". Only a
		// right operand that translates to exactly "0" triggers this; 0 = A or A = 0.0 stay plain
		// equality.
		if ("0".equalsIgnoreCase(o2)) {
			return " (" + o1 + " = " + o2 + " or " + o1 + " is null) "; 
		}
		return o1 + " = " + o2;
	}

	/*
	 * E -> E <> E ;
	 */
	private String execRule12(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " <> " + o2;
	}

	/*
	 * E -> E > E ;
	 */
	private String execRule13(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " > " + o2;
	}

	/*
	 * E -> E >= E ;
	 */
	private String execRule14(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " >= " + o2;
	}

	/*
	 * E -> E < E ;
	 */
	private String execRule15(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " < " + o2;
	}

	/*
	 * E -> E <= E ;
	 */
	private String execRule16(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = this.exec(E1);
		String o2 = this.exec(E2);
		return o1 + " <= " + o2;
	}

	/*
	 * B -> D ;
	 */
	private String execRule17(Item factor) throws Throwable {
		// The constant's lexeme is written as is, and wrapped in single quotes when its parsed
		// value is a String, so text abc becomes 'abc' while 12 stays 12.
		String result = factor.getFactor(0).getLexValue();
		if(factor.getFactor(0).getValue() instanceof String){
			result = "'" + result + "'";
		}
		return result;
	}

	/*
	 * B -> $ ;
	 */
	private String execRule18(Item factor) throws Throwable {
		// The full token text is copied verbatim, so it must already be valid in the SQL.
		return factor.getFactor(0).getFullLexValue();
	}

	/*
	 * B -> S ID ( E , E , E ) ;
	 */
	private String execRule19(Item factor) throws Throwable {
		Item fun = factor.getFactor(0);
		String name = fun.getLexValue();
		// Only iif is supported, matched ignoring case; every other name throws.
		if (!"iif".equalsIgnoreCase(name)) {
			throw new NotImplementedException("Code is not implemented"); 
		}
		StringBuilder result = new StringBuilder(128);
		result.append(" case when ");
		// Factor 0 holds the function name and factors 2, 4 and 6 the three arguments, between the
		// bracket and comma tokens; iif(c, x, y) becomes " case when C then X else Y end ", where
		// C, X and Y are the arguments' translations.
		result.append(this.exec(factor.getFactor(2)));
		result.append(" then ");
		result.append(this.exec(factor.getFactor(4)));
		result.append(" else ");
		result.append(this.exec(factor.getFactor(6)));
		result.append(" end ");
		return result.toString();
	}

	/**
	 * Only text that is exactly Round(expr,2) with no space is unwrapped: 6 characters are cut
	 * from the front and 3 from the end, so Round(a+b,2) is translated as a+b. Anything else,
	 * including Round(a, 2), is passed on unchanged.
	 */
	public String toSqlPartRemoveRound(String formula) throws Throwable {
		String tmp = formula;
		if (formula.startsWith("Round(") && formula.endsWith(",2)")) {
			tmp = formula.substring("Round(".length(), formula.length() - ",2)".length());
		}
		return this.toSqlPart(tmp);
	}
	
}
