/*
 * Runs formulas through the parser. MapParser is a GeneralParser whose field reads and writes go
 * to a map. The eval helper runs a formula with a fresh host and Price preset to 2.5. Other tests
 * drive the host directly, with a scope or with a private function map.
 */
package com.vellelia.yes.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.vellelia.yigo.parser.GeneralParser;
import com.vellelia.yigo.parser.IEvalContext;

class ParserTest {

	/** A formula host whose variables come from a map, as the program's parsers read their fields. */
	static class MapParser extends GeneralParser<IEvalContext> {
		/**
		 * Backs the host's fields by column key; info and scope are ignored, and an unknown key
		 * reads as null.
		 */
		final Map<String, Object> values = new HashMap<String, Object>();

		@Override
		public Object impl_getValue(IEvalContext ctx, EvalScope scope, String info, String columnKey) {
			return values.get(columnKey);
		}

		@Override
		public void setValue(IEvalContext ctx, EvalScope scope, String info, String columnKey, Object value) {
			// Stores under the column key, so a later read of the same key sees the new value.
			values.put(columnKey, value);
		}
	}

	private static Object eval(String formula) throws Throwable {
		MapParser host = new MapParser();
		host.values.put("Price", new BigDecimal("2.5"));
		// A new host on each call, so a value written by one formula never reaches another.
		return new Parser<IEvalContext>(DefaultFunImplMap.getInstance()).eval(host, formula, null, new EvalScope());
	}

	@Test
	void arithmeticFollowsPrecedence() throws Throwable {
		// Integer literals evaluate to Long: 1 + 2 * 3 gives 7L, and assertEquals on boxed values
		// fails if an Integer comes back.
		assertEquals(7L, eval("1 + 2 * 3"));
		assertEquals(9L, eval("(1 + 2) * 3"));
		// compareTo is used because BigDecimal equals also compares scale: 2.5 * 3 is 7.5 whatever
		// scale the result carries.
		assertEquals(0, new BigDecimal("7.5").compareTo((BigDecimal) eval("Price * 3")));
		assertEquals(-1L, eval("1 - 2"));
	}

	@Test
	void comparisonsAndLogic() throws Throwable {
		assertEquals(true, eval("2 * 3 > 5"));
		// 1 == 2 is false, so the true result rests on 'a' == 'A', which shows that string
		// equality here ignores case.
		assertEquals(true, eval("1 == 2 || 'a' == 'A'"));
		assertEquals(false, eval("!(1 <= 2) && true"));
	}

	@Test
	void stringFunctionsAndStatements() throws Throwable {
		assertEquals("HE", eval("ToUpper(Left('hello', 2))"));
		assertEquals("ab", eval("'a' & \"b\""));
		// The if statement yields the value of the branch taken: x is 5, 5 > 3, so the result is
		// 'big'.
		assertEquals("big", eval("var x = 5; if (x > 3) { 'big' } else { 'small' }"));
		// This passes only if ToInt('x'), in the branch not taken, does not make the call fail.
		assertEquals("no", eval("IIF(1 > 2, ToInt('x'), 'no')"));
	}

	@Test
	void midStopsAtTheEndOfTheText() throws Throwable {
		// Mid counts from zero and stops at the end of the text: from 1, asking for 5 characters
		// of 'abc' gives 'bc', and starting at 4, past the end, gives the empty string.
		assertEquals("bc", eval("Mid('abc', 1, 5)"));
		assertEquals("", eval("Mid('abc', 4, 2)"));
	}

	@Test
	void theHostEvaluatesInTheGivenScope() throws Throwable {
		EvalScope scope = new EvalScope();
		scope.getHeap().addVariable("Count", 2L);
		// Count is found in the scope's heap while the host map is empty, so 2 + 1 gives 3L.
		assertEquals(3L, new MapParser().eval(0, "Count + 1", null, null, scope));
	}

	@Test
	void anAssignmentWithoutAScopeGoesToTheHost() throws Throwable {
		MapParser host = new MapParser();
		host.values.put("Price", 4L);
		// Price starts at 4; the assignment, with no scope, stores 5 in the host map, and Price *
		// 2 then reads 5, giving 10.
		assertEquals(10L, host.eval(0, "Price = 5; Price * 2"));
	}

	@Test
	void callsARegisteredFunction() throws Throwable {
		BaseFunImplMap functions = new DefaultFunImplMap();
		functions.regFunctionImpl("Twice", new BaseFunImpl() {
			@Override
			public Object eval(String name, IEvalContext context, Object[] args, com.vellelia.yigo.parser.IExecutor executor) {
				// Returns an int, so the call yields Integer 42, not Long.
				return ((Number) args[0]).intValue() * 2;
			}
		});
		// A private DefaultFunImplMap keeps Twice off the shared instance that the eval helper
		// uses.
		assertEquals(42, new Parser<IEvalContext>(functions).eval(new MapParser(), "Twice(21)", null, null));
	}

	@Test
	void aSyntaxFaultGivesTheParserException() {
		// "1 + " ends where an operand is needed, giving INCOMPLETE_INPUT; "1 + * 2" has an
		// operator where an operand belongs, giving UNEXPECTED_INPUT; an unknown function name
		// also raises ParserException.
		ParserException incomplete = assertThrows(ParserException.class, () -> eval("1 + "));
		assertEquals(ParserException.INCOMPLETE_INPUT, incomplete.getSubCode());
		ParserException unexpected = assertThrows(ParserException.class, () -> eval("1 + * 2"));
		assertEquals(ParserException.UNEXPECTED_INPUT, unexpected.getSubCode());
		assertThrows(ParserException.class, () -> eval("Nothing(1)"));
	}
}
