/*
 * Turns color text from report templates into OutputColor values. transOutputColor trims and
 * lowercases the text, then picks a reader by how it starts: hex digits after "#" or "0x", decimal
 * components inside "rgb(" or "rgba(", and otherwise a lookup by color name. A reader that cannot
 * use the text throws IllegalArgumentException naming the text as given. The public constants are
 * fixed named colors.
 */
package com.vellelia.yes.report.util;

import com.vellelia.yes.report.output.OutputColor;

/**
 * 报表颜色工具：把模板中的颜色文本（与设计器一样的网页颜色写法）转成 {@link OutputColor}<br>
 * 接受 "#rgb"、"#rrggbb"、"#rrggbbaa"、"0xrrggbb"、"rgb(r,g,b)"、"rgba(r,g,b,a)" 和颜色名（见 ColorNameTable）。
 * 透明度不保留。
 */
public class ReportColorUtil {

	/**
	 * Named web colors as red, green and blue values in 0..255, in alphabetical order; each
	 * constant is a single instance shared by all its users.
	 */
	public static final OutputColor ALICEBLUE = new OutputColor(240, 248, 255);
	public static final OutputColor ANTIQUEWHITE = new OutputColor(250, 235, 215);
	public static final OutputColor AQUA = new OutputColor(0, 255, 255);
	public static final OutputColor AQUAMARINE = new OutputColor(127, 255, 212);
	public static final OutputColor AZURE = new OutputColor(240, 255, 255);
	public static final OutputColor BEIGE = new OutputColor(245, 245, 220);
	public static final OutputColor BISQUE = new OutputColor(255, 228, 196);
	public static final OutputColor BLACK = new OutputColor(0, 0, 0);
	public static final OutputColor BLANCHEDALMOND = new OutputColor(255, 235, 205);
	public static final OutputColor BLUE = new OutputColor(0, 0, 255);
	public static final OutputColor BLUEVIOLET = new OutputColor(138, 43, 226);
	public static final OutputColor BROWN = new OutputColor(165, 42, 42);
	public static final OutputColor BURLYWOOD = new OutputColor(222, 184, 135);
	public static final OutputColor CADETBLUE = new OutputColor(95, 158, 160);
	public static final OutputColor CHARTREUSE = new OutputColor(127, 255, 0);
	public static final OutputColor CHOCOLATE = new OutputColor(210, 105, 30);
	public static final OutputColor CORAL = new OutputColor(255, 127, 80);
	public static final OutputColor CORNFLOWERBLUE = new OutputColor(100, 149, 237);
	public static final OutputColor CORNSILK = new OutputColor(255, 248, 220);
	public static final OutputColor CRIMSON = new OutputColor(220, 20, 60);
	/**
	 * CYAN has the same values as AQUA, as in the web color names; the two are still separate
	 * objects.
	 */
	public static final OutputColor CYAN = new OutputColor(0, 255, 255);
	public static final OutputColor DARKBLUE = new OutputColor(0, 0, 139);
	public static final OutputColor DARKCYAN = new OutputColor(0, 139, 139);
	public static final OutputColor DARKGOLDENROD = new OutputColor(184, 134, 11);
	public static final OutputColor DARKGRAY = new OutputColor(169, 169, 169);
	public static final OutputColor DARKGREEN = new OutputColor(0, 100, 0);
	/**
	 * Gray names come in both spellings (GRAY/GREY, DARKGRAY/DARKGREY and so on) with equal
	 * values.
	 */
	public static final OutputColor DARKGREY = new OutputColor(169, 169, 169);
	public static final OutputColor DARKKHAKI = new OutputColor(189, 183, 107);
	public static final OutputColor DARKMAGENTA = new OutputColor(139, 0, 139);
	public static final OutputColor DARKOLIVEGREEN = new OutputColor(85, 107, 47);
	public static final OutputColor DARKORANGE = new OutputColor(255, 140, 0);
	public static final OutputColor DARKORCHID = new OutputColor(153, 50, 204);
	public static final OutputColor DARKRED = new OutputColor(139, 0, 0);
	public static final OutputColor DARKSALMON = new OutputColor(233, 150, 122);
	public static final OutputColor DARKSEAGREEN = new OutputColor(143, 188, 143);
	public static final OutputColor DARKSLATEBLUE = new OutputColor(72, 61, 139);
	public static final OutputColor DARKSLATEGRAY = new OutputColor(47, 79, 79);
	public static final OutputColor DARKSLATEGREY = new OutputColor(47, 79, 79);
	public static final OutputColor DARKTURQUOISE = new OutputColor(0, 206, 209);
	public static final OutputColor DARKVIOLET = new OutputColor(148, 0, 211);
	public static final OutputColor DEEPPINK = new OutputColor(255, 20, 147);
	public static final OutputColor DEEPSKYBLUE = new OutputColor(0, 191, 255);
	public static final OutputColor DIMGRAY = new OutputColor(105, 105, 105);
	public static final OutputColor DIMGREY = new OutputColor(105, 105, 105);
	public static final OutputColor DODGERBLUE = new OutputColor(30, 144, 255);
	public static final OutputColor FIREBRICK = new OutputColor(178, 34, 34);
	public static final OutputColor FLORALWHITE = new OutputColor(255, 250, 240);
	public static final OutputColor FORESTGREEN = new OutputColor(34, 139, 34);
	public static final OutputColor FUCHSIA = new OutputColor(255, 0, 255);
	public static final OutputColor GAINSBORO = new OutputColor(220, 220, 220);
	public static final OutputColor GHOSTWHITE = new OutputColor(248, 248, 255);
	public static final OutputColor GOLD = new OutputColor(255, 215, 0);
	public static final OutputColor GOLDENROD = new OutputColor(218, 165, 32);
	public static final OutputColor GRAY = new OutputColor(128, 128, 128);
	/**
	 * GREEN is the web's half-intensity green (0, 128, 0); full green is LIME.
	 */
	public static final OutputColor GREEN = new OutputColor(0, 128, 0);
	public static final OutputColor GREENYELLOW = new OutputColor(173, 255, 47);
	public static final OutputColor GREY = new OutputColor(128, 128, 128);
	public static final OutputColor HONEYDEW = new OutputColor(240, 255, 240);
	public static final OutputColor HOTPINK = new OutputColor(255, 105, 180);
	public static final OutputColor INDIANRED = new OutputColor(205, 92, 92);
	public static final OutputColor INDIGO = new OutputColor(75, 0, 130);
	public static final OutputColor IVORY = new OutputColor(255, 255, 240);
	public static final OutputColor KHAKI = new OutputColor(240, 230, 140);
	public static final OutputColor LAVENDER = new OutputColor(230, 230, 250);
	public static final OutputColor LAVENDERBLUSH = new OutputColor(255, 240, 245);
	public static final OutputColor LAWNGREEN = new OutputColor(124, 252, 0);
	public static final OutputColor LEMONCHIFFON = new OutputColor(255, 250, 205);
	public static final OutputColor LIGHTBLUE = new OutputColor(173, 216, 230);
	public static final OutputColor LIGHTCORAL = new OutputColor(240, 128, 128);
	public static final OutputColor LIGHTCYAN = new OutputColor(224, 255, 255);
	public static final OutputColor LIGHTGOLDENRODYELLOW = new OutputColor(250, 250, 210);
	public static final OutputColor LIGHTGRAY = new OutputColor(211, 211, 211);
	public static final OutputColor LIGHTGREEN = new OutputColor(144, 238, 144);
	public static final OutputColor LIGHTGREY = new OutputColor(211, 211, 211);
	public static final OutputColor LIGHTPINK = new OutputColor(255, 182, 193);
	public static final OutputColor LIGHTSALMON = new OutputColor(255, 160, 122);
	public static final OutputColor LIGHTSEAGREEN = new OutputColor(32, 178, 170);
	public static final OutputColor LIGHTSKYBLUE = new OutputColor(135, 206, 250);
	public static final OutputColor LIGHTSLATEGRAY = new OutputColor(119, 136, 153);
	public static final OutputColor LIGHTSLATEGREY = new OutputColor(119, 136, 153);
	public static final OutputColor LIGHTSTEELBLUE = new OutputColor(176, 196, 222);
	public static final OutputColor LIGHTYELLOW = new OutputColor(255, 255, 224);
	public static final OutputColor LIME = new OutputColor(0, 255, 0);
	public static final OutputColor LIMEGREEN = new OutputColor(50, 205, 50);
	public static final OutputColor LINEN = new OutputColor(250, 240, 230);
	/**
	 * MAGENTA repeats FUCHSIA's values as a separate object.
	 */
	public static final OutputColor MAGENTA = new OutputColor(255, 0, 255);
	public static final OutputColor MAROON = new OutputColor(128, 0, 0);
	public static final OutputColor MEDIUMAQUAMARINE = new OutputColor(102, 205, 170);
	public static final OutputColor MEDIUMBLUE = new OutputColor(0, 0, 205);
	public static final OutputColor MEDIUMORCHID = new OutputColor(186, 85, 211);
	public static final OutputColor MEDIUMPURPLE = new OutputColor(147, 112, 219);
	public static final OutputColor MEDIUMSEAGREEN = new OutputColor(60, 179, 113);
	public static final OutputColor MEDIUMSLATEBLUE = new OutputColor(123, 104, 238);
	public static final OutputColor MEDIUMSPRINGGREEN = new OutputColor(0, 250, 154);
	public static final OutputColor MEDIUMTURQUOISE = new OutputColor(72, 209, 204);
	public static final OutputColor MEDIUMVIOLETRED = new OutputColor(199, 21, 133);
	public static final OutputColor MIDNIGHTBLUE = new OutputColor(25, 25, 112);
	public static final OutputColor MINTCREAM = new OutputColor(245, 255, 250);
	public static final OutputColor MISTYROSE = new OutputColor(255, 228, 225);
	public static final OutputColor MOCCASIN = new OutputColor(255, 228, 181);
	public static final OutputColor NAVAJOWHITE = new OutputColor(255, 222, 173);
	public static final OutputColor NAVY = new OutputColor(0, 0, 128);
	public static final OutputColor OLDLACE = new OutputColor(253, 245, 230);
	public static final OutputColor OLIVE = new OutputColor(128, 128, 0);
	public static final OutputColor OLIVEDRAB = new OutputColor(107, 142, 35);
	public static final OutputColor ORANGE = new OutputColor(255, 165, 0);
	public static final OutputColor ORANGERED = new OutputColor(255, 69, 0);
	public static final OutputColor ORCHID = new OutputColor(218, 112, 214);
	public static final OutputColor PALEGOLDENROD = new OutputColor(238, 232, 170);
	public static final OutputColor PALEGREEN = new OutputColor(152, 251, 152);
	public static final OutputColor PALETURQUOISE = new OutputColor(175, 238, 238);
	public static final OutputColor PALEVIOLETRED = new OutputColor(219, 112, 147);
	public static final OutputColor PAPAYAWHIP = new OutputColor(255, 239, 213);
	public static final OutputColor PEACHPUFF = new OutputColor(255, 218, 185);
	public static final OutputColor PERU = new OutputColor(205, 133, 63);
	public static final OutputColor PINK = new OutputColor(255, 192, 203);
	public static final OutputColor PLUM = new OutputColor(221, 160, 221);
	public static final OutputColor POWDERBLUE = new OutputColor(176, 224, 230);
	public static final OutputColor PURPLE = new OutputColor(128, 0, 128);
	public static final OutputColor RED = new OutputColor(255, 0, 0);
	public static final OutputColor ROSYBROWN = new OutputColor(188, 143, 143);
	public static final OutputColor ROYALBLUE = new OutputColor(65, 105, 225);
	public static final OutputColor SADDLEBROWN = new OutputColor(139, 69, 19);
	public static final OutputColor SALMON = new OutputColor(250, 128, 114);
	public static final OutputColor SANDYBROWN = new OutputColor(244, 164, 96);
	public static final OutputColor SEAGREEN = new OutputColor(46, 139, 87);
	public static final OutputColor SEASHELL = new OutputColor(255, 245, 238);
	public static final OutputColor SIENNA = new OutputColor(160, 82, 45);
	public static final OutputColor SILVER = new OutputColor(192, 192, 192);
	public static final OutputColor SKYBLUE = new OutputColor(135, 206, 235);
	public static final OutputColor SLATEBLUE = new OutputColor(106, 90, 205);
	public static final OutputColor SLATEGRAY = new OutputColor(112, 128, 144);
	public static final OutputColor SLATEGREY = new OutputColor(112, 128, 144);
	public static final OutputColor SNOW = new OutputColor(255, 250, 250);
	public static final OutputColor SPRINGGREEN = new OutputColor(0, 255, 127);
	public static final OutputColor STEELBLUE = new OutputColor(70, 130, 180);
	public static final OutputColor TAN = new OutputColor(210, 180, 140);
	public static final OutputColor TEAL = new OutputColor(0, 128, 128);
	public static final OutputColor THISTLE = new OutputColor(216, 191, 216);
	public static final OutputColor TOMATO = new OutputColor(255, 99, 71);
	/**
	 * TRANSPARENT is built with the same three components as BLACK.
	 */
	public static final OutputColor TRANSPARENT = new OutputColor(0, 0, 0);
	public static final OutputColor TURQUOISE = new OutputColor(64, 224, 208);
	public static final OutputColor VIOLET = new OutputColor(238, 130, 238);
	public static final OutputColor WHEAT = new OutputColor(245, 222, 179);
	public static final OutputColor WHITE = new OutputColor(255, 255, 255);
	public static final OutputColor WHITESMOKE = new OutputColor(245, 245, 245);
	public static final OutputColor YELLOW = new OutputColor(255, 255, 0);
	public static final OutputColor YELLOWGREEN = new OutputColor(154, 205, 50);

