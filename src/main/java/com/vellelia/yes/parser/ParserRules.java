/*
 * Builds the fixed grammar for the parser: an array of forty productions, a table of symbol names,
 * and a lookup from a leading terminal to the production that begins with it. The constructor
 * lists the productions through RULE, which records every symbol it sees and fills the
 * leading-terminal table as a side effect. It then loads names from factorNameTable. getInstance
 * builds one shared instance on first use and returns it on later calls, and the public getters
 * only read the arrays and maps built at that point.
 */
package com.vellelia.yes.parser;

import java.util.HashMap;

class ParserRules {
	
	/**
	 * Each rule's position in this array equals its own index argument, so getRuleAt(i) returns
	 * the rule numbered i; listing a rule out of order breaks that match.
	 */
	private Rule[] rules;
	private HashMap<Integer, String> factorNameMap;
	/**
	 * Sized 60 to cover every symbol id used here (0 to 59); slots for terminals that start no
	 * rule, and for every nonterminal id, stay null.
	 */
	private Rule[] firstRuleMap;        // 以规则右边第一个终结符为索引所关联的规则
	/**
	 * Filled by RULE with each symbol appearing on either side, keyed by id; a repeated id just
	 * overwrites the entry with the same constant.
	 */
	private HashMap<Integer, Symbol> factorMap;

	public int getRuleCount() {
		return this.rules.length;
	}
	
	public Rule getRuleAt(int index) {
		return this.rules[index];
	}
	
	public String getFactorName(int id) {
		// Returns null for any id without an entry in factorNameTable.
		return this.factorNameMap.get(id);
	}
	
	public Rule getFirstRule(int id) {
		// Example: LB (17) gives rule 7, E -> ( E ), while ADD (0) gives null because no rule
		// begins with +; a negative id or one of 60 or more throws ArrayIndexOutOfBoundsException.
		return this.firstRuleMap[id];
	}
	
	public ParserRules() {
		this.rules = null;
		this.factorNameMap = null;
		this.firstRuleMap = null;
		this.factorMap = null;
		
		// The static Symbol constants are already set when this runs, because static fields are
		// initialized before any instance is built.
		this.firstRuleMap = new Rule[60];
		this.factorNameMap = new HashMap<Integer, String>();
		this.factorMap = new HashMap<Integer, Symbol>();
	
		// Priority is 5 for *, / and & and 4 for +, -, comparisons and logic. Only rules 0 and 23
		// are closed, and slAsString is false just for rules whose right side holds a braced block
		// (28, 29, 30, 34, 36, 39).
		this.rules = new Rule[] {
			RULE(0, 0, true, true, SL, E),		// 句型列表
			RULE(1, 1, false, true, SL, E, SEMICOLON, SL),
				
			RULE(2, 4, false, true, E, E, ADD, E),		// 表达式
			RULE(3, 4, false, true, E, E, SUB, E),
			RULE(4, 5, false, true, E, E, MUL, E),
			RULE(5, 5, false, true, E, E, DIV, E),
			RULE(6, 5, false, true, E, E, STRCAT, E),
			RULE(7, 4, false, true, E, LB, E, RB),
			RULE(8, 4, false, true, E, NOT, E),
			RULE(9, 4, false, true, E, E, OR, E),
			RULE(10, 4, false, true, E, E, AND, E),
			RULE(11, 4, false, true, E, E, EQUAL, E),
			RULE(12, 4, false, true, E, E, NEQUAL, E),
			RULE(13, 4, false, true, E, E, GREAT, E),
			RULE(14, 4, false, true, E, E, GREAT_EQUAL, E),
			RULE(15, 4, false, true, E, E, LESS, E),
			RULE(16, 4, false, true, E, E, LESS_EQUAL, E),
			RULE(17, 1, false, true, E, CONST),
			RULE(18, 1, false, true, E, ID),
			RULE(19, 1, false, true, E, FUNC_HEAD, FUNC_TAIL),

			RULE(20, 1, false, true, FUNC_HEAD, FUN, LB),
			RULE(21, 1, false, true, FUNC_TAIL, RB),
			RULE(22, 1, false, true, FUNC_TAIL, PL, RB),
				
			RULE(23, 1, true, true, PL, E),				// 参数列表 PL
			RULE(24, 2, false, true, PL, E, COMMA, PL),
				
			RULE(25, 1, false, true, E, VAR, ID, ASSIGN, E),
			
			RULE(26, 1, false, true, E, IF_HEAD),
			RULE(27, 1, false, true, E, IF_HEAD, IF_TAIL),
			RULE(28, 1, false, false, IF_HEAD, IF, LB, E, RB, L_BRACE, SL, R_BRACE),
			RULE(29, 1, false, false, IF_TAIL, ELSE, L_BRACE, SL, R_BRACE),
			
			RULE(30, 1, false, false, E, WHILE, LB, E, RB, L_BRACE, SL, R_BRACE),
				
			RULE(31, 4, false, true, E, E, ASSIGN, E),
				
			RULE(32, 1, false, true, E, RETURN, E),
			RULE(33, 1, false, true, E, BREAK),
			RULE(34, 1, false, false, E, LOOP, E, LB, E, RB, L_BRACE, SL, R_BRACE),
			RULE(35, 1, false, true, E, RANGE),
			
			RULE(36, 1, false, false, E, SWITCH, LB, E, RB, L_BRACE, CASE_SL, R_BRACE),

			RULE(37, 1, false, true, CASE_SL, CASE_S),
			RULE(38, 1, false, true, CASE_SL, CASE_S, SEMICOLON, CASE_SL),
			RULE(39, 1, false, false, CASE_S, CASE, E, COLON, L_BRACE, SL, R_BRACE),
		};
		
		// Replaces the map created above with one filled from factorNameTable.
		this.initFactorName();

	}
	
