/*
 * Turns formula text into a SyntaxTree with a recursive-descent parser and runs trees through the
 * Evaluator. Each parse creates a Parsing object that owns a fresh Lexer and the current token.
 * Every grammar method starts with the current token on its first symbol and leaves it on the
 * token after what it consumed. Items name their rules by index into the shared ParserRules, so
 * the rule numbers and symbol positions used here must match that table.
 */
package com.vellelia.yes.parser;

import com.vellelia.yes.parser.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.parser.IEvalContext;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Parses formulas into syntax trees by the rules of ParserRules and evaluates them with the
 * Evaluator. The tree has the shape the Evaluator reads: one item per applied rule, holding the
 * symbols of the rule's right side as children; statement lists, function heads and tails,
 * parameter lists, if heads and tails and case lists are flattened into the item of the rule that
 * holds them.
 *
 * Binary operators bind, from loosest to tightest: "=", "||", "&&", the comparisons, "+" and "-",
 * then "*", "/" and "&" (the rules' priorities 4 and 5), all left-associative but "=".
 */
public class Parser<EC extends IEvalContext> {
	// token ids, as the Lexer returns them and ParserRules names them
	private static final int ADD = 0, STRCAT = 1, SUB = 2, MUL = 3, DIV = 4, OR = 5, AND = 6, EQUAL = 7,
			ASSIGN = 8, NEQUAL = 9, GREAT = 10, GREAT_EQUAL = 11, LESS = 12, LESS_EQUAL = 13, FUN = 14, ID = 15,
			CONST = 16, LB = 17, RB = 18, COMMA = 19, IF = 21, ELSE = 22, WHILE = 23, VAR = 24, NOT = 25,
			SEMICOLON = 26, L_BRACE = 27, R_BRACE = 28, RETURN = 29, BREAK = 30, LOOP = 31, RANGE = 32,
			SWITCH = 33, CASE = 34, COLON = 35, END = -1;

	/**
	 * Passed to each Evaluator and to the debugger proxy; parsing itself does not use it.
	 */
	private IFuncImplMap funcImplMap = null;

	public Parser(IFuncImplMap funcImplMap) {
		this.funcImplMap = funcImplMap;
	}

	public SyntaxTree parse(String expr) throws Throwable {
		SyntaxTree tree = new SyntaxTree();
		parse(expr, tree);
		return tree;
	}

	public void parse(String expr, SyntaxTree tree) throws Throwable {
		tree.setRoot(new Parsing(expr).parseAll());
	}

	/**
	 * Parses into the given tree, replacing any earlier root, and then evaluates it.
	 */
	public Object eval(IEvalEnv<EC> env, String expr, SyntaxTree tree, EC context, EvalScope scope) throws Throwable {
		parse(expr, tree);
		return eval(env, tree, context, scope);
	}

	public Object eval(IEvalEnv<EC> env, String expr, EC context, EvalScope scope) throws Throwable {
		return eval(env, expr, new SyntaxTree(), context, scope);
	}

	public Object eval(IEvalEnv<EC> env, SyntaxTree tree, EC context, EvalScope scope) throws Throwable {
		// An empty formula parses to a null root and evaluates to null without notifying the
		// debugger proxy.
		if (tree.getRoot() == null) {
			return null;
		}
		ExprDebuggerProxy.startExecSyntaxTree(env, context, funcImplMap, tree, scope);
		Object value = new Evaluator<EC>(funcImplMap, env, tree, scope).exec(context);
		ExprDebuggerProxy.endExecSyntaxTree(env, context, tree, scope);
		return value;
	}

	/**
	 * One parse: the lexer and the current token.
	 */
	private static final class Parsing {
		private final ParserRules rules = ParserRules.getInstance();
		private final Lexer lexer;
		private final String expr;
		/**
		 * The id of the current token, END once the input is used up; every grammar method reads
		 * it and only next changes it.
		 */
		private int token;

		Parsing(String expr) {
			this.expr = expr;
			this.lexer = new Lexer(expr);
		}

		Item parseAll() throws ParserException {
			// a block in braces where an expression starts is a string constant
			next(true);
			// When there is no token at all, a lexer error ID of 1 is reported as incomplete
			// input; otherwise the formula is empty and the root is null.
			if (token == END) {
				if (lexer.getErrorID() == 1) {
					throw error(ParserException.INCOMPLETE_INPUT, "IncompleteInput");
				}
				return null;
			}
			Item root = statementList();
			// Tokens left over after a full statement list, such as the ")" in "a)", are reported
			// as unexpected input.
			if (token != END) {
				throw error(ParserException.UNEXPECTED_INPUT, "UnexceptedInput");
			}
			return root;
		}

		private void next(boolean blockAsString) {
			token = lexer.next(blockAsString);
		}

		private ParserException error(int code, String key) {
			// The message is formatted with the whole formula and the lexeme at the failing token,
			// which is empty at the end of input. If the string table has no entry, the key itself
			// is used as the format.
			String at = token == END ? "" : lexer.getLexValue();
			String text = StringTable.getString(null, "", key);
			return new ParserException(code, SimpleStringFormat.format(text == null ? key : text, expr, at));
		}

		/** The current token as a child item of the symbol at index pos of rule, then the next token. */
		private Item take(Rule rule, int pos, int id, boolean blockAsString) throws ParserException {
			// A missing token at the end of input is reported as incomplete input, and any other
			// wrong token as unexpected input. For example, "f(a" and "f(a;" fail with different
			// codes.
			if (token != id) {
				if (token == END) {
					throw error(ParserException.INCOMPLETE_INPUT, "IncompleteInput");
				}
				throw error(ParserException.UNEXPECTED_INPUT, "UnexceptedInput");
			}
			// The lexeme, full lexeme and lexer object are copied before next overwrites them.
			// blockAsString decides how the following token is read, and is false where a brace
			// block must come next.
			Item item = new Item(rule.getRightAt(pos));
			item.setLexValue(lexer.getLexValue(), lexer.getFullLexValue());
			item.setObj(lexer.getObject());
			next(blockAsString);
			return item;
		}

		/**
		 * A rule node labelled with the rule's left symbol, holding the items of its right side in
		 * order.
		 */
		private Item node(int ruleIndex, ArrayList<Item> children) {
			Rule rule = rules.getRuleAt(ruleIndex);
			Item item = new Item(rule.getLeft(), rule);
			item.setAllChild(children);
			return item;
		}

		private ArrayList<Item> list(Item... items) {
			ArrayList<Item> list = new ArrayList<Item>();
			for (Item item : items) {
				list.add(item);
			}
			return list;
		}

		/** SL -> E | E ; SL, flattened to E ; E ; ... E */
		private Item statementList() throws ParserException {
			// One expression gives rule 0 with a single child. With semicolons it is rule 1,
			// flattened, so "a;b;c" has the children a, ;, b, ;, c. A trailing semicolon, as in
			// "a;", ends in an incomplete-input error because another expression must follow.
			ArrayList<Item> children = list(expression());
			if (token != SEMICOLON) {
				return node(0, children);
			}
			Rule rule = rules.getRuleAt(1);
			while (token == SEMICOLON) {
				children.add(take(rule, 1, SEMICOLON, true));
				children.add(expression());
			}
			return node(1, children);
		}

		/** "{ SL }" of a rule whose left brace sits at pos */
		private void block(Rule rule, int pos, ArrayList<Item> children) throws ParserException {
			// The statement list is the symbol at pos + 1, which is why the right brace is at pos
			// + 2.
			children.add(take(rule, pos, L_BRACE, true));
			children.add(statementList());
			children.add(take(rule, pos + 2, R_BRACE, true));
		}

		private Item expression() throws ParserException {
			Item left = binary(0);
			// The right side recurses into expression, so assignment groups to the right: "a = b =
			// 1" is a = (b = 1). The left side may be any operator expression.
			if (token == ASSIGN) {
				Item op = take(rules.getRuleAt(31), 1, ASSIGN, true);
				return node(31, list(left, op, expression()));
			}
			return left;
		}

		// operator tokens and their rules, by level from loosest to tightest
		private static final int[][][] LEVELS = {
				{ { OR, 9 } },
				{ { AND, 10 } },
				{ { EQUAL, 11 }, { NEQUAL, 12 }, { GREAT, 13 }, { GREAT_EQUAL, 14 }, { LESS, 15 }, { LESS_EQUAL, 16 } },
				{ { ADD, 2 }, { SUB, 3 } },
				{ { MUL, 4 }, { DIV, 5 }, { STRCAT, 6 } } };

		private Item binary(int level) throws ParserException {
			if (level == LEVELS.length) {
				return unary();
			}
			Item left = binary(level + 1);
			int ruleIndex;
			// Looping within one level while recursing only one level deeper keeps each operator
			// left-associative and lets tighter levels bind first: "1 - 2 * 3 - 4" builds (1 - (2
			// * 3)) - 4.
			while ((ruleIndex = ruleOf(LEVELS[level])) != -1) {
				Item op = take(rules.getRuleAt(ruleIndex), 1, token, true);
				left = node(ruleIndex, list(left, op, binary(level + 1)));
			}
			return left;
		}

		/**
		 * Returns -1 when the current token is none of the level's operators, which ends that
		 * level's loop.
		 */
		private int ruleOf(int[][] operators) {
			for (int[] operator : operators) {
				if (operator[0] == token) {
					return operator[1];
				}
			}
			return -1;
		}

		private Item unary() throws ParserException {
			// Prefix not recurses into unary, so "!!a" nests two rule-8 nodes.
			if (token == NOT) {
				Item op = take(rules.getRuleAt(8), 0, NOT, true);
				return node(8, list(op, unary()));
			}
			return primary();
		}

		private Item primary() throws ParserException {
			Rule rule;
			ArrayList<Item> children;
			switch (token) {
			case LB:
				rule = rules.getRuleAt(7);
				children = list(take(rule, 0, LB, true), expression());
				children.add(take(rule, 2, RB, true));
				return node(7, children);
			case CONST: {
				// The constant is converted while the lexer still holds its lexeme, so this must
				// come before take moves on.
				Object value = constant();
				Item item = take(rules.getRuleAt(17), 0, CONST, true);
				item.setValue(value);
				return node(17, list(item));
			}
			case ID:
				return node(18, list(take(rules.getRuleAt(18), 0, ID, true)));
			case RANGE: {
				Item item = take(rules.getRuleAt(35), 0, RANGE, true);
				item.setValue(item.getLexValue());
				return node(35, list(item));
			}
			case FUN:
				return function();
			case VAR:
				rule = rules.getRuleAt(25);
				// A declaration must read var, a name, = and then an expression, in that order.
				children = list(take(rule, 0, VAR, true), take(rule, 1, ID, true), take(rule, 2, ASSIGN, true));
				children.add(expression());
				return node(25, children);
			case IF:
				return ifExpression();
			case WHILE:
				rule = rules.getRuleAt(30);
				children = list(take(rule, 0, WHILE, true), take(rule, 1, LB, true), expression());
				// The right parenthesis is taken with blockAsString false so that the brace after
				// it is read as the start of the loop body.
				children.add(take(rule, 3, RB, false));
				block(rule, 4, children);
				return node(30, children);
			case RETURN:
				rule = rules.getRuleAt(32);
				return node(32, list(take(rule, 0, RETURN, true), expression()));
			case BREAK:
				return node(33, list(take(rules.getRuleAt(33), 0, BREAK, true)));
			case LOOP:
				rule = rules.getRuleAt(34);
				// The form is loop E ( E ) { SL }: the first expression follows the keyword
				// directly, and the second sits in parentheses.
				children = list(take(rule, 0, LOOP, true), expression(), take(rule, 2, LB, true), expression());
				children.add(take(rule, 4, RB, false));
				block(rule, 5, children);
				return node(34, children);
			case SWITCH:
				return switchExpression();
			case END:
				throw error(ParserException.INCOMPLETE_INPUT, "IncompleteInput");
			default:
				throw error(ParserException.UNEXPECTED_INPUT, "UnexceptedInput");
			}
		}

		private Object constant() throws ParserException {
			String text = lexer.getLexValue();
			try {
				switch (lexer.getType()) {
				case 0: {
					// Type 0 is parsed as a long and narrowed when it fits: "5" gives Integer 5,
					// while "3000000000" gives a Long.
					long value = Long.parseLong(text);
					return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? Integer.valueOf((int) value) : Long.valueOf(value);
				}
				// Type 1 becomes a BigDecimal with its exact digits, type 3 becomes a Boolean, and
				// any other type stays as the lexeme string.
				case 1:
					return new BigDecimal(text);
				case 3:
					return Boolean.valueOf(text);
				default:
					return text;
				}
			} catch (NumberFormatException e) {
				// An integer beyond the long range, or other text these conversions reject, is
				// reported as invalid input.
				throw error(ParserException.INVALID_INPUT, "InvalidInput");
			}
		}

		/** E -> FUNC_HEAD FUNC_TAIL, flattened to fun ( E , E ... ) */
		private Item function() throws ParserException {
			Rule head = rules.getRuleAt(20);
			Item name = take(head, 0, FUN, false);
			String fun = name.getLexValue();
			// IIF and IIFS, in any letter case, are marked as control functions on the name item.
			name.setCtrl("IIF".equalsIgnoreCase(fun) || "IIFS".equalsIgnoreCase(fun));
			ArrayList<Item> children = list(name, take(head, 1, LB, true));
			// An empty argument list closes with the right parenthesis of rule 21. Otherwise the
			// arguments are comma-separated expressions, so "f(a, b)" flattens to f, (, a, ,, b,
			// ). A trailing comma fails because an expression must follow it.
			if (token == RB) {
				children.add(take(rules.getRuleAt(21), 0, RB, true));
			} else {
				Rule params = rules.getRuleAt(24);
				children.add(expression());
				while (token == COMMA) {
					children.add(take(params, 1, COMMA, true));
					children.add(expression());
				}
				children.add(take(rules.getRuleAt(22), 1, RB, true));
			}
			return node(19, children);
		}

		/** if ( E ) { SL } [ else { SL } ], the IF_HEAD and IF_TAIL flattened */
		private Item ifExpression() throws ParserException {
			Rule head = rules.getRuleAt(28);
			ArrayList<Item> children = list(take(head, 0, IF, true), take(head, 1, LB, true), expression());
			children.add(take(head, 3, RB, false));
			block(head, 4, children);
			// Without else the node is rule 26. With else it is rule 27, which adds else and a
			// second block.
			if (token != ELSE) {
				return node(26, children);
			}
			Rule tail = rules.getRuleAt(29);
			// else is taken with blockAsString false so that the brace after it opens a block.
			children.add(take(tail, 0, ELSE, false));
			block(tail, 1, children);
			return node(27, children);
		}

		/** switch ( E ) { CASE_S ; CASE_S ... }, the case list flattened */
		private Item switchExpression() throws ParserException {
			Rule rule = rules.getRuleAt(36);
			ArrayList<Item> children = list(take(rule, 0, SWITCH, true), take(rule, 1, LB, true), expression());
			children.add(take(rule, 3, RB, false));
			children.add(take(rule, 4, L_BRACE, true));
			Rule caseList = rules.getRuleAt(38);
			// At least one case is required, and cases are separated by semicolons. A semicolon
			// just before the closing brace fails because another case must follow it.
			children.add(caseStatement());
			while (token == SEMICOLON) {
				children.add(take(caseList, 1, SEMICOLON, true));
				children.add(caseStatement());
			}
			children.add(take(rule, 6, R_BRACE, true));
			return node(36, children);
		}

		/** CASE_S -> case E : { SL } */
		private Item caseStatement() throws ParserException {
			Rule rule = rules.getRuleAt(39);
			ArrayList<Item> children = list(take(rule, 0, CASE, true), expression());
			// The colon is taken with blockAsString false so that the case body's brace opens a
			// block.
			children.add(take(rule, 2, COLON, false));
			block(rule, 3, children);
			return node(39, children);
		}
	}
}
