/*
 * Holds the expression language's grammar as 40 production rules built from shared static symbols,
 * plus lookup tables filled in while the rules are added. The constructor allocates the tables and
 * builds each rule through addRule. addRule records every symbol by id and indexes a rule in
 * firstRules when its body starts with a terminal. The constructor then fills the id-to-name map.
 * getInstance creates the table on demand and hands the cached instance to later callers.
 */
package com.vellelia.yes.parser;

import java.util.HashMap;

final class GrammarTable {
	/**
	 * Rule ids 0 to 39 are listed in order, so rules[i] is the rule whose id is i.
	 */
	ProductionRule[] rules = null;

	/**
	 * Maps symbol ids to display names, covering nonterminal ids 50 to 56 as well as terminals.
	 */
	private HashMap<Integer, String> terminalNames = null;

	/**
	 * Indexed by terminal id; an entry stays null unless some rule body begins with that terminal,
	 * and the 60 slots cover every id in use.
	 */
	ProductionRule[] firstRules = null;

	/**
	 * Every symbol that appears as a head or in a body, keyed by id; terminal ids 0 to 35 and
	 * nonterminal ids 50 to 59 do not overlap, so no key is shared.
	 */
	private HashMap<Integer, Symbol> symbolsById = null;

	/**
	 * The static symbols used by the rules are declared further down, but class initialisation
	 * finishes before getInstance can run this constructor, so none of them is null here.
	 */
	public GrammarTable() {
		// The lookup tables must exist before the rules array is built, because each addRule call
		// writes into them.
		this.firstRules = new ProductionRule[60];
		this.terminalNames = new HashMap<Integer, String>();
		this.symbolsById = new HashMap<Integer, Symbol>();

		// Arguments to addRule are id, level, left-recursive flag, enabled flag, head and body;
		// only rules 0 and 23 are marked left recursive, and rules 28, 29, 30, 34, 36 and 39 are
		// disabled.
		this.rules = new ProductionRule[] {
				addRule(0, 0, true, true, symStatementList, new Symbol[] { symExpression }),
				addRule(1, 1, false, true, symStatementList,
						new Symbol[] { symExpression, tokSemicolon, symStatementList }),

				addRule(2, 4, false, true, symExpression,
						new Symbol[] { symExpression, opAdd, symExpression }),
				addRule(3, 4, false, true, symExpression,
						new Symbol[] { symExpression, opSub, symExpression }),
				addRule(4, 5, false, true, symExpression,
						new Symbol[] { symExpression, opMul, symExpression }),
				addRule(5, 5, false, true, symExpression,
						new Symbol[] { symExpression, opDiv, symExpression }),
				addRule(6, 5, false, true, symExpression,
						new Symbol[] { symExpression, opConcat, symExpression }),

				addRule(7, 4, false, true, symExpression,
						new Symbol[] { tokLParen, symExpression, tokRParen }),
				addRule(8, 4, false, true, symExpression, new Symbol[] { opNot, symExpression }),
				addRule(9, 4, false, true, symExpression,
						new Symbol[] { symExpression, opOr, symExpression }),
				addRule(10, 4, false, true, symExpression,
						new Symbol[] { symExpression, opLogicalAnd, symExpression }),
				addRule(11, 4, false, true, symExpression,
						new Symbol[] { symExpression, opEq, symExpression }),
				addRule(12, 4, false, true, symExpression,
						new Symbol[] { symExpression, opNe, symExpression }),
				addRule(13, 4, false, true, symExpression,
						new Symbol[] { symExpression, opGt, symExpression }),
				addRule(14, 4, false, true, symExpression,
						new Symbol[] { symExpression, opGe, symExpression }),
				addRule(15, 4, false, true, symExpression,
						new Symbol[] { symExpression, opLt, symExpression }),
				addRule(16, 4, false, true, symExpression,
						new Symbol[] { symExpression, opLe, symExpression }),
				addRule(17, 1, false, true, symExpression, new Symbol[] { tokConst }),
				addRule(18, 1, false, true, symExpression, new Symbol[] { tokId }),

				addRule(19, 1, false, true, symExpression,
						new Symbol[] { symFuncHead, symFuncTail }),
				addRule(20, 1, false, true, symFuncHead, new Symbol[] { tokFun, tokLParen }),
				addRule(21, 1, false, true, symFuncTail, new Symbol[] { tokRParen }),
				addRule(22, 1, false, true, symFuncTail, new Symbol[] { symParamList, tokRParen }),

				addRule(23, 1, true, true, symParamList, new Symbol[] { symExpression }),
				addRule(24, 2, false, true, symParamList,
						new Symbol[] { symExpression, tokComma, symParamList }),

				addRule(25, 1, false, true, symExpression,
						new Symbol[] { tokVar, tokId, opAssign, symExpression }),

				addRule(26, 1, false, true, symExpression, new Symbol[] { symIfHead }),
				addRule(27, 1, false, true, symExpression,
						new Symbol[] { symIfHead, symIfTail }),
				addRule(28, 1, false, false, symIfHead,
						new Symbol[] { tokIf, tokLParen, symExpression, tokRParen, tokLBrace,
								symStatementList, tokRBrace }),
				addRule(29, 1, false, false, symIfTail,
						new Symbol[] { tokElse, tokLBrace, symStatementList, tokRBrace }),

				addRule(30, 1, false, false, symExpression,
						new Symbol[] { tokWhile, tokLParen, symExpression, tokRParen, tokLBrace,
								symStatementList, tokRBrace }),
				addRule(31, 4, false, true, symExpression,
						new Symbol[] { symExpression, opAssign, symExpression }),
				addRule(32, 1, false, true, symExpression,
						new Symbol[] { tokReturn, symExpression }),
				addRule(33, 1, false, true, symExpression, new Symbol[] { tokBreak }),
				addRule(34, 1, false, false, symExpression,
						new Symbol[] { tokLoop, symExpression, tokLParen, symExpression,
								tokRParen, tokLBrace, symStatementList, tokRBrace }),
				addRule(35, 1, false, true, symExpression, new Symbol[] { tokRange }),

				addRule(36, 1, false, false, symExpression,
						new Symbol[] { tokSwitch, tokLParen, symExpression, tokRParen, tokLBrace, symCaseSL,
								tokRBrace }),
				addRule(37, 1, false, true, symCaseSL, new Symbol[] { symCaseS }),
				addRule(38, 1, false, true, symCaseSL,
						new Symbol[] { symCaseS, tokSemicolon, symCaseSL }),
				addRule(39, 1, false, false, symCaseS,
						new Symbol[] { tokCase, symExpression, tokColon, tokLBrace,
								symStatementList, tokRBrace }) };
		// Runs last and replaces the map allocated above with a fresh one.
		buildNameTable();
	}

