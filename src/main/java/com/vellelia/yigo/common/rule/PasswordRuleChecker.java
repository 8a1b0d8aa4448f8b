package com.vellelia.yigo.common.rule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.exception.CoreException;
import com.vellelia.yigo.common.i18n.DefaultLocale;

/**
 * Checks passwords against the server's password rule (Server setting "PasswordRule", handed out by
 * GetPasswordRuleCmd with its ExtendRule files already put in place).
 * <p>
 * No file of the program shows the rules inside the XML, only that it is a root element whose child
 * elements are the rules. So the plainest form is taken: one child element a rule, named by its kind,
 * its figures in attributes:
 * <pre>
 * &lt;PasswordRule&gt;
 *   &lt;Length Min="8" Max="20" Login="true"/&gt;   length within Min..Max (either may be left out)
 *   &lt;Digit Min="1"/&gt;                          at least Min digits (Min defaults to 1)
 *   &lt;Lower Min="1"/&gt;                          at least Min lowercase letters
 *   &lt;Upper Min="1"/&gt;                          at least Min uppercase letters
 *   &lt;Special Min="1"/&gt;                        at least Min characters that are not letter, digit or space
 *   &lt;Regex Pattern="..." Description="..."/&gt;  the whole password matches Pattern
 * &lt;/PasswordRule&gt;
 * </pre>
 * Each rule may carry Description (the text shown for it instead of the one made from its figures)
 * and Login="true" (checked at login too, by checkLoginRule; check tests all rules). A blank rule
 * text means no rules.
 */
public class PasswordRuleChecker {

	/** Sub code of the error thrown when a password breaks a rule. */
	public static final int PASSWORD_RULE_BROKEN = 1;

	/**
	 * Keyed by rule text; entries are never removed.
	 */
	private static final Map<String, PasswordRuleChecker> cache = new HashMap<String, PasswordRuleChecker>();

	private final List<Rule> rules = new ArrayList<Rule>();

	private PasswordRuleChecker(String ruleText) throws Exception {
		if (ruleText == null || ruleText.trim().isEmpty()) {
			return;
		}
		Element root = DomHelper.createDocument(ruleText).getDocumentElement();
		// Rules keep their XML order, which is the order they are checked in and described in.
		for (Element e : DomHelper.getChildList(root)) {
			rules.add(new Rule(e));
		}
	}

	/**
	 * The checker of a rule text. With cached true the checker is kept and given back for the same
	 * text later (the server's rule is read once); with false a new one is built (the client asks the
	 * server for the rule each time).
	 */
	public static PasswordRuleChecker getInstance(String ruleText, boolean cached) throws Exception {
		// Null and "" share one key; both give a checker with no rules.
		String key = ruleText == null ? "" : ruleText;
		if (!cached) {
			return new PasswordRuleChecker(key);
		}
		synchronized (cache) {
			PasswordRuleChecker checker = cache.get(key);
			if (checker == null) {
				checker = new PasswordRuleChecker(key);
				// Stored only after construction succeeds, so a text with an unknown rule kind
				// throws every time and is never cached.
				cache.put(key, checker);
			}
			return checker;
		}
	}

	/** Checks every rule, the messages in the default locale. */
	public void check(String password) {
		check(password, DefaultLocale.getDefaultLocale().getLocale(), null);
	}

	/**
	 * Checks every rule; the first one broken throws a CoreException telling it in the locale. The
	 * context is the caller's; the rules read nothing from it.
	 */
	public void check(String password, String locale, Object context) {
		check(password, locale, false);
	}

	/** Checks the rules marked Login="true", as check does. */
	public void checkLoginRule(String password, String locale, Object context) {
		check(password, locale, true);
	}

	private void check(String password, String locale, boolean loginOnly) {
		// A null password is checked as "", so it fails any Length Min above 0 or Digit rule.
		String text = password == null ? "" : password;
		boolean en = isEnglish(locale);
		for (Rule rule : rules) {
			// The first broken rule throws; later rules are not checked.
			if ((!loginOnly || rule.login) && !rule.accept(text)) {
				throw new CoreException(PASSWORD_RULE_BROKEN,
						String.format(en ? "The password does not meet the rule: %s" : "密码不符合规则：%s", rule.describe(en)));
			}
		}
	}