	/**
	 * Builds one production and registers it. The left symbol and each right symbol go into
	 * factorMap, and if the first right symbol is a terminal the rule is stored in firstRuleMap
	 * under that terminal's id. If two rules began with the same terminal, the later one in the
	 * list would win; rules starting with a nonterminal, such as E -> E + E, are not recorded
	 * there.
	 */
	private Rule RULE(int index, int priority, boolean closeRule, boolean slAsString, Symbol left, Symbol... rights) {
		Rule rule = new Rule(index, priority, left, rights, closeRule);
		rule.setSLAsString(slAsString);
		this.factorMap.put(left.getID(), left);
		int length = rights.length;
		for (int i = 0; i < length; i++) {
			Symbol rightRuleFactor = rights[i];
			this.factorMap.put(rightRuleFactor.getID(), rightRuleFactor);
			// Only position 0 counts: a terminal further along, such as LB in FUNC_HEAD -> fun (,
			// is not indexed.
			if (i == 0 && rightRuleFactor.isTerminal()) {
				this.firstRuleMap[rightRuleFactor.getID()] = rule;
			}
		}
		return rule;
	}
	
	/**
	 * This table is built separately from the Symbol constants, so adding a terminal or
	 * nonterminal means adding it here as well. Names come from this table, not from
	 * Symbol.getName. switch, case, ":", CASE_S and CASE_SL have no entry, so getFactorName
	 * returns null for them.
	 */
	private static Object[][] factorNameTable = {
			{50, "SL"},
			{51, "E"},
			{52, "IF_HEAD"},
			{53, "IF_TAIL"},
			{54, "FUNC_HEAD"},
			{55, "FUNC_TAIL"},
			{56, "PL"},

			{26, ";"},
			{19, ","},
			{21, "if"},
			{22, "else"},
			{17, "("},
			{18, ")"},
			
			{27, "{"},
			{28, "}"},
			
			{0, "+"},
			{2, "-"},
			{3, "*"},
			{4, "/"},
			{1, "&"},
			{25, "!"},
			{5, "||"},
			{6, "&&"},
			{7, "=="},
			{8, "="},
			{9, "<>"},
			{10, ">"},
			{11, ">="},
			{12, "<"},
			{13, "<="},
			{15, "id"},
			{16, "const"},
			{14, "fun"},
			{24, "var"},
			{23, "while"},
			{29, "return"},
			{30, "break"},
			{31, "loop"},
			{32, "range"},
	};
	
	private void initFactorName() {
		this.factorNameMap = new HashMap<Integer, String>();
		int length = ParserRules.factorNameTable.length;
		for (int i = 0; i < length; i++) {
			Object[] vLine = ParserRules.factorNameTable[i];
			
			// A row whose cells are not an Integer and a String fails here with
			// ClassCastException; a repeated id keeps the last name.
			Integer id = (Integer) vLine[0];
			String name = (String) vLine[1];
			
			this.factorNameMap.put(id, name);
		}
	}