	/**
	 * Creates the rule, then records its head and body symbols and, if the body starts with a
	 * terminal, indexes the rule under that terminal.
	 */
	private ProductionRule addRule(int id, int level, boolean leftRecursive, boolean enabled,
			Symbol head, Symbol[] body) {
		int i = 0;
		Symbol symbol = null;
		ProductionRule rule = null;
		rule = new ProductionRule(id, level, head, body, leftRecursive);
		rule.enabled = enabled;
		// Putting a symbol again is harmless, since the same static instance goes under the same
		// id.
		this.symbolsById.put(Integer.valueOf(head.id), head);
		for (i = 0; i < body.length; i++) {
			symbol = body[i];
			this.symbolsById.put(Integer.valueOf(symbol.id), symbol);
			// a rule starting with a terminal is indexed by that terminal
			if ((i == 0) && (symbol.terminal)) {
				// Each terminal starts at most one body in this grammar, so no entry is
				// overwritten; for example rule 20, "fun (", sets firstRules[14], while rule 2,
				// which starts with E, is not indexed.
				this.firstRules[symbol.id] = rule;
			}
		}
		return rule;
	}

	private void buildNameTable() {
		this.terminalNames = new HashMap<Integer, String>();
		for (int i = 0, len = nameTable.length; i < len; i++) {
			Object[] items = nameTable[i];
			// The casts assume each row is an Integer id followed by a String name; a row of
			// another shape throws ClassCastException here.
			Integer itemTag = (Integer) items[0];
			String itemName = (String) items[1];
			this.terminalNames.put(itemTag, itemName);
		}
	}

	/**
	 * Pairs of symbol id and display name; each id matches the one given to the Symbol constant of
	 * the same name below.
	 */
	private static Object[][] nameTable = { { 50, "SL" }, { 51, "E" },
			{ 52, "IF_HEAD" }, { 53, "IF_TAIL" },
			{ 54, "FUNC_HEAD" }, { 55, "FUNC_TAIL" },
			{ 56, "PL" },
			{ 26, ";" }, { 19, "," }, { 21, "if" }, { 22, "else" }, { 17, "(" }, { 18, ")" }, { 27, "{" },
			{ 28, "}" }, { 0, "+" }, { 2, "-" }, { 3, "*" }, { 4, "/" }, { 1, "&" }, { 25, "!" }, { 5, "||" },
			{ 6, "&&" }, { 7, "==" }, { 8, "=" }, { 9, "<>" }, { 10, ">" }, { 11, ">=" }, { 12, "<" },
			{ 13, "<=" }, { 15, "id" }, { 16, "const" }, { 14, "fun" }, { 24, "var" },
			{ 23, "while" }, { 29, "return" }, { 30, "break" }, { 31, "loop" }, { 32, "range" } };