	/** All rules in one line in the locale; "" when there are none. */
	public String getRuleDes(String locale) {
		if (rules.isEmpty()) {
			return "";
		}
		boolean en = isEnglish(locale);
		StringBuilder sb = new StringBuilder(en ? "Password rules: " : "密码规则：");
		for (int i = 0; i < rules.size(); i++) {
			if (i > 0) {
				sb.append(en ? "; " : "；");
			}
			sb.append(rules.get(i).describe(en));
		}
		return sb.toString();
	}

	/** zh-CN is the default language, as in LocaleStringTable. */
	private static boolean isEnglish(String locale) {
		// "en", "en-US" and "EN_us" count as English; null and every other locale get Chinese
		// texts.
		return locale != null && locale.toLowerCase().startsWith("en");
	}

	private static class Rule {
		final String kind;
		final int min;
		final int max;
		final Pattern pattern;
		final String description;
		final boolean login;

		Rule(Element e) {
			kind = e.getTagName();
			login = DomHelper.readAttr(e, "Login", false);
			description = DomHelper.readAttr(e, "Description", "");
			if ("Length".equals(kind)) {
				min = DomHelper.readAttr(e, "Min", 0);
				// -1 means no upper bound.
				max = DomHelper.readAttr(e, "Max", -1);
				pattern = null;
			} else if ("Digit".equals(kind) || "Lower".equals(kind) || "Upper".equals(kind) || "Special".equals(kind)) {
				// Min defaults to 1, so a bare <Digit/> asks for one digit.
				min = DomHelper.readAttr(e, "Min", 1);
				max = -1;
				pattern = null;
			} else if ("Regex".equals(kind)) {
				min = 0;
				max = -1;
				pattern = Pattern.compile(DomHelper.readAttr(e, "Pattern", ""));
			} else {
				throw new IllegalArgumentException("Unknown password rule: " + kind);
			}
		}

		boolean accept(String password) {
			if ("Length".equals(kind)) {
				// Counts code points, so a character outside the Basic Multilingual Plane counts
				// as one, not two.
				int length = password.codePointCount(0, password.length());
				return length >= min && (max < 0 || length <= max);
			}
			if (pattern != null) {
				// matches() needs the whole password to match, not just a part of it.
				return pattern.matcher(password).matches();
			}
			int count = 0;
			for (int i = 0; i < password.length(); i++) {
				char c = password.charAt(i);
				if ("Digit".equals(kind) ? Character.isDigit(c)
						: "Lower".equals(kind) ? Character.isLowerCase(c)
						: "Upper".equals(kind) ? Character.isUpperCase(c)
						: !Character.isLetterOrDigit(c) && !Character.isWhitespace(c)) {
					count++;
				}
			}
			return count >= min;
		}

		String describe(boolean en) {
			// Description replaces the made text in both languages.
			if (!description.isEmpty()) {
				return description;
			}
			if ("Length".equals(kind)) {
				// Min 8 with no Max gives "at least 8 characters long"; Min 8 with Max 20 gives "8
				// to 20 characters long".
				if (max < 0) {
					return String.format(en ? "at least %d characters long" : "长度不少于%d位", min);
				}
				if (min <= 0) {
					return String.format(en ? "at most %d characters long" : "长度不超过%d位", max);
				}
				return String.format(en ? "%d to %d characters long" : "长度为%d至%d位", min, max);
			}
			if (pattern != null) {
				return String.format(en ? "matching %s" : "符合格式%s", pattern.pattern());
			}
			String what = "Digit".equals(kind) ? (en ? "digit(s)" : "个数字")
					: "Lower".equals(kind) ? (en ? "lowercase letter(s)" : "个小写字母")
					: "Upper".equals(kind) ? (en ? "uppercase letter(s)" : "个大写字母")
					: (en ? "special character(s)" : "个特殊字符");
			return en ? "at least " + min + " " + what : "至少包含" + min + what;
		}
	}
}
