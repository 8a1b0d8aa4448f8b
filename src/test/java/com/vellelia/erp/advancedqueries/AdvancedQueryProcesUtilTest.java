/*
 * Tests AdvancedQueryProcesUtil.getSqlStringBuilder, which turns include, include-range, exclude
 * and exclude-range grids into a SQL WHERE fragment, using the Code editor of the sample Customer
 * form. The call also collects the values to bind for that fragment and a JSON array of
 * conditions. Two tests run the fragment against a freshly created Customer table and compare the
 * codes it keeps. One test checks that four wildcard rows make the builder throw. Another loads a
 * saved advanced query whose values hold quotes through AdvancedQueriesUtil, then reads the
 * resulting condition formulas with the formula lexer. The database tests drop and re-create
 * Customer, so they need a schema of their own.
 */
package com.vellelia.erp.advancedqueries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.io.doc.AdvancedQueriesUtil;
import com.vellelia.yes.parser.Lexer;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionItem;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * An advanced query on the Code field of the sample Customer form, built by the ERP advanced-query
 * builder from its include / include-range / exclude grids, run over Customer rows on the MariaDB
 * of scripts/db-start (settings YES_DB_HOST, YES_DB_PORT, YES_DB_NAME, YES_DB_USER,
 * YES_DB_PASSWORD).
 */
class AdvancedQueryProcesUtilTest {

	/**
	 * The system property wins over the environment variable of the same name. A property set to
	 * an empty string is not passed over to the environment: it yields dflt, because the empty
	 * check comes after the lookup.
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * All columns are STRING and are added in the order of keys; row fills values by that same
	 * position.
	 */
	private static DataTable grid(String... keys) throws Throwable {
		DataTable table = new DataTable();
		for (String key : keys) {
			table.addColumn(new ColumnInfo(key, DataType.STRING));
		}
		return table;
	}

	/**
	 * Values go in by column index, so they must follow the key order given to grid; passing fewer
	 * values leaves the trailing columns of the new row unset.
	 */
	private static void row(DataTable table, String... values) throws Throwable {
		int r = table.append();
		for (int i = 0; i < values.length; i++) {
			table.setObject(r, i, values[i]);
		}
	}