	/**
	 * Null or blank text gives null (no color); text that is no color throws
	 * IllegalArgumentException.
	 */
	public static OutputColor transOutputColor(String text) {
		// A null text means no color is set, so null is returned rather than an error.
		if (text == null) {
			return null;
		}
		// Trimming and lowercasing let " #FFF ", "0XFF0000", "RGB(1,2,3)" and "Red" match the
		// lowercase prefixes and names below; the untouched text is kept for error messages.
		String s = text.trim().toLowerCase();
		if (s.isEmpty()) {
			return null;
		}

		// The prefix is cut off before parsing, so transHexColor sees only the digits: "#1e90ff"
		// passes "1e90ff".
		if (s.startsWith("#")) {
			return transHexColor(s.substring(1), text);
		}
		// "0x" takes the same hex rules as "#", so "0xff8000" gives (255, 128, 0).
		if (s.startsWith("0x")) {
			return transHexColor(s.substring(2), text);
		}
		// rgb( and rgba( share one path; the fourth, alpha part is never read, so
		// "rgba(255,0,0,0.5)" gives plain red, and any parts after the third are ignored too. A
		// space before the parenthesis, as in "rgb (1,2,3)", misses both prefixes and goes on to
		// the name lookup.
		if (s.startsWith("rgb(") || s.startsWith("rgba(")) {
			// The cut below drops the last character as the ")", so text without it is rejected
			// here; otherwise "rgb(1,2,34" would read as (1, 2, 3).
			if (!s.endsWith(")")) {
				throw new IllegalArgumentException("Invalid color: " + text);
			}
			// Takes the text between the first "(" and the final ")" and splits it at commas;
			// inner spaces stay and are trimmed per part: "rgb(10, 20, 30)" gives "10", " 20", "
			// 30".
			String[] parts = s.substring(s.indexOf('(') + 1, s.length() - 1).split(",");
			// Fewer than three parts, as in "rgb(1,2)", cannot make a color; split drops trailing
			// empty strings, so "rgb(1,2,)" also lands here.
			if (parts.length < 3) {
				throw new IllegalArgumentException("Invalid color: " + text);
			}
			// Parts are read in red, green, blue order; each may throw on its own bad text.
			return new OutputColor(transComponent(parts[0], text), transComponent(parts[1], text),
					transComponent(parts[2], text));
		}

		// Any other text is taken as a color name, already trimmed and lowercased; a null from the
		// table means the name is unknown and is reported as an invalid color.
		OutputColor color = ColorNameTable.getColor(s);
		if (color == null) {
			throw new IllegalArgumentException("Invalid color: " + text);
		}
		return color;
	}

