package net.dallatro.jsqlparser.parser;

/**
 * One token of SQL text, with where it begins.
 */
public class Token {
	/** A name or word (keywords included). */
	public static final int WORD = 1;
	/** A quoted name: `name`, [name] or "name". */
	public static final int QUOTED_WORD = 2;
	/** A string literal, image with its quotes. */
	public static final int STRING = 3;
	/** An integer literal. */
	public static final int INTEGER = 4;
	/** A decimal literal. */
	public static final int DECIMAL = 5;
	/** An operator or punctuation. */
	public static final int SYMBOL = 6;
	/** The end of the text. */
	public static final int EOF = 0;

	public final int kind;
	public final String image;
	public final int beginLine;
	public final int beginColumn;

	public Token(int kind, String image, int beginLine, int beginColumn) {
		this.kind = kind;
		this.image = image;
		this.beginLine = beginLine;
		this.beginColumn = beginColumn;
	}

	/**
	 * Whether this is the given word (any case) or symbol.
	 */
	public boolean is(String text) {
		if (kind == WORD) {
			// A QUOTED_WORD never matches, so `select` is not taken as the word select.
			return image.equalsIgnoreCase(text);
		}
		return kind == SYMBOL && image.equals(text);
	}

	@Override
	public String toString() {
		// EOF has an empty image, so error messages show <EOF> instead.
		return kind == EOF ? "<EOF>" : image;
	}
}