	/**
	 * Symbol constants are shared by every table; the third argument marks terminals, true for
	 * operators and keywords and false for nonterminals such as SL and E.
	 */
	private static Symbol symStatementList = new Symbol(50, "SL", false);

	private static Symbol symExpression = new Symbol(51, "E", false);

	private static Symbol symIfHead = new Symbol(52, "IF_HEAD", false);

	private static Symbol symIfTail = new Symbol(53, "IF_TAIL", false);

	private static Symbol symFuncHead = new Symbol(54, "FUNC_HEAD", false);

	private static Symbol symFuncTail = new Symbol(55, "FUNC_TAIL", false);

	private static Symbol symParamList = new Symbol(56, "PL", false);

	/**
	 * Terminal ids also serve as firstRules indexes, so a new terminal needs an id below 60.
	 */
	private static Symbol opAdd = new Symbol(0, "+", true);

	private static Symbol opConcat = new Symbol(1, "&", true);

	private static Symbol opSub = new Symbol(2, "-", true);

	private static Symbol opMul = new Symbol(3, "*", true);

	private static Symbol opDiv = new Symbol(4, "/", true);

	private static Symbol opOr = new Symbol(5, "||", true);

	private static Symbol opLogicalAnd = new Symbol(6, "&&", true);

	private static Symbol opEq = new Symbol(7, "==", true);

	private static Symbol opAssign = new Symbol(8, "=", true);

	private static Symbol opNe = new Symbol(9, "<>", true);

	private static Symbol opGt = new Symbol(10, ">", true);

	private static Symbol opGe = new Symbol(11, ">=", true);

	private static Symbol opLt = new Symbol(12, "<", true);

	private static Symbol opLe = new Symbol(13, "<=", true);

	private static Symbol tokFun = new Symbol(14, "fun", true);

	private static Symbol tokId = new Symbol(15, "id", true);

	private static Symbol tokConst = new Symbol(16, "const", true);

	private static Symbol tokLParen = new Symbol(17, "(", true);

	private static Symbol tokRParen = new Symbol(18, ")", true);

	private static Symbol tokComma = new Symbol(19, ",", true);

	private static Symbol tokIf = new Symbol(21, "if", true);

	private static Symbol tokElse = new Symbol(22, "else", true);

	private static Symbol tokWhile = new Symbol(23, "while", true);

	private static Symbol tokVar = new Symbol(24, "var", true);

	private static Symbol opNot = new Symbol(25, "!", true);

	private static Symbol tokSemicolon = new Symbol(26, ";", true);

	private static Symbol tokLBrace = new Symbol(27, "{", true);

	private static Symbol tokRBrace = new Symbol(28, "}", true);

	private static Symbol tokReturn = new Symbol(29, "return", true);

	private static Symbol tokBreak = new Symbol(30, "break", true);

	private static Symbol tokLoop = new Symbol(31, "loop", true);

	private static Symbol tokRange = new Symbol(32, "range", true);

	private static Symbol tokSwitch = new Symbol(33, "switch", true);

	private static Symbol tokCase = new Symbol(34, "case", true);

	private static Symbol tokColon = new Symbol(35, ":", true);

	/**
	 * Nonterminals for switch cases; by rules 37 and 38, CASE_SL is one or more CASE_S entries
	 * separated by semicolons.
	 */
	private static Symbol symCaseS = new Symbol(58, "CASE_S", false);

	private static Symbol symCaseSL = new Symbol(59, "CASE_SL", false);

	/**
	 * Cached table returned by getInstance; null until the first call.
	 */
	private static GrammarTable instance = null;

	/**
	 * Builds the table on the first call and returns the cached one afterwards.
	 */
	public static GrammarTable getInstance() {
		if (instance == null) {
			instance = createInstance();
		}
		return instance;
	}

	/**
	 * Each call constructs a new table; getInstance calls it only while instance is still null.
	 */
	private static synchronized GrammarTable createInstance() {
		return new GrammarTable();
	}
}