	/**
	 * hex is the text after the prefix, lowercased by the caller; only lengths 3, 6 and 8 are
	 * read, and every other length, including an empty "#", falls to the throw at the end.
	 */
	private static OutputColor transHexColor(String hex, String text) {
		try {
			switch (hex.length()) {
			// Each short digit times 17 doubles it: "a" is 10, 10 * 17 = 170 = 0xaa, so "#fa0"
			// gives (255, 170, 0).
			case 3:
				// "#abc" stands for "#aabbcc"
				return new OutputColor(Integer.parseInt(hex.substring(0, 1), 16) * 17,
						Integer.parseInt(hex.substring(1, 2), 16) * 17, Integer.parseInt(hex.substring(2, 3), 16) * 17);
			// Two digits per component: "#1e90ff" gives (30, 144, 255).
			case 6:
			// With eight digits the last two, the alpha, are neither parsed nor checked, so
			// "#ff000080" gives (255, 0, 0).
			case 8:
				return new OutputColor(Integer.parseInt(hex.substring(0, 2), 16), Integer.parseInt(hex.substring(2, 4), 16),
						Integer.parseInt(hex.substring(4, 6), 16));
			}
		} catch (NumberFormatException e) {
			// falls through to the error below
		}
		// Reached for an unread length or a digit that is not hex; the message quotes the text as
		// the caller gave it, before trimming and lowercasing.
		throw new IllegalArgumentException("Invalid color: " + text);
	}

	/**
	 * A component is 0..255, or a percentage of 255 ("50%" gives 128).
	 */
	private static int transComponent(String part, String text) {
		// Parts come from a comma split and may carry spaces, as " 20" in "rgb(10, 20, 30)".
		String p = part.trim();
		try {
			// A percentage scales by 2.55 and rounds: "100%" gives 255 and "12.5%" gives 31.875,
			// rounded to 32; without "%" only whole numbers parse, so "127.5" is rejected.
			int value = p.endsWith("%") ? (int) Math.round(Double.parseDouble(p.substring(0, p.length() - 1)) * 2.55)
					: Integer.parseInt(p);
			// Out-of-range numbers are clamped, not rejected: "300" gives 255, "-5" gives 0, and
			// "120%" gives 306, then 255.
			return Math.max(0, Math.min(255, value));
		} catch (NumberFormatException e) {
			// A bad part is reported with the whole color text, not just the part, so the message
			// shows what the template held.
			throw new IllegalArgumentException("Invalid color: " + text);
		}
	}
}
