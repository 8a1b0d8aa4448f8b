/*
 * Turns the whole reader into a token list up front, then walks it with one cursor, using
 * lookahead helpers that never move it and consuming helpers that do. Each of the three public
 * entry points parses its part and then demands end of input after an optional semicolon.
 * Statements are chosen by their first keyword; expressions descend by precedence from OR through
 * AND, NOT and the comparisons to additive, multiplicative, unary and primary terms. Both pos and
 * parameterIndex are shared by every method, and nothing resets them, so a second entry-point call
 * starts where the first stopped. Clauses without a model (ALTER operations, index columns,
 * constraints, table options) are kept as token text.
 */
package net.dallatro.jsqlparser.parser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dallatro.jsqlparser.expression.AllComparisonExpression;
import net.dallatro.jsqlparser.expression.AnyComparisonExpression;
import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.CaseExpression;
import net.dallatro.jsqlparser.expression.CastExpression;
import net.dallatro.jsqlparser.expression.DateValue;
import net.dallatro.jsqlparser.expression.DoubleValue;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.InverseExpression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.expression.NullValue;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.StringValue;
import net.dallatro.jsqlparser.expression.TimeValue;
import net.dallatro.jsqlparser.expression.TimestampValue;
import net.dallatro.jsqlparser.expression.WhenClause;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Addition;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseAnd;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseOr;
import net.dallatro.jsqlparser.expression.operators.arithmetic.BitwiseXor;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Concat;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Division;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Modulo;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Multiplication;
import net.dallatro.jsqlparser.expression.operators.arithmetic.Subtraction;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Between;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExistsExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.IsNullExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.LikeExpression;
import net.dallatro.jsqlparser.expression.operators.relational.Matches;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.alter.Alter;
import net.dallatro.jsqlparser.statement.create.index.CreateIndex;
import net.dallatro.jsqlparser.statement.create.table.ColDataType;
import net.dallatro.jsqlparser.statement.create.table.ColumnDefinition;
import net.dallatro.jsqlparser.statement.create.table.CreateTable;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.statement.drop.Drop;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.replace.Replace;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.Distinct;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.OrderByElement;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Top;
import net.dallatro.jsqlparser.statement.select.Union;
import net.dallatro.jsqlparser.statement.select.WithItem;
import net.dallatro.jsqlparser.statement.truncate.Truncate;
import net.dallatro.jsqlparser.statement.update.Update;

/**
 * Recursive-descent parser of one SQL statement (or a select item list, or an expression) into the
 * statement model. "?" placeholders are numbered from 1 in text order.
 */
