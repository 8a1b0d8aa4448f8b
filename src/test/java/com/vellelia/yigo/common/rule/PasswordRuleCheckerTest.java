/*
 * Builds a PasswordRuleChecker from one rule document with length, digit, lowercase, uppercase,
 * special and regex rules, and checks that each rule kind passes and fails on its own. Checkers
 * come from getInstance by rule text and a login flag. The English and Chinese descriptions and
 * the empty rule are checked as well.
 */
package com.vellelia.yigo.common.rule;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.vellelia.yigo.common.exception.CoreException;

class PasswordRuleCheckerTest {

	/** The rule as GetPasswordRuleCmd hands it out: the root with its rules inside. */
	private static final String RULE = "<PasswordRule>"
			+ "<Length Min=\"8\" Max=\"12\" Login=\"true\"/>"
			+ "<Digit/><Lower/><Upper Min=\"2\"/><Special/>"
			+ "<Regex Pattern=\"[^ ]*\" Description=\"no spaces\"/>"
			+ "</PasswordRule>";

	@Test
	void eachRuleKindPassesAndFails() throws Exception {
		PasswordRuleChecker checker = PasswordRuleChecker.getInstance(RULE, false);
		// abCD12#x has 8 characters, two digits, three lowercase and two uppercase letters, a
		// special sign and no space, so every rule passes.
		assertDoesNotThrow(() -> checker.check("abCD12#x", "en-US", null));
		// Each password breaks one rule, and the second entry is a piece of the expected message;
		// abcD12#x, for one, has a single uppercase letter, below Min 2.
		String[][] failing = {
				{ "aC1#", "8 to 12" },                 // too short
				{ "abCD12#xyzabc", "8 to 12" },        // too long
				{ "abCDef#x", "digit" },
				{ "ABCD12#X", "lowercase" },
				{ "abcD12#x", "uppercase" },
				{ "abCD12xy", "special" },
				{ "abCD 2#x", "no spaces" } };
		for (String[] f : failing) {
			// The third argument names the failing password in the assertion message.
			CoreException e = assertThrows(CoreException.class, () -> checker.check(f[0], "en-US", null), f[0]);
			// Every rule kind fails with the same sub code; only the message tells them apart.
			assertEquals(PasswordRuleChecker.PASSWORD_RULE_BROKEN, e.getSubCode());
			assertTrue(e.getMessage().contains(f[1]), e.getMessage());
		}
	}

	@Test
	void loginChecksOnlyTheMarkedRules() throws Exception {
		// Checker with the login flag; in RULE only Length carries Login=true.
		PasswordRuleChecker checker = PasswordRuleChecker.getInstance(RULE, true);
		// A second call with the same text and flag returns the same object.
		assertSame(checker, PasswordRuleChecker.getInstance(RULE, true));
		// abcdefgh passes at login because only the 8 to 12 length applies there, though it has no
		// digit, uppercase or special sign.
		assertDoesNotThrow(() -> checker.checkLoginRule("abcdefgh", "zh-CN", null));
		assertThrows(CoreException.class, () -> checker.checkLoginRule("abc", "zh-CN", null));
		// The full check still applies every rule, so the same password fails it.
		assertThrows(CoreException.class, () -> checker.check("abcdefgh"));
	}

	@Test
	void descriptionInTheLocaleAndNoRuleNoCheck() throws Exception {
		PasswordRuleChecker checker = PasswordRuleChecker.getInstance(RULE, false);
		assertEquals("Password rules: 8 to 12 characters long; at least 1 digit(s); at least 1 lowercase letter(s); "
				+ "at least 2 uppercase letter(s); at least 1 special character(s); no spaces", checker.getRuleDes("en-US"));
		assertTrue(checker.getRuleDes("zh-CN").startsWith("密码规则：长度为8至12位；至少包含1个数字"));
		// An empty rule text gives an empty description and a check that accepts even an empty
		// password.
		PasswordRuleChecker none = PasswordRuleChecker.getInstance("", false);
		assertEquals("", none.getRuleDes("en-US"));
		assertDoesNotThrow(() -> none.check(""));
	}
}
