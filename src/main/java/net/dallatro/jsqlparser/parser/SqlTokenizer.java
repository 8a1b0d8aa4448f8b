/*
 * Turns a Reader into a list of typed tokens with begin positions. tokenize calls next until an
 * EOF token arrives. next skips white space and comments, then picks a branch from the first
 * character plus one character of look-ahead from peek. That branch reads on through the shared
 * stream, whose image since BeginToken becomes the token text. Once ended is set, every later next
 * returns EOF.
 */
package net.dallatro.jsqlparser.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits SQL text into tokens, reading it through a SimpleCharStream. Comments (-- ... and
 * /* ... * /) and white space are skipped.
 */
class SqlTokenizer {
	/**
	 * Two-character symbols come before their one-character prefixes because the loop takes the
	 * first match, so "a<=b" yields "<=" rather than "<" then "=".
	 */
	private static final String[] SYMBOLS = { "<>", "!=", "<=", ">=", "||", "@@", "(", ")", ",", ".", ";", "*", "+", "-",
			"/", "%", "=", "<", ">", "&", "|", "^", "{", "}", "?" };

	private final SimpleCharStream stream;
	private boolean ended = false;

	SqlTokenizer(Reader reader) {
		this.stream = new SimpleCharStream(reader);
	}

	/**
	 * All tokens of the text, ending with an EOF token.
	 */
	List<Token> tokenize() throws ParseException {
		List<Token> tokens = new ArrayList<Token>();
		Token token;
		do {
			token = next();
			tokens.add(token);
		} while (token.kind != Token.EOF);
		return tokens;
	}

	private char read() throws IOException {
		return stream.readChar();
	}

	/**
	 * The next character without taking it, or -1 at the end.
	 */
	private int peek() {
		if (ended) {
			return -1;
		}
		try {
			char c = stream.readChar();
			stream.backup(1);
			return c;
		} catch (IOException e) {
			ended = true;
			return -1;
		}
	}

	private Token next() throws ParseException {
		char c;
		while (true) {
			try {
				if (ended) {
					return new Token(Token.EOF, "", endLine(), endColumn());
				}
				// BeginToken restarts the image on each pass, so skipped white space and comments
				// stay out of the next token's text.
				c = stream.BeginToken();
			} catch (IOException e) {
				ended = true;
				return new Token(Token.EOF, "", endLine(), endColumn());
			}
			if (Character.isWhitespace(c)) {
				continue;
			}
			if (c == '-' && peek() == '-') {
				skipLine();
				continue;
			}
			if (c == '/' && peek() == '*') {
				skipBlockComment();
				continue;
			}
			break;
		}
		int line = stream.getBeginLine();
		int column = stream.getBeginColumn();
		try {
			// && binds tighter than ||, so '@' starts a word only when no second '@' follows:
			// "@@x" gives the symbol "@@" then the word "x".
			if (Character.isLetter(c) || c == '_' || c == '#' || c == '$' || c == '@' && peek() != '@') {
				while (isWordPart(peek())) {
					read();
				}
				return new Token(Token.WORD, stream.GetImage(), line, column);
			}
			// '.' begins a number only before a digit: ".5" is DECIMAL, while the '.' of "t.col"
			// falls through to the symbols.
			if (Character.isDigit(c) || c == '.' && peek() >= '0' && peek() <= '9') {
				return number(c, line, column);
			}
			if (c == '\'') {
				return quoted('\'', Token.STRING, line, column);
			}
			if (c == '`') {
				return quoted('`', Token.QUOTED_WORD, line, column);
			}
			if (c == '"') {
				return quoted('"', Token.QUOTED_WORD, line, column);
			}
			if (c == '[') {
				return quoted(']', Token.QUOTED_WORD, line, column);
			}
			for (String symbol : SYMBOLS) {
				if (symbol.charAt(0) == c && (symbol.length() == 1 || peek() == symbol.charAt(1))) {
					if (symbol.length() == 2) {
						read();
					}
					return new Token(Token.SYMBOL, symbol, line, column);
				}
			}
		} catch (IOException e) {
			throw new ParseException("Unexpected end of text at line " + line + ", column " + column + ".");
		}
		throw new ParseException("Lexical error at line " + line + ", column " + column + ". Encountered: \"" + c + "\"");
	}

	private static boolean isWordPart(int c) {
		return c >= 0 && (Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '$');
	}

	private Token number(char first, int line, int column) throws IOException {
		// A leading '.' already counts as the point, so "1.2.3" reads as "1.2" then ".3".
		boolean decimal = first == '.';
		while (true) {
			int c = peek();
			if (c >= '0' && c <= '9') {
				read();
			} else if (c == '.' && !decimal) {
				decimal = true;
				read();
			} else if ((c == 'e' || c == 'E') && exponentFollows()) {
				decimal = true;
				read();
				int sign = peek();
				if (sign == '+' || sign == '-') {
					read();
				}
			} else {
				break;
			}
		}
		return new Token(decimal ? Token.DECIMAL : Token.INTEGER, stream.GetImage(), line, column);
	}

	/**
	 * Whether the 'e' ahead starts an exponent (a digit, or a sign and a digit, follows it).
	 */
	private boolean exponentFollows() {
		int taken = 0;
		boolean digit = false;
		try {
			read();
			taken++;
			char c = read();
			taken++;
			if (c == '+' || c == '-') {
				c = read();
				taken++;
			}
			digit = c >= '0' && c <= '9';
		} catch (IOException e) {
			// the text ends within what was read ahead
		}
		// All look-ahead characters are pushed back, even when the text ended early, so the stream
		// stays where it was.
		stream.backup(taken);
		return digit;
	}

	/**
	 * Reads up to the closing quote; a doubled closing quote stands for the quote itself.
	 */
	private Token quoted(char close, int kind, int line, int column) throws IOException {
		while (true) {
			char c = read();
			if (c == close) {
				// The doubled quote stays in the image: 'it''s' is one STRING with all four quotes
				// in its text.
				if (peek() == close) {
					read();
				} else {
					break;
				}
			}
		}
		return new Token(kind, stream.GetImage(), line, column);
	}

	private void skipLine() {
		try {
			char c;
			do {
				c = read();
			} while (c != '\n');
		} catch (IOException e) {
			ended = true;
		}
	}

	private void skipBlockComment() throws ParseException {
		try {
			read();
			char previous = 0;
			char c = read();
			while (!(previous == '*' && c == '/')) {
				previous = c;
				c = read();
			}
		} catch (IOException e) {
			throw new ParseException("Unclosed comment.");
		}
	}

	private int endLine() {
		return stream.bufpos < 0 ? 1 : stream.getEndLine();
	}

	private int endColumn() {
		return stream.bufpos < 0 ? 1 : stream.getEndColumn() + 1;
	}
}