	// 句型 （非终结符）
	private static Symbol		SL = new Symbol(50, "SL", false);					// 句子列表（表达式和语句） Sentence list
	private static Symbol		E = new Symbol(51, "E", false);						// 表达式 Expression
	private static Symbol 		IF_HEAD = new Symbol(52, "IF_HEAD", false);	
	private static Symbol 		IF_TAIL = new Symbol(53, "IF_TAIL", false);	
	
	private static Symbol 		FUNC_HEAD = new Symbol(54, "FUNC_HEAD", false);
	private static Symbol 		FUNC_TAIL = new Symbol(55, "FUNC_TAIL", false);
	private static Symbol 		PL = new Symbol(56, "PL", false);					// 参数列表
	
	// 終端符（词法）
	private static Symbol 		ADD = new Symbol(0, "+", true);
	private static Symbol		STRCAT = new Symbol(1, "&", true);
	private static Symbol 		SUB = new Symbol(2, "-", true);
	private static Symbol 		MUL = new Symbol(3, "*", true);
	private static Symbol 		DIV = new Symbol(4, "/", true);
	private static Symbol 		OR = new Symbol(5, "||", true);
	private static Symbol 		AND = new Symbol(6, "&&", true);
	private static Symbol		EQUAL = new Symbol(7, "==", true);
	private static Symbol		ASSIGN = new Symbol(8, "=", true);
	private static Symbol		NEQUAL = new Symbol(9, "<>", true);
	private static Symbol		GREAT = new Symbol(10, ">", true);
	private static Symbol		GREAT_EQUAL = new Symbol(11, ">=", true);
	private static Symbol		LESS = new Symbol(12, "<", true);
	private static Symbol		LESS_EQUAL = new Symbol(13, "<=", true);
	private static Symbol		FUN = new Symbol(14, "fun", true);
	private static Symbol		ID = new Symbol(15, "id", true);
	private static Symbol 		CONST = new Symbol(16, "const", true);
	
	private static Symbol 		LB = new Symbol(17, "(", true);			// (
	private static Symbol 		RB = new Symbol(18, ")", true);			// )
	
	private static Symbol 		COMMA = new Symbol(19, ",", true);
	
	private static Symbol 		IF = new Symbol(21, "if", true);
	private static Symbol 		ELSE = new Symbol(22, "else", true);	
	
	private static Symbol 		WHILE = new Symbol(23, "while", true);
	
	private static Symbol 		VAR = new Symbol(24, "var", true);
	private static Symbol 		NOT = new Symbol(25, "!", true);
	private static Symbol 		SEMICOLON = new Symbol(26, ";", true);
	
	private static Symbol 		L_BRACE = new Symbol(27, "{", true);		// {
	private static Symbol 		R_BRACE = new Symbol(28, "}", true);		// }
	
	private static Symbol 		RETURN = new Symbol(29, "return", true);
	private static Symbol 		BREAK = new Symbol(30, "break", true);
	
	private static Symbol 		LOOP = new Symbol(31, "loop", true);
	private static Symbol 		RANGE = new Symbol(32, "range", true);
	private static Symbol 		SWITCH = new Symbol(33, "switch", true);
	private static Symbol 		CASE = new Symbol(34, "case", true);
	private static Symbol 		COLON = new Symbol(35, ":", true);
	
	/**
	 * CASE_S and CASE_SL are nonterminals; their ids 58 and 59 are the highest any symbol uses and
	 * still fit within firstRuleMap's 60 slots.
	 */
	private static Symbol 		CASE_S = new Symbol(58, "CASE_S", false);
	private static Symbol 		CASE_SL = new Symbol(59, "CASE_SL", false);
	
	private static ParserRules INSTANCE = null;
	
	/**
	 * 获取规则类的实例
	 */
	public static ParserRules getInstance() {
		// The first call builds and caches the instance; later calls return that same object.
		if (ParserRules.INSTANCE == null) {
			ParserRules instance = createInstance();
			ParserRules.INSTANCE = instance;
		}
		return ParserRules.INSTANCE;
	}

	/**
	 * 新建一个规则类的实例
	 */
	private synchronized static ParserRules createInstance() {
		ParserRules instance = new ParserRules();
		return instance;
	}
}
