package com.vellelia.yigo.mid.util.resource.icon;

/**
 * The parsed source of an icon (MetaIconSource.getSource()): "resource:path" (an image of the
 * solution's Resource folder), "iconfont:fontKey.code", "base64:url value" or "none". The type
 * numbers are the ones the CSS generators switch on.
 */
public class SourceIdentifier {

	public static final int TYPE_RESOURCE = 0;
	public static final int TYPE_ICONFONT = 1;
	public static final int TYPE_BASE64 = 2;
	public static final int TYPE_NONE = 3;

	/**
	 * The index in this array is the type number, so its order must match the TYPE_ constants.
	 */
	private static final String[] PREFIXES = { "resource", "iconfont", "base64", "none" };

	private final int type;
	private final String content;

	private SourceIdentifier(int type, String content) {
		this.type = type;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns null when the source names no known type, or a type other than "none" has no
	 * content.
	 */
	public static SourceIdentifier parse(String source) {
		if (source == null) {
			return null;
		}
		String text = source.trim();
		int pos = text.indexOf(':');
		// With no colon the whole text is the prefix, so "none" alone parses with empty content.
		String prefix = pos < 0 ? text : text.substring(0, pos).trim();
		// Split at the first colon only, so the content may hold colons of its own.
		String content = pos < 0 ? "" : text.substring(pos + 1).trim();
		for (int type = 0; type < PREFIXES.length; type++) {
			// Matched case-insensitively, so " ICONFONT : a.b " gives type 1 and content "a.b".
			if (PREFIXES[type].equalsIgnoreCase(prefix)) {
				if (type != TYPE_NONE && content.isEmpty()) {
					return null;
				}
				return new SourceIdentifier(type, content);
			}
		}
		return null;
	}
}