	private static MetaComponent codeEditor() throws Throwable {
		// The sample solution directory is the parent of solutions/sample/Solution.xml on the test
		// class path; if that resource is absent, getResource returns null and toURI throws
		// NullPointerException.
		String sample = new File(AdvancedQueryProcesUtilTest.class.getClassLoader()
				.getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		return factory.getMetaForm("Customer").componentByKey("Code");
	}

	@Test
	void queryOverTheSampleCustomers() throws Throwable {
		// One row matches C01 exactly; the other carries the pattern B* in RegexpValue and has an
		// empty Condition.
		DataTable include = grid("Condition", "Value", "RegexpValue", "Type");
		row(include, "=", "C01", "", "");
		row(include, "", "", "B*", "");
		DataTable includeScope = grid("Condition", "LoValue", "UpValue");
		// Range row D01 to D03; the exclude grid drops D02 and the exclude-range grid stays empty.
		row(includeScope, "in", "D01", "D03");
		DataTable exclude = grid("Condition", "Value", "RegexpValue", "Type");
		row(exclude, "", "D02", "", "");
		DataTable excludeScope = grid("Condition", "LoValue", "UpValue");

		List<Object> params = new ArrayList<>();
		JSONArray conds = new JSONArray();
		// The arguments run in this order: the exclude grid, the exclude-range grid, the include
		// grid, the include-range grid, then the field key. After those come params, which
		// receives the values bound to the fragment's placeholders in order, a JSON object, conds
		// and the editor.
		StringBuilder filter = AdvancedQueryProcesUtil.getSqlStringBuilder(exclude, excludeScope, include, includeScope,
				"Code", params, new JSONObject(), conds, codeEditor());

		String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/"
				+ setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
		// try-with-resources closes the connection and statement, and the inner finally drops the
		// table even when an assertion fails.
		try (Connection c = DriverManager.getConnection(url, setting("YES_DB_USER", "yes"), setting("YES_DB_PASSWORD", "yes"));
				Statement st = c.createStatement()) {
			// Dropping first lets a table left behind by an aborted run not break the CREATE.
			st.execute("DROP TABLE IF EXISTS Customer");
			st.execute("CREATE TABLE Customer (OID bigint PRIMARY KEY, SOID bigint, POID bigint, VERID int, DVERID int,"
					+ " Code varchar(50), Name varchar(100), CountryID bigint)");
			try {
				// Worked example: B* keeps B01 and B02, the exact row keeps C01, and the range
				// keeps D01, D02 and D03, minus the excluded D02. A01, C02, D02 and E01 are
				// therefore expected to be filtered out.
				String[] codes = { "A01", "B01", "B02", "C01", "C02", "D01", "D02", "D03", "E01" };
				for (int i = 0; i < codes.length; i++) {
					st.execute("INSERT INTO Customer (OID, SOID, Code, Name) VALUES (" + (i + 1) + "," + (i + 1) + ",'"
							+ codes[i] + "','Customer " + codes[i] + "')");
				}
				List<String> found = new ArrayList<>();
				// Only the fragment text is spliced into the SQL; its values are bound to the
				// placeholders, numbered from 1 in params order.
				try (PreparedStatement ps = c.prepareStatement("SELECT Code FROM Customer WHERE " + filter + " ORDER BY Code")) {
					for (int i = 0; i < params.size(); i++) {
						ps.setObject(i + 1, params.get(i));
					}
					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							found.add(rs.getString(1));
						}
					}
				}
				assertEquals(List.of("B01", "B02", "C01", "D01", "D03"), found);
				// conds is expected to hold 4 entries, as many as the rows given across the four
				// grids.
				assertEquals(4, conds.length());
			} finally {
				st.execute("DROP TABLE IF EXISTS Customer");
			}
		}
	}

	@Test
	void wildcardRowsWithAnEqualSignMatchTheirPattern() throws Throwable {
		// The wildcard row here has Condition "=" and its pattern in RegexpValue. Worked example
		// over A01, B01, B02, C01 and C02: B* gives B01 and B02, "=" C01 adds C01, and the exclude
		// pattern *2 removes B02, leaving B01 and C01.
		DataTable include = grid("Condition", "Value", "RegexpValue", "Type");
		row(include, "=", "", "B*", "");
		row(include, "=", "C01", "", "");
		// One empty range grid is passed as both the include-range and the exclude-range argument.
		DataTable scope = grid("Condition", "LoValue", "UpValue");
		DataTable exclude = grid("Condition", "Value", "RegexpValue", "Type");
		row(exclude, "=", "", "*2", "");

		List<Object> params = new ArrayList<>();
		StringBuilder filter = AdvancedQueryProcesUtil.getSqlStringBuilder(exclude, scope, include, scope, "Code",
				params, new JSONObject(), new JSONArray(), codeEditor());
		assertEquals(List.of("B01", "C01"), customerCodes(filter, params));
	}

	/** The codes of the sample customers that the filter keeps, in order. */
	private static List<String> customerCodes(StringBuilder filter, List<Object> params) throws Throwable {
		// Same connection settings as queryOverTheSampleCustomers; this Customer table has only
		// OID and Code, the one column the filter reads.
		String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/"
				+ setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
		try (Connection c = DriverManager.getConnection(url, setting("YES_DB_USER", "yes"), setting("YES_DB_PASSWORD", "yes"));
				Statement st = c.createStatement()) {
			st.execute("DROP TABLE IF EXISTS Customer");
			st.execute("CREATE TABLE Customer (OID bigint PRIMARY KEY, Code varchar(50))");
			try {
				String[] codes = { "A01", "B01", "B02", "C01", "C02" };
				for (int i = 0; i < codes.length; i++) {
					st.execute("INSERT INTO Customer (OID, Code) VALUES (" + (i + 1) + ",'" + codes[i] + "')");
				}
				List<String> found = new ArrayList<>();
				try (PreparedStatement ps = c.prepareStatement("SELECT Code FROM Customer WHERE " + filter + " ORDER BY Code")) {
					for (int i = 0; i < params.size(); i++) {
						ps.setObject(i + 1, params.get(i));
					}
					try (ResultSet rs = ps.executeQuery()) {
						while (rs.next()) {
							found.add(rs.getString(1));
						}
					}
				}
				// The return runs the finally block first, so the table is dropped before the
				// codes reach the caller.
				return found;
			} finally {
				st.execute("DROP TABLE IF EXISTS Customer");
			}
		}
	}

	/**
	 * A saved advanced query on the Code field, loaded with a value that holds a single quote: the
	 * condition parameter that the load builds reads, in the formula lexer, as that whole value.
	 */
	@Test
	void loadedValueWithAQuoteStaysOneFormulaConstant() throws Throwable {
		// The dictionary cache factory is replaced only around the construction of the context and
		// cleared right after, so no later code in the test runs with it.
		DictCacheProxyFactory.setInstance(ctx -> null);
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());
		DictCacheProxyFactory.setInstance(null);
		MetaForm form = context.getVE().getMetaFactory().getMetaForm("Customer");
		// The Code component gets a fresh MetaCondition; the assertions below read the formulas
		// from the condition item's meta object as a MetaCondition.
		form.componentByKey("Code").setCondition(new MetaCondition());
		// The saved query uses Para0 in its content, and its para string gives Para0 a single
		// quote and Para1 both a single quote and double quotes, the two separated by @.
		context.setPara("FieldsAdvancedQueryJson", new JSONObject().put("Code",
				new JSONObject().put("FieldConditionContent", "Code = ${Para0}").put("FieldConditionPara", "[Para0=O'Brien@Para1=O'Brien \"Jr\"]")));
		ConditionParas conditions = new ConditionParas();
		ConditionItem code = new ConditionItem();
		code.setKey("Code");
		conditions.add(code);

		// The handler reads FieldsAdvancedQueryJson from the context and fills the Code condition
		// item passed in conditions.
		AdvancedQueriesUtil.AdvancedQueryHandle(form, conditions, context);

		// Only the lex values of tokens with code 16 and type 2 are collected; exactly one, the
		// whole O'Brien, must come out of the first formula.
		Lexer lexer = new Lexer(((MetaCondition) code.getMetaObject()).getCustoms().get(0).get(0).getFormula());
		List<String> strings = new ArrayList<>();
		for (int token = lexer.next(); token >= 0; token = lexer.next()) {
			if (token == 16 && lexer.getType() == 2) {
				strings.add(lexer.getLexValue());
			}
		}
		assertEquals(List.of("O'Brien"), strings);
		// For the second formula every token value is kept and those after the first four are
		// compared: O, the quote and Brien "Jr" appear as pieces joined by +, inside parentheses.
		lexer = new Lexer(((MetaCondition) code.getMetaObject()).getCustoms().get(0).get(1).getFormula());
		List<String> tokens = new ArrayList<>();
		for (int token = lexer.next(); token >= 0; token = lexer.next()) {
			tokens.add(lexer.getLexValue());
		}
		assertEquals(List.of("(", "O", "+", "'", "+", "Brien \"Jr\"", ")", ")"), tokens.subList(4, tokens.size()));
	}

	@Test
	void moreThanThreeWildcardsAreRefused() throws Throwable {
		DataTable include = grid("Condition", "Value", "RegexpValue", "Type");
		// Four include rows, each with only a wildcard pattern.
		for (String p : new String[] { "A*", "B*", "C*", "D*" }) {
			row(include, "", "", p, "");
		}
		DataTable scope = grid("Condition", "LoValue", "UpValue");
		DataTable exclude = grid("Condition", "Value", "RegexpValue", "Type");
		MetaComponent code = codeEditor();
		// The builder must throw for these four rows; the exact message text is compared, so
		// rewording it breaks this assertion.
		Throwable e = assertThrows(Throwable.class, () -> AdvancedQueryProcesUtil.getSqlStringBuilder(exclude, scope,
				include, scope, "Code", new ArrayList<>(), new JSONObject(), new JSONArray(), code));
		assertEquals("每项匹配规则通配符匹配最多支持3条，目前条数为：4", e.getMessage());
	}
}
