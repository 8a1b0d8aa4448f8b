/*
 * Converts a formula into an SQL expression fragment: toSqlPart parses the text into a syntax
 * tree, and exec walks it recursively, dispatching each node by its grammar rule index to a
 * handler that converts the node's child items and joins them with the SQL spelling of the
 * operator. Nodes without a rule, rule indices with no handler, and function calls other than iif
 * throw NotImplementedException. The class keeps no state, so one instance can serve many calls.
 */
package com.vellelia.erp.parsexmlformulatosql;

import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.parser.IEvalContext;

import org.apache.commons.lang3.NotImplementedException;

public class FormulaToSqlPart {

	public FormulaToSqlPart(){
	}

	public String toSqlPart(String formula) throws Throwable{
		// Only parse is used, so no evaluation context is passed to the parser.
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		SyntaxTree syntaxTree = parser.parse(formula);
		Item item = syntaxTree.getRoot();
		return exec(item);
	}
	
	private String exec(Item parent) throws Throwable{
		Rule rule = parent.getRule();
		if(rule != null){

			// The index selects the production named in the comment above each handler; indices 6,
			// 8 and 20 to 39 throw as well.
			switch(rule.getIndex()){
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
		// Reached for an item with no rule or with an index outside 0 to 39.
		throw new NotImplementedException("Code is not implemented");
	}

	//E :: T
	private String execRule0(Item factor) throws Throwable {
		Item E = factor.getFactor(0);
		String result = exec(E);
		return result;
	}

	//E :: S
	private String execRule1(Item factor) throws Throwable {
		throw new NotImplementedException("Code is not implemented");
	}

	//S :: S + T
	private String execRule2(Item factor) throws Throwable {
		// Children 0 and 2 are the operands; child 1, the operator token, is not read because each
		// handler already fixes its operator.
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		// No parentheses are added around operands, so SQL grouping follows the formula only
		// through its own brackets, which rule 7 keeps.
		return o1+" + "+o2;
	}

	//S :: S - T
	private String execRule3(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		return o1+" - "+o2;
	}

	//T :: T * F
	private String execRule4(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		return o1+" * "+o2;
	}

	//T :: T / F
	private String execRule5(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		return o1+" / "+o2;
	}

	//G :: ( E )
	private String execRule7(Item factor) throws Throwable {
		// Child 1 is the inner expression between the bracket tokens.
		Item E = factor.getFactor(1);
		String result = exec(E);
		return "("+result+")";
	}

	//G :: E || G
	private String execRule9(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		// Logical || becomes SQL or here, and && below becomes and.
		return o1+" or "+o2;
	}

	//G :: G && N
	private String execRule10(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		return o1+" and "+o2;
	}

	//N :: N == H
	private String execRule11(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		// Comparing with zero also accepts NULL: X == 0 gives " (X = 0 or X is null) ". The test
		// is on the converted right operand only, so 0 == X, 0.0 or a quoted '0' keeps the plain
		// equality.
		if("0".equalsIgnoreCase(o2)){
			return " ("+o1+" = " + o2+" or "+o1+" is null) ";			
		}
		return o1+" = "+o2;
	}

	//N :: N != H
	private String execRule12(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		// Unlike ==, no NULL case is added for a zero operand.
		return o1+" <> "+o2;
	}

	//N :: N > H
	private String execRule13(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		return o1+" > "+o2;
	}

	//N :: N >= H
	private String execRule14(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		return o1+" >= "+o2;
	}

	//N :: N < H
	private String execRule15(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		return o1+" < "+o2;
	}

	//N :: N <= H
	private String execRule16(Item factor) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		String o1 = exec(E1);
		String o2 = exec(E2);
		return o1+" <= "+o2;
	}

	//   ::= N
	private String execRule17(Item factor) throws Throwable {		
		// The child's lexeme is emitted as written; when its parsed value is a String it is
		// wrapped in single quotes, so lexeme abc becomes 'abc' while 12 stays 12.
		String result = factor.getFactor(0).getLexValue();
		if(factor.getFactor(0).getValue() instanceof String){
			result = "'" + result + "'";
		}
		return result;
	}

	//   ::= N
	private String execRule18(Item factor) throws Throwable {
		// The child's full lexical value goes into the SQL unchanged.
		return factor.getFactor(0).getFullLexValue();
	}

	//   ::= F
	private String execRule19(Item factor) throws Throwable {
		Item fun = factor.getFactor(0);
		String name = fun.getLexValue();
		// Only iif is translated, matched case-insensitively; children 2, 4 and 6 hold its
		// condition and two results, and items at odd positions are not converted. Example:
		// iif(A>1, 1, 0) gives " case when A > 1 then 1 else 0 end ".
		if ("iif".equalsIgnoreCase(name)) {
			StringBuilder result = new StringBuilder(128);
			result.append(" case when ");
			result.append(exec(factor.getFactor(2)));
			result.append(" then ");
			result.append(exec(factor.getFactor(4)));
			result.append(" else ");
			result.append(exec(factor.getFactor(6)));
			result.append(" end ");
			return result.toString();
		}
		throw new NotImplementedException("Code is not implemented");
	}
	
	//移除ROUND
	public String toSqlPartRemoveRound(String formula) throws Throwable {
		String tmp = formula;
		// Only an exact outer Round( ... ,2) is removed, e.g. Round(A*B,2) is converted as A*B; a
		// space before 2 or another precision leaves the text as is.
		if (formula.startsWith("Round(") && formula.endsWith(",2)")) {
			tmp = formula.substring("Round(".length(), formula.length() - ",2)".length());
		}
		return toSqlPart(tmp);
	}
}