public class CCJSqlParser {
	/**
	 * Words that end an expression or a FROM item, so they are never taken as a name or alias.
	 */
	private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE", "GROUP",
			"ORDER", "HAVING", "UNION", "AND", "OR", "NOT", "ON", "JOIN", "LEFT", "RIGHT", "INNER", "OUTER", "FULL",
			"CROSS", "NATURAL", "AS", "IN", "IS", "NULL", "BETWEEN", "LIKE", "EXISTS", "CASE", "WHEN", "THEN", "ELSE",
			"END", "LIMIT", "INTO", "VALUES", "SET", "DISTINCT", "ALL", "BY", "ASC", "DESC", "TOP", "FOR", "WITH", "DIV",
			"MOD"));

	/**
	 * Lookups past the end are clamped to the last token, which the EOF checks throughout expect
	 * to be the EOF token.
	 */
	private final List<Token> tokens;
	/**
	 * Cursor into tokens; consuming helpers advance it, while token, at, atAhead and the scans in
	 * startsSelect and isRowBeforeIn only read.
	 */
	private int pos = 0;
	/**
	 * Count of "?" placeholders consumed so far, pre-incremented when one is read, so the first
	 * gets 1; in "SELECT TOP ? a FROM t LIMIT ?" the TOP placeholder takes 1 and the LIMIT one
	 * gets 2.
	 */
	private int parameterIndex = 0;

	public CCJSqlParser(Reader reader) throws ParseException {
		// Tokenizing everything first lets the parser look any distance ahead, as isRowBeforeIn
		// and startsSelect do.
		this.tokens = new SqlTokenizer(reader).tokenize();
	}

	// ---------------------------------------------------------------- tokens

	private Token token() {
		// Clamping makes a read past the end yield the final token rather than an
		// IndexOutOfBoundsException.
		return tokens.get(Math.min(pos, tokens.size() - 1));
	}

	private Token token(int ahead) {
		return tokens.get(Math.min(pos + ahead, tokens.size() - 1));
	}

	private boolean at(String text) {
		return token().is(text);
	}

	private boolean atAhead(int ahead, String text) {
		return token(ahead).is(text);
	}

	private boolean accept(String text) {
		// Consumes only on a match, so it serves both for optional keywords and as the loop
		// condition of comma lists.
		if (at(text)) {
			pos++;
			return true;
		}
		return false;
	}

	private Token expect(String text) throws ParseException {
		if (!at(text)) {
			throw new ParseException(token(), "\"" + text + "\"");
		}
		return tokens.get(pos++);
	}

	private void expectEnd() throws ParseException {
		// One trailing semicolon is allowed; anything else before EOF is an error, so "SELECT 1;
		// SELECT 2" fails at the second SELECT.
		accept(";");
		if (token().kind != Token.EOF) {
			throw new ParseException(token(), "<EOF>");
		}
	}

	private boolean atName() {
		Token t = token();
		// A quoted word passes whatever its text; a bare word passes only if its upper-cased form
		// is not in RESERVED, so "from" is refused as a name while "users" is taken.
		return t.kind == Token.QUOTED_WORD || t.kind == Token.WORD && !RESERVED.contains(t.image.toUpperCase());
	}

	/**
	 * A name: a word that is no reserved word, or a quoted name (given back with its quotes).
	 */
	private String name() throws ParseException {
		if (!atName()) {
			throw new ParseException(token(), "a name");
		}
		return tokens.get(pos++).image;
	}

	/**
	 * Any word, reserved or not (for data types, options and the like).
	 */
	private String word() throws ParseException {
		Token t = token();
		if (t.kind != Token.WORD && t.kind != Token.QUOTED_WORD) {
			throw new ParseException(t, "a word");
		}
		pos++;
		return t.image;
	}

	// ---------------------------------------------------------------- statements

	public Statement statement() throws ParseException {
		Statement statement;
		// A leading "(" is read as a bracketed select, since no other statement form here starts
		// with one.
		if (at("SELECT") || at("WITH") || at("(")) {
			statement = select();
		} else if (at("INSERT")) {
			statement = insert();
		} else if (at("UPDATE")) {
			statement = update();
		} else if (at("DELETE")) {
			statement = delete();
		} else if (at("REPLACE")) {
			statement = replace();
		} else if (at("CREATE")) {
			statement = create();
		} else if (at("DROP")) {
			statement = drop();
		} else if (at("TRUNCATE")) {
			statement = truncate();
		} else if (at("ALTER")) {
			statement = alter();
		} else {
			throw new ParseException(token(), "SELECT, INSERT, UPDATE, DELETE, REPLACE, CREATE, DROP, TRUNCATE or ALTER");
		}
		// Every branch stops before the terminator, so this one end check covers all statement
		// types.
		expectEnd();
		return statement;
	}

	/**
	 * A select item list, as after SELECT.
	 */
	public List<SelectItem> selectItemsList() throws ParseException {
		List<SelectItem> items = selectItems();
		expectEnd();
		return items;
	}

	/**
	 * A lone expression (a condition or a value).
	 */
	public Expression standaloneExpression() throws ParseException {
		Expression expression = expression();
		expectEnd();
		return expression;
	}

	private Select select() throws ParseException {
		Select select = new Select();
		// WITH items come first, each as name [(columns)] AS (body), separated by commas; the main
		// body follows them.
		if (accept("WITH")) {
			List<WithItem> withItems = new ArrayList<WithItem>();
			do {
				WithItem item = new WithItem();
				item.setName(name());
				if (accept("(")) {
					List<SelectItem> columns = new ArrayList<SelectItem>();
					do {
						// Column entries are read as plain columns and wrapped as select items, so
						// a function call here fails inside column().
						columns.add(new SelectExpressionItem(column()));
					} while (accept(","));
					expect(")");
					item.setWithItemList(columns);
				}
				expect("AS");
				expect("(");
				item.setSelectBody(selectBody());
				expect(")");
				withItems.add(item);
			} while (accept(","));
			select.setWithItemsList(withItems);
		}
		select.setSelectBody(selectBody());
		return select;
	}

	/**
	 * A plain select or a union of selects, with the ORDER BY and LIMIT after them.
	 */
	private SelectBody selectBody() throws ParseException {
		List<PlainSelect> selects = new ArrayList<PlainSelect>();
		boolean all = false;
		boolean distinct = false;
		selectPart(selects);
		// The ALL and DISTINCT flags belong to the whole union, so in A UNION ALL B UNION C the
		// flag set by the first UNION stays set, and a later DISTINCT sets its own flag as well.
		while (accept("UNION")) {
			if (accept("ALL")) {
				all = true;
			} else if (accept("DISTINCT")) {
				distinct = true;
			}
			selectPart(selects);
		}
		// ORDER BY and LIMIT after the last branch are read once here; they go onto the lone
		// select, or onto the union when there are several.
		List<OrderByElement> orderBy = at("ORDER") ? orderBy() : null;
		Limit limit = at("LIMIT") ? limit() : null;
		// A single branch is returned as the PlainSelect itself, not as a one-element Union.
		if (selects.size() == 1) {
			PlainSelect plainSelect = selects.get(0);
			// Only set when present, so in "(SELECT a FROM t ORDER BY a)" the ORDER BY that the
			// inner selectBody already placed on the select is not overwritten by null.
			if (orderBy != null) {
				plainSelect.setOrderByElements(orderBy);
			}
			if (limit != null) {
				plainSelect.setLimit(limit);
			}
			// FOR XML PATH is only looked for on a lone select, after its ORDER BY and LIMIT.
			forXmlPath(plainSelect);
			return plainSelect;
		}
		Union union = new Union();
		union.setPlainSelects(selects);
		union.setAll(all);
		union.setDistinct(distinct);
		union.setOrderByElements(orderBy);
		union.setLimit(limit);
		return union;
	}

	/**
	 * One branch: a plain select, or a select body in brackets whose selects are taken in.
	 */
	private void selectPart(List<PlainSelect> selects) throws ParseException {
		// A bracketed union contributes only its plain selects, so (A UNION B) UNION C becomes one
		// union of three selects; the inner union's ORDER BY, LIMIT and flags are not carried
		// over.
		if (accept("(")) {
			SelectBody body = selectBody();
			expect(")");
			if (body instanceof Union) {
				selects.addAll(((Union) body).getPlainSelects());
			} else {
				// selectBody returns either a Union or a PlainSelect, so this cast holds.
				selects.add((PlainSelect) body);
			}
		} else {
			selects.add(plainSelect());
		}
	}

	private PlainSelect plainSelect() throws ParseException {
		PlainSelect select = new PlainSelect();
		expect("SELECT");
		// DISTINCT ON (items) fills the distinct's item list; a bare ALL is consumed and leaves
		// distinct unset.
		if (accept("DISTINCT")) {
			Distinct distinct = new Distinct();
			if (accept("ON")) {
				expect("(");
				distinct.setOnSelectItems(selectItems());
				expect(")");
			}
			select.setDistinct(distinct);
		} else {
			accept("ALL");
		}
		if (accept("TOP")) {
			select.setTop(top());
		}
		select.setSelectItems(selectItems());
		// SELECT ... INTO takes a comma list of tables before FROM.
		if (accept("INTO")) {
			List<Table> into = new ArrayList<Table>();
			do {
				into.add(table());
			} while (accept(","));
			select.setInto(into);
		}
		if (accept("FROM")) {
			select.setFromItem(fromItem());
			// Joins are stored only when at least one was found, leaving the field unset
			// otherwise.
			List<Join> joins = joins();
			if (!joins.isEmpty()) {
				select.setJoins(joins);
			}
		}
		if (accept("WHERE")) {
			select.setWhere(expression());
		}
		// After GROUP, BY is demanded, so GROUP alone is an error.
		if (at("GROUP")) {
			expect("GROUP");
			expect("BY");
			List<Expression> groupBy = new ArrayList<Expression>();
			do {
				groupBy.add(expression());
			} while (accept(","));
			select.setGroupByColumnReferences(groupBy);
		}
		if (accept("HAVING")) {
			select.setHaving(expression());
		}
		return select;
	}

	private Top top() throws ParseException {
		Top top = new Top();
		// Both TOP 10 and TOP (10) are read; the flag records whether a closing bracket must
		// follow.
		boolean bracket = accept("(");
		if (accept("?")) {
			// No JdbcParameter is built for TOP ?, but the counter still moves so that later
			// placeholders keep their text-order numbers.
			parameterIndex++;
			top.setRowCountJdbcParameter(true);
		} else {
			Token count = expectKind(Token.INTEGER, "a number");
			try {
				top.setRowCount(Long.parseLong(count.image));
			} catch (NumberFormatException e) {
				throw new ParseException(count, "a smaller number");
			}
		}
		if (bracket) {
			expect(")");
		}
		if (accept("PERCENT")) {
			top.setPercentage(true);
		}
		return top;
	}

	/**
	 * Like expect, but matches the token kind rather than its text and returns the consumed token
	 * for its image.
	 */
	private Token expectKind(int kind, String expected) throws ParseException {
		if (token().kind != kind) {
			throw new ParseException(token(), expected);
		}
		return tokens.get(pos++);
	}

	private void forXmlPath(PlainSelect select) throws ParseException {
		// FOR is only consumed when XML follows; then PATH ( [string] ) is required.
		if (at("FOR") && atAhead(1, "XML")) {
			pos += 2;
			expect("PATH");
			expect("(");
			// Empty brackets give an empty path; otherwise the string token's image is stored
			// unstripped, unlike the ESCAPE string in condition.
			select.setForXmlPath(at(")") ? "" : expectKind(Token.STRING, "a string").image);
			expect(")");
		}
	}

	private List<SelectItem> selectItems() throws ParseException {
		List<SelectItem> items = new ArrayList<SelectItem>();
		do {
			items.add(selectItem());
		} while (accept(","));
		return items;
	}

	private SelectItem selectItem() throws ParseException {
		if (accept("*")) {
			return new AllColumns();
		}
		// name.* is tested before the general expression path, which would read name as a column
		// and then stop at the "." that precedes "*".
		if (atName() && atAhead(1, ".") && atAhead(2, "*")) {
			String tableName = name();
			// Steps over the "." and "*" already matched.
			pos += 2;
			return new AllTableColumns(new Table(null, tableName));
		}
		// schema.table.*: the middle part is read with name(), so a reserved or non-word middle
		// token raises an error here instead of falling back to an expression.
		if (atName() && atAhead(1, ".") && token(2).kind != Token.EOF && atAhead(3, ".") && atAhead(4, "*")) {
			String schemaName = name();
			pos++;
			String tableName = name();
			pos += 2;
			return new AllTableColumns(new Table(schemaName, tableName));
		}
		// Any other item is an expression with an optional alias.
		SelectExpressionItem item = new SelectExpressionItem(expression());
		item.setAlias(alias());
		return item;
	}

	/**
	 * An optional alias: [AS] name, or AS 'text'.
	 */
	private String alias() throws ParseException {
		// After AS a string literal may serve as the alias and its image is kept whole; without AS
		// only a non-reserved word or a quoted name is taken, which is why RESERVED must hold
		// every keyword that can follow an item, such as FROM in "SELECT a FROM t".
		if (accept("AS")) {
			if (token().kind == Token.STRING) {
				return tokens.get(pos++).image;
			}
			return name();
		}
		return atName() ? name() : null;
	}

	private Table table() throws ParseException {
		// One part is a table, two are schema.table, and with three the first two are joined into
		// the schema, so a.b.c gives schema "a.b" and table "c".
		String first = name();
		if (accept(".")) {
			String second = name();
			if (accept(".")) {
				return new Table(first + "." + second, name());
			}
			return new Table(first, second);
		}
		return new Table(null, first);
	}

	private FromItem fromItem() throws ParseException {
		FromItem item;
		// A bracket opens either a sub-select or a sub-join; startsSelect looks past further
		// brackets, so ((SELECT ...)) counts as a sub-select.
		if (accept("(")) {
			if (startsSelect()) {
				SubSelect subSelect = new SubSelect();
				subSelect.setSelectBody(selectBody());
				item = subSelect;
			} else {
				SubJoin subJoin = new SubJoin();
				subJoin.setLeft(fromItem());
				List<Join> joins = joins();
				// A sub-join must hold exactly one join, so (a JOIN b JOIN c) and (a) both fail
				// here.
				if (joins.size() != 1) {
					throw new ParseException(token(), "one JOIN");
				}
				subJoin.setJoin(joins.get(0));
				item = subJoin;
			}
			expect(")");
		} else {
			item = table();
		}
		// Any from item may take an alias, bracketed ones included.
		item.setAlias(alias());
		return item;
	}

	/**
	 * Whether a select begins here (after any opening brackets).
	 */
	private boolean startsSelect() {
		// Counts extra opening brackets without consuming them: for "( ( SELECT" ahead ends at 2.
		int ahead = 0;
		while (atAhead(ahead, "(")) {
			ahead++;
		}
		return atAhead(ahead, "SELECT") || atAhead(ahead, "WITH");
	}

	private List<Join> joins() throws ParseException {
		List<Join> joins = new ArrayList<Join>();
		while (true) {
			Join join = new Join();
			// A comma is a simple join: no type flags and no ON, just the next from item.
			if (accept(",")) {
				join.setSimple(true);
				join.setRightItem(fromItem());
				joins.add(join);
				continue;
			}
			// Marks where join keywords start, so after trying them the code can tell whether any
			// were consumed.
			int start = pos;
			if (accept("NATURAL")) {
				join.setNatural(true);
			}
			if (accept("LEFT")) {
				join.setLeft(true);
			} else if (accept("RIGHT")) {
				join.setRight(true);
			} else if (accept("FULL")) {
				join.setFull(true);
			}
			if (accept("OUTER")) {
				join.setOuter(true);
			} else if (accept("INNER")) {
				join.setInner(true);
			} else if (accept("CROSS")) {
				join.setCross(true);
			}
			if (!accept("JOIN")) {
				// Join words such as LEFT without JOIN are an error; no join words at all end the
				// list.
				if (pos != start) {
					throw new ParseException(token(), "JOIN");
				}
				return joins;
			}
			// Equality means only JOIN was consumed; any prefix, NATURAL included, makes the count
			// larger, so NATURAL JOIN is not marked inner.
			if (pos == start + 1) {
				// a bare JOIN is an inner join
				join.setInner(true);
			}
			join.setRightItem(fromItem());
			if (accept("ON")) {
				join.setOnExpression(expression());
			}
			joins.add(join);
		}
	}

	private List<OrderByElement> orderBy() throws ParseException {
		expect("ORDER");
		expect("BY");
		List<OrderByElement> elements = new ArrayList<OrderByElement>();
		do {
			OrderByElement element = new OrderByElement();
			element.setExpression(expression());
			// DESC clears asc; ASC or nothing leaves the element's default order.
			if (accept("DESC")) {
				element.setAsc(false);
			} else {
				accept("ASC");
			}
			// NULLS must be followed by FIRST or LAST; anything else fails on expect("LAST").
			if (accept("NULLS")) {
				if (accept("FIRST")) {
					element.setNullOrdering(OrderByElement.NullOrdering.NULLS_FIRST);
				} else {
					expect("LAST");
					element.setNullOrdering(OrderByElement.NullOrdering.NULLS_LAST);
				}
			}
			elements.add(element);
		} while (accept(","));
		return elements;
	}

	/**
	 * LIMIT count | LIMIT offset, count | LIMIT count OFFSET offset; each may be "?".
	 */
	private Limit limit() throws ParseException {
		expect("LIMIT");
		Limit limit = new Limit();
		// A placeholder is tried first and a number read only if there is none; when a placeholder
		// fills a slot its number is stored as 0.
		JdbcParameter firstParameter = limitParameter();
		long first = firstParameter == null ? limitNumber() : 0L;
		// With a comma the first value is the offset: LIMIT 5, 10 gives offset 5 and row count 10.
		if (accept(",")) {
			limit.setOffset(first);
			limit.setOffsetJdbcParameterValue(firstParameter);
			JdbcParameter parameter = limitParameter();
			limit.setRowCount(parameter == null ? limitNumber() : 0L);
			limit.setRowCountJdbcParameterValue(parameter);
		} else {
			limit.setRowCount(first);
			limit.setRowCountJdbcParameterValue(firstParameter);
			// LIMIT 10 OFFSET 5 gives row count 10 and offset 5, and records that the OFFSET
			// keyword was used.
			if (accept("OFFSET")) {
				limit.setOffsetKey(true);
				JdbcParameter parameter = limitParameter();
				limit.setOffset(parameter == null ? limitNumber() : 0L);
				limit.setOffsetJdbcParameterValue(parameter);
			}
		}
		return limit;
	}

	private JdbcParameter limitParameter() {
		if (accept("?")) {
			return new JdbcParameter(++parameterIndex, false);
		}
		return null;
	}

	/**
	 * A row count or offset; one beyond the long range (such as MySQL's 18446744073709551615 for
	 * "all rows") counts as 0, all rows.
	 */
	private long limitNumber() throws ParseException {
		String text = expectKind(Token.INTEGER, "a number or ?").image;
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	private Insert insert() throws ParseException {
		expect("INSERT");
		// INTO is optional.
		accept("INTO");
		Insert insert = new Insert();
		insert.setTable(table());
		// A "(" starts a column list unless SELECT follows its brackets, so INSERT INTO t (SELECT
		// ...) is read as a select source.
		if (at("(") && !startsSelectAhead()) {
			insert.setColumns(columnList());
		}
		ItemsList values = valuesOrSelect();
		insert.setItemsList(values);
		// ON DUPLICATE KEY UPDATE takes the same col = expr list as UPDATE ... SET.
		if (accept("ON")) {
			expect("DUPLICATE");
			expect("KEY");
			expect("UPDATE");
			List<Column> columns = new ArrayList<Column>();
			List<Expression> expressions = new ArrayList<Expression>();
			assignments(columns, expressions);
			insert.setUseOnDuplicateKeyUpdate(true);
			insert.setDuplicateUpdateColumns(columns);
			insert.setDuplicateUpdateExpressionList(expressions);
		}
		return insert;
	}

	/**
	 * Whether "(" here opens a select rather than a column list.
	 */
	private boolean startsSelectAhead() {
		// The "(" here is still unconsumed, and only SELECT after the brackets counts, not WITH.
		int ahead = 0;
		while (atAhead(ahead, "(")) {
			ahead++;
		}
		return atAhead(ahead, "SELECT");
	}

	private List<Column> columnList() throws ParseException {
		expect("(");
		List<Column> columns = new ArrayList<Column>();
		do {
			columns.add(column());
		} while (accept(","));
		expect(")");
		return columns;
	}

	/**
	 * VALUES (expressions), or a select (bracketed or not).
	 */
	private ItemsList valuesOrSelect() throws ParseException {
		// VALUES and VALUE are both accepted, and a single bracketed row of full expressions is
		// read.
		if (accept("VALUES") || accept("VALUE")) {
			expect("(");
			List<Expression> expressions = new ArrayList<Expression>();
			do {
				expressions.add(expression());
			} while (accept(","));
			expect(")");
			return new ExpressionList(expressions);
		}
		// A bracket here is read by selectBody as a bracketed select part.
		if (at("SELECT") || at("WITH") || at("(")) {
			SubSelect subSelect = new SubSelect();
			subSelect.setSelectBody(selectBody());
			return subSelect;
		}
		throw new ParseException(token(), "VALUES or SELECT");
	}

	/**
	 * Fills both lists in step, so entry i of columns pairs with entry i of expressions.
	 */
	private void assignments(List<Column> columns, List<Expression> expressions) throws ParseException {
		do {
			columns.add(column());
			expect("=");
			expressions.add(expression());
		} while (accept(","));
	}

	private Update update() throws ParseException {
		expect("UPDATE");
		Update update = new Update();
		Table table = table();
		// The alias comes right after the table and before SET.
		table.setAlias(alias());
		update.setTable(table);
		expect("SET");
		List<Column> columns = new ArrayList<Column>();
		List<Expression> expressions = new ArrayList<Expression>();
		assignments(columns, expressions);
		update.setColumns(columns);
		update.setExpressions(expressions);
		if (accept("WHERE")) {
			update.setWhere(expression());
		}
		return update;
	}

	private Delete delete() throws ParseException {
		expect("DELETE");
		// FROM is optional.
		accept("FROM");
		Delete delete = new Delete();
		Table table = table();
		table.setAlias(alias());
		delete.setTable(table);
		if (accept("WHERE")) {
			delete.setWhere(expression());
		}
		return delete;
	}

	private Replace replace() throws ParseException {
		expect("REPLACE");
		accept("INTO");
		Replace replace = new Replace();
		replace.setTable(table());
		// The SET form returns at once; otherwise REPLACE follows the INSERT form of optional
		// columns and a source, without ON DUPLICATE KEY.
		if (accept("SET")) {
			List<Column> columns = new ArrayList<Column>();
			List<Expression> expressions = new ArrayList<Expression>();
			assignments(columns, expressions);
			replace.setColumns(columns);
			replace.setExpressions(expressions);
			return replace;
		}
		if (at("(") && !startsSelectAhead()) {
			replace.setColumns(columnList());
		}
		ItemsList values = valuesOrSelect();
		replace.setItemsList(values);
		return replace;
	}

	private Truncate truncate() throws ParseException {
		expect("TRUNCATE");
		accept("TABLE");
		Truncate truncate = new Truncate();
		truncate.setTable(table());
		return truncate;
	}

	private Drop drop() throws ParseException {
		expect("DROP");
		Drop drop = new Drop();
		// The object kind is any word, upper-cased, and IF EXISTS is appended to it, so DROP TABLE
		// IF EXISTS t gives type "TABLE IF EXISTS".
		drop.setType(word().toUpperCase());
		if (at("IF") && atAhead(1, "EXISTS")) {
			pos += 2;
			drop.setType(drop.getType() + " IF EXISTS");
		}
		// Remaining tokens up to ";" or end become the parameters, one image each, or null when
		// there are none.
		drop.setName(table().getWholeTableName());
		List<String> parameters = new ArrayList<String>();
		while (token().kind != Token.EOF && !at(";")) {
			parameters.add(tokens.get(pos++).image);
		}
		drop.setParameters(parameters.isEmpty() ? null : parameters);
		return drop;
	}

	private Alter alter() throws ParseException {
		expect("ALTER");
		expect("TABLE");
		Alter alter = new Alter();
		alter.setTable(table());
		// Everything after the table up to ";" or end is kept as text; an empty operation is an
		// error.
		int start = pos;
		while (token().kind != Token.EOF && !at(";")) {
			pos++;
		}
		if (start == pos) {
			throw new ParseException(token(), "an ALTER TABLE operation");
		}
		alter.setOperation(text(start, pos));
		return alter;
	}

	private Statement create() throws ParseException {
		expect("CREATE");
		// Anything but CREATE TABLE is read as CREATE [kind] INDEX, where a word before INDEX
		// becomes the upper-cased type.
		if (accept("TABLE")) {
			return createTable();
		}
		String type = null;
		if (!at("INDEX")) {
			type = word().toUpperCase();
		}
		expect("INDEX");
		CreateIndex index = new CreateIndex();
		index.setType(type);
		index.setIndexName(name());
		expect("ON");
		index.setTable(table());
		expect("(");
		List<String> columns = new ArrayList<String>();
		do {
			// Each index column is kept as the text up to the next top-level "," or ")", so
			// lower(name) comes back as "lower(name)".
			int start = pos;
			skipUntilListEnd();
			columns.add(text(start, pos));
		} while (accept(","));
		expect(")");
		index.setColumns(columns);
		return index;
	}

	private CreateTable createTable() throws ParseException {
		CreateTable create = new CreateTable();
		create.setTable(table());
		expect("(");
		List<ColumnDefinition> definitions = new ArrayList<ColumnDefinition>();
		List<String> constraints = new ArrayList<String>();
		do {
			// Table-level constraints are recognised by their first word and kept as text;
			// anything else is a column definition.
			if (at("PRIMARY") || at("KEY") || at("UNIQUE") || at("INDEX") || at("CONSTRAINT") || at("FOREIGN")
					|| at("CHECK")) {
				int start = pos;
				skipUntilListEnd();
				constraints.add(text(start, pos));
				// In a do-while, continue jumps to the condition, so the comma check still runs
				// after a constraint.
				continue;
			}
			ColumnDefinition definition = new ColumnDefinition();
			definition.setColumnName(name());
			definition.setColDataType(dataType());
			// Tokens after the data type up to the next top-level separator become the spec
			// strings, one per token, so NOT NULL DEFAULT 0 gives four strings.
			int start = pos;
			skipUntilListEnd();
			if (pos > start) {
				List<String> specs = new ArrayList<String>();
				for (int n = start; n < pos; n++) {
					specs.add(tokens.get(n).image);
				}
				definition.setColumnSpecStrings(specs);
			}
			definitions.add(definition);
		} while (accept(","));
		expect(")");
		create.setColumnDefinitions(definitions);
		create.setConstraints(constraints.isEmpty() ? null : constraints);
		// Tokens after the closing bracket are table options, one string each, or null when there
		// are none.
		List<String> options = new ArrayList<String>();
		while (token().kind != Token.EOF && !at(";")) {
			options.add(tokens.get(pos++).image);
		}
		create.setTableOptionsStrings(options.isEmpty() ? null : options);
		return create;
	}

	private ColDataType dataType() throws ParseException {
		ColDataType type = new ColDataType();
		StringBuilder name = new StringBuilder(word());
		// Follow-on words are joined with single spaces, as in DOUBLE PRECISION or INT UNSIGNED;
		// only the three listed unquoted words are taken.
		while (token().kind == Token.WORD && (at("VARYING") || at("PRECISION") || at("UNSIGNED"))) {
			name.append(' ').append(word());
		}
		type.setDataType(name.toString());
		if (accept("(")) {
			List<String> arguments = new ArrayList<String>();
			do {
				Token argument = token();
				// Each argument is one token of any kind but a symbol or EOF, so VARCHAR(255)
				// gives ["255"] and DECIMAL(10, 2) gives ["10", "2"].
				if (argument.kind == Token.EOF || argument.kind == Token.SYMBOL) {
					throw new ParseException(argument, "a type argument");
				}
				pos++;
				arguments.add(argument.image);
			} while (accept(","));
			expect(")");
			type.setArgumentsStringList(arguments);
		}
		return type;
	}

	/**
	 * Moves to the next "," or ")" outside brackets.
	 */
	private void skipUntilListEnd() throws ParseException {
		// Depth counts brackets opened since the start, so inner commas and closers are passed
		// over; it stops on the separator without consuming it, and reaching EOF is an error.
		int depth = 0;
		while (true) {
			Token t = token();
			if (t.kind == Token.EOF) {
				throw new ParseException(t, "\")\"");
			}
			if (depth == 0 && (t.is(",") || t.is(")"))) {
				return;
			}
			if (t.is("(")) {
				depth++;
			} else if (t.is(")")) {
				depth--;
			}
			pos++;
		}
	}

	/**
	 * The tokens from start to end written back as text.
	 */
	private String text(int start, int end) {
		StringBuilder b = new StringBuilder();
		for (int n = start; n < end; n++) {
			Token t = tokens.get(n);
			// No space goes at the start, before ")", "," or ".", after "(" or ".", or before a
			// "(" that follows a word, so PRIMARY KEY ( id ) rejoins as "PRIMARY KEY(id)"; the
			// empty-builder test comes first, so tokens.get(n - 1) is never read for the first
			// token.
			boolean tight = b.length() == 0 || t.is(")") || t.is(",") || t.is(".") || tokens.get(n - 1).is("(")
					|| tokens.get(n - 1).is(".") || t.is("(") && tokens.get(n - 1).kind == Token.WORD;
			if (!tight) {
				b.append(' ');
			}
			b.append(t.image);
		}
		return b.toString();
	}

	// ---------------------------------------------------------------- expressions

	private Expression expression() throws ParseException {
		// Each level folds left, so a OR b OR c becomes OR(OR(a, b), c).
		Expression left = andExpression();
		while (accept("OR")) {
			left = new OrExpression(left, andExpression());
		}
		return left;
	}

	private Expression andExpression() throws ParseException {
		Expression left = notExpression();
		while (accept("AND")) {
			left = new AndExpression(left, notExpression());
		}
		return left;
	}

	private Expression notExpression() throws ParseException {
		// NOT EXISTS is left to condition, which puts the negation on the EXISTS node itself.
		if (at("NOT") && !atAhead(1, "EXISTS")) {
			pos++;
			Expression expression = notExpression();
			// Negation goes onto the inner node when it can take it: a bracket or binary
			// expression not yet negated gets its flag set; otherwise, as with NOT NOT a = 1,
			// where the EqualsTo is already negated, the node is wrapped in a negated Parenthesis.
			if (expression instanceof Parenthesis && !((Parenthesis) expression).isNot()) {
				((Parenthesis) expression).setNot(true);
				return expression;
			}
			if (expression instanceof BinaryExpression && !((BinaryExpression) expression).isNot()) {
				((BinaryExpression) expression).setNot(true);
				return expression;
			}
			Parenthesis negated = new Parenthesis(expression);
			negated.setNot(true);
			return negated;
		}
		return condition();
	}

	private Expression condition() throws ParseException {
		if (at("EXISTS") || at("NOT") && atAhead(1, "EXISTS")) {
			ExistsExpression exists = new ExistsExpression();
			exists.setNot(accept("NOT"));
			expect("EXISTS");
			exists.setRightExpression(subSelectInBrackets());
			return exists;
		}
		// A bracketed row with a top-level comma followed by [NOT] IN becomes a multi-column IN;
		// other brackets go on to additive as a parenthesised expression or sub-select.
		if (at("(") && isRowBeforeIn()) {
			return multiIn();
		}
		Expression left = additive();
		BinaryExpression comparison = comparisonOperator();
		if (comparison != null) {
			comparison.setLeftExpression(left);
			// ALL, ANY or SOME after the operator must be followed by a bracketed sub-select; SOME
			// builds the same node as ANY.
			if (at("ALL") || at("ANY") || at("SOME")) {
				boolean all = at("ALL");
				pos++;
				SubSelect subSelect = subSelectInBrackets();
				comparison.setRightExpression(all ? new AllComparisonExpression(subSelect) : new AnyComparisonExpression(subSelect));
			} else {
				// The right side is read at additive level, so comparisons do not chain and the
				// operand stops before any further comparison operator.
				comparison.setRightExpression(additive());
			}
			return comparison;
		}
		boolean not = false;
		// NOT is taken here only when IN, BETWEEN or LIKE follows, so the flag belongs to exactly
		// that operator.
		if (at("NOT") && (atAhead(1, "IN") || atAhead(1, "BETWEEN") || atAhead(1, "LIKE"))) {
			pos++;
			not = true;
		}
		if (accept("IN")) {
			InExpression in = new InExpression(left, itemsList());
			in.setNot(not);
			return in;
		}
		if (accept("BETWEEN")) {
			Between between = new Between();
			between.setLeftExpression(left);
			between.setBetweenExpressionStart(additive());
			// Because both bounds are additive, x BETWEEN 1 AND 2 AND y = 3 consumes the first AND
			// here and leaves the second for andExpression.
			expect("AND");
			between.setBetweenExpressionEnd(additive());
			between.setNot(not);
			return between;
		}
		if (accept("LIKE")) {
			LikeExpression like = new LikeExpression(left, additive());
			like.setNot(not);
			if (accept("ESCAPE")) {
				String escape = expectKind(Token.STRING, "a string").image;
				// The first and last characters of the escape string are stripped.
				like.setEscape(escape.substring(1, escape.length() - 1));
			}
			return like;
		}
		if (accept("IS")) {
			IsNullExpression isNull = new IsNullExpression();
			isNull.setLeftExpression(left);
			// Only IS [NOT] NULL is supported; IS followed by anything else fails on
			// expect("NULL").
			isNull.setNot(accept("NOT"));
			expect("NULL");
			return isNull;
		}
		// With no operator, the additive expression itself is the condition, such as a boolean
		// column or a function call.
		return left;
	}

	private BinaryExpression comparisonOperator() {
		Token t = token();
		// Only symbol tokens can be comparison operators; on no match nothing is consumed, and
		// null sends condition on to IN, BETWEEN, LIKE and IS.
		if (t.kind != Token.SYMBOL) {
			return null;
		}
		BinaryExpression comparison;
		switch (t.image) {
		case "=":
			comparison = new EqualsTo();
			break;
		case "<>":
		case "!=":
			// The written spelling is passed on so the model keeps != apart from <>.
			comparison = new NotEqualsTo(t.image);
			break;
		case ">":
			comparison = new GreaterThan();
			break;
		case ">=":
			comparison = new GreaterThanEquals();
			break;
		case "<":
			comparison = new MinorThan();
			break;
		case "<=":
			comparison = new MinorThanEquals();
			break;
		case "@@":
			comparison = new Matches();
			break;
		default:
			return null;
		}
		pos++;
		return comparison;
	}

	/**
	 * The list of an IN: a sub-select or (expressions).
	 */
	private ItemsList itemsList() throws ParseException {
		expect("(");
		// A sub-select is recognised after any extra brackets; otherwise items are additive
		// expressions, so IN (1, 2 + 3) holds two items.
		if (startsSelect()) {
			SubSelect subSelect = new SubSelect();
			subSelect.setSelectBody(selectBody());
			expect(")");
			return subSelect;
		}
		List<Expression> expressions = new ArrayList<Expression>();
		do {
			expressions.add(additive());
		} while (accept(","));
		expect(")");
		return new ExpressionList(expressions);
	}

	/**
	 * Used by EXISTS and by ALL/ANY, which accept nothing but a bracketed select.
	 */
	private SubSelect subSelectInBrackets() throws ParseException {
		expect("(");
		SubSelect subSelect = new SubSelect();
		subSelect.setSelectBody(selectBody());
		expect(")");
		return subSelect;
	}

	/**
	 * Whether a bracketed list with a comma at its top level, followed by [NOT] IN, begins here.
	 */
	private boolean isRowBeforeIn() {
		int depth = 0;
		boolean comma = false;
		// Scans without moving pos: depth counts from the current "(", commas count only at depth
		// 1, and a SELECT at depth 1 rules out a row.
		for (int n = pos; n < tokens.size(); n++) {
			Token t = tokens.get(n);
			if (t.kind == Token.EOF) {
				return false;
			}
			if (t.is("(")) {
				depth++;
			} else if (t.is(")")) {
				depth--;
				if (depth == 0) {
					// n + 1 is in range because the scan returns on EOF before passing it, and n +
					// 2 is clamped; "(a, b) IN (...)" gives true, while "(a + b) IN (1)" has no
					// comma and stays on the single-value path.
					Token next = tokens.get(n + 1);
					return comma && (next.is("IN") || next.is("NOT") && tokens.get(Math.min(n + 2, tokens.size() - 1)).is("IN"));
				}
			} else if (depth == 1 && t.is(",")) {
				comma = true;
			} else if (depth == 1 && t.is("SELECT")) {
				return false;
			}
		}
		return false;
	}

	private Expression multiIn() throws ParseException {
		MultiInExpression in = new MultiInExpression();
		List<Column> columns = new ArrayList<Column>();
		expect("(");
		// The row side must be plain columns; each value row is a bracketed list of additive
		// expressions, so (a, b) IN ((1, 2), (3, 4)) gives two rows of two.
		do {
			columns.add(column());
		} while (accept(","));
		expect(")");
		in.setNot(accept("NOT"));
		expect("IN");
		expect("(");
		List<List<Expression>> valuesList = new ArrayList<List<Expression>>();
		do {
			expect("(");
			List<Expression> values = new ArrayList<Expression>();
			do {
				values.add(additive());
			} while (accept(","));
			expect(")");
			valuesList.add(values);
		} while (accept(","));
		expect(")");
		in.setColumnList(columns);
		in.setValuesList(valuesList);
		return in;
	}

	/**
	 * + - || &amp; | ^ (left to right, above the comparisons).
	 */
	private Expression additive() throws ParseException {
		// All six operators share one level and fold left, so a - b || c becomes
		// Concat(Subtraction(a, b), c), and the bitwise ones bind as loosely as +.
		Expression left = multiplicative();
		while (true) {
			BinaryExpression operation;
			if (accept("+")) {
				operation = new Addition();
			} else if (accept("-")) {
				operation = new Subtraction();
			} else if (accept("||")) {
				operation = new Concat();
			} else if (accept("&")) {
				operation = new BitwiseAnd();
			} else if (accept("|")) {
				operation = new BitwiseOr();
			} else if (accept("^")) {
				operation = new BitwiseXor();
			} else {
				return left;
			}
			operation.setLeftExpression(left);
			operation.setRightExpression(multiplicative());
			left = operation;
		}
	}

	/**
	 * * / % DIV MOD.
	 */
	private Expression multiplicative() throws ParseException {
		Expression left = unary();
		while (true) {
			BinaryExpression operation;
			if (accept("*")) {
				operation = new Multiplication();
			} else if (accept("/")) {
				operation = new Division();
			} else if (accept("DIV")) {
				Division division = new Division();
				division.setDivString(true);
				operation = division;
			} else if (accept("%")) {
				operation = new Modulo();
			} else if (accept("MOD")) {
				Modulo modulo = new Modulo();
				modulo.setModString(true);
				operation = modulo;
			} else {
				return left;
			}
			operation.setLeftExpression(left);
			operation.setRightExpression(unary());
			left = operation;
		}
	}

	private Expression unary() throws ParseException {
		if (at("-") || at("+")) {
			boolean minus = at("-");
			pos++;
			Token t = token();
			// A sign directly before a number is folded into the literal text, so -5 becomes
			// LongValue("-5"); before anything else, - wraps the operand in InverseExpression and
			// + is dropped.
			if (t.kind == Token.INTEGER || t.kind == Token.DECIMAL) {
				pos++;
				return number(t, minus ? "-" + t.image : t.image);
			}
			// Recursion lets signs repeat: - - 5 gives an InverseExpression around the literal -5.
			Expression expression = unary();
			return minus ? new InverseExpression(expression) : expression;
		}
		return primary();
	}

	private Expression primary() throws ParseException {
		Token t = token();
		switch (t.kind) {
		case Token.INTEGER:
		case Token.DECIMAL:
			pos++;
			return number(t, t.image);
		case Token.STRING:
			pos++;
			return new StringValue(t.image);
		case Token.EOF:
			throw new ParseException(t, "an expression");
		default:
			break;
		}
		// Placeholders are numbered as they are reached, so in a = ? AND b = ? the first gets 1
		// and the second 2.
		if (accept("?")) {
			return new JdbcParameter(++parameterIndex, false);
		}
		if (accept("NULL")) {
			return new NullValue();
		}
		if (accept("(")) {
			// A bracket holds either a sub-select or an expression kept as a Parenthesis node,
			// which notExpression may later negate.
			if (startsSelect()) {
				SubSelect subSelect = new SubSelect();
				subSelect.setSelectBody(selectBody());
				expect(")");
				return subSelect;
			}
			Parenthesis parenthesis = new Parenthesis(expression());
			expect(")");
			return parenthesis;
		}
		// JDBC escape literals: the kind word is lower-cased, a value the constructor rejects with
		// IllegalArgumentException becomes a parse error at the opening brace, and any other kind
		// word reaches the error after the try.
		if (accept("{")) {
			String kind = word().toLowerCase();
			String value = expectKind(Token.STRING, "a string").image;
			expect("}");
			try {
				if ("d".equals(kind)) {
					return new DateValue(value);
				} else if ("t".equals(kind)) {
					return new TimeValue(value);
				} else if ("ts".equals(kind)) {
					return new TimestampValue(value);
				}
			} catch (IllegalArgumentException e) {
				throw new ParseException(t, "a JDBC escape date, time or timestamp");
			}
			throw new ParseException(t, "{d ...}, {t ...} or {ts ...}");
		}
		if (at("CASE")) {
			return caseExpression();
		}
		// CAST only counts when a bracket follows, so a column named cast can still be read.
		if (at("CAST") && atAhead(1, "(")) {
			pos += 2;
			CastExpression cast = new CastExpression();
			cast.setLeftExpression(expression());
			expect("AS");
			cast.setType(dataType());
			expect(")");
			return cast;
		}
		if (t.kind == Token.WORD || t.kind == Token.QUOTED_WORD) {
			// A reserved word may start a function call, as in LEFT(a, 2), but cannot otherwise
			// begin an expression.
			if (t.kind == Token.WORD && RESERVED.contains(t.image.toUpperCase()) && !atAhead(1, "(")) {
				throw new ParseException(t, "an expression");
			}
			return columnOrFunction();
		}
		throw new ParseException(t, "an expression");
	}

	/**
	 * An integer literal beyond the long range is kept as a decimal one.
	 */
	private static Expression number(Token t, String text) {
		// Decimal tokens skip the long attempt altogether.
		if (t.kind == Token.INTEGER) {
			try {
				return new LongValue(text);
			} catch (NumberFormatException e) {
				// falls through to a decimal value
			}
		}
		return new DoubleValue(text);
	}

	private Expression caseExpression() throws ParseException {
		expect("CASE");
		CaseExpression caseExpression = new CaseExpression();
		// When WHEN does not follow CASE at once, the form is CASE operand WHEN ..., and the
		// operand becomes the switch expression.
		if (!at("WHEN")) {
			caseExpression.setSwitchExpression(expression());
		}
		List<WhenClause> whens = new ArrayList<WhenClause>();
		while (accept("WHEN")) {
			WhenClause when = new WhenClause();
			when.setWhenExpression(expression());
			expect("THEN");
			when.setThenExpression(expression());
			whens.add(when);
		}
		// At least one WHEN is required.
		if (whens.isEmpty()) {
			throw new ParseException(token(), "WHEN");
		}
		caseExpression.setWhenClauses(whens);
		if (accept("ELSE")) {
			caseExpression.setElseExpression(expression());
		}
		expect("END");
		return caseExpression;
	}

	/**
	 * name[.name[.name]] as a column, or name[.name](...) as a function call.
	 */
	private Expression columnOrFunction() throws ParseException {
		List<Token> parts = new ArrayList<Token>();
		parts.add(tokens.get(pos++));
		// Dotted parts are gathered while a word or quoted word follows each dot, so in t.* the
		// loop stops before the dot.
		while (at(".") && (token(1).kind == Token.WORD || token(1).kind == Token.QUOTED_WORD)) {
			pos++;
			parts.add(tokens.get(pos++));
		}
		// A "(" after an unquoted last part makes a function call; a quoted last part followed by
		// "(" stays a column.
		if (at("(") && parts.get(parts.size() - 1).kind == Token.WORD) {
			pos++;
			return function(parts);
		}
		Token last = parts.get(parts.size() - 1);
		Column column = new Column();
		if (last.kind == Token.QUOTED_WORD) {
			// A quoted column name is stored without its first and last characters, which are kept
			// as the escape start and end.
			column.setColumnName(last.image.substring(1, last.image.length() - 1));
			column.setKeyWordEscapeStart(last.image.charAt(0));
			column.setKeyWordEscapeEnd(last.image.charAt(last.image.length() - 1));
		} else {
			column.setColumnName(last.image);
		}
		// One part leaves an empty Table, two give a table only, and with three or more all but
		// the last two are joined into the schema, so s.db.t.c gives schema "s.db", table "t",
		// column "c".
		if (parts.size() == 1) {
			column.setTable(new Table());
		} else if (parts.size() == 2) {
			column.setTable(new Table(null, parts.get(0).image));
		} else if (parts.size() >= 3) {
			column.setTable(new Table(joinImages(parts, parts.size() - 2), parts.get(parts.size() - 2).image));
		}
		return column;
	}

	private static String joinImages(List<Token> parts, int count) {
		StringBuilder b = new StringBuilder();
		// count is how many leading parts to join, not an index.
		for (int n = 0; n < count; n++) {
			b.append(n == 0 ? "" : ".").append(parts.get(n).image);
		}
		return b.toString();
	}

	private Function function(List<Token> parts) throws ParseException {
		Function function = new Function();
		function.setName(joinImages(parts, parts.size()));
		// f(*) sets the all-columns flag and f() leaves parameters unset; otherwise an optional
		// DISTINCT precedes full expressions, so f(a = 1) is allowed.
		if (accept("*")) {
			function.setAllColumns(true);
		} else if (!at(")")) {
			function.setDistinct(accept("DISTINCT"));
			List<Expression> parameters = new ArrayList<Expression>();
			do {
				parameters.add(expression());
			} while (accept(","));
			function.setParameters(new ExpressionList(parameters));
		}
		expect(")");
		return function;
	}

	private Column column() throws ParseException {
		// A non-word fails here at once; a function call such as f(x) passes this check but is
		// rejected after parsing, with the error at the token after it.
		if (token().kind != Token.WORD && token().kind != Token.QUOTED_WORD) {
			throw new ParseException(token(), "a column");
		}
		Expression expression = columnOrFunction();
		if (!(expression instanceof Column)) {
			throw new ParseException(token(), "a column");
		}
		return (Column) expression;
	}
}
