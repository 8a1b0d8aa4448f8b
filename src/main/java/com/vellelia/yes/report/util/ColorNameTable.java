/*
 * Maps lowercase color keywords to the OutputColor constants declared in ReportColorUtil, so a
 * color written as a word can be turned into a color object. The table is filled once in a static
 * initializer the first time the class is used, and after that it is only read through getColor.
 * Lookup is an exact string match against the keys listed here, with no trimming or case folding.
 * A name that is not in the table yields null, and the caller must deal with that.
 */
package com.vellelia.yes.report.util;

import com.vellelia.yes.report.output.OutputColor;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private and final, so only code in this package can reach the table and no subclass can
 * add to it.
 */
final class ColorNameTable {

	/**
	 * Holds one entry for each keyword put below. It is a plain HashMap with no read-only wrapper,
	 * so any code in the package that writes to it changes what getColor returns for every caller.
	 */
	final static Map<String, OutputColor> colorMap;
	
	static {
	    // The map is built in a local variable and only published to the field at the end. There
	    // are 148 entries; a capacity of 256 with the default load factor of 0.75 gives a resize
	    // threshold of 192, so every entry fits without the map rehashing.
	    Map<String, OutputColor> map = new HashMap<String, OutputColor>(256);

	    // Keys are all lowercase and kept in alphabetical order. The order does not affect lookup,
	    // but it makes a missing or repeated name easy to spot. A second put with an existing key
	    // would silently replace the first value.
	    map.put("aliceblue", ReportColorUtil.ALICEBLUE); 
	    map.put("antiquewhite", ReportColorUtil.ANTIQUEWHITE); 
	    map.put("aqua", ReportColorUtil.AQUA); 
	    map.put("aquamarine", ReportColorUtil.AQUAMARINE); 
	    map.put("azure", ReportColorUtil.AZURE); 
	    map.put("beige", ReportColorUtil.BEIGE); 
	    map.put("bisque", ReportColorUtil.BISQUE); 
	    map.put("black", ReportColorUtil.BLACK); 
	    map.put("blanchedalmond", ReportColorUtil.BLANCHEDALMOND); 
	    map.put("blue", ReportColorUtil.BLUE); 
	    map.put("blueviolet", ReportColorUtil.BLUEVIOLET);
	    map.put("brown", ReportColorUtil.BROWN); 
	    map.put("burlywood", ReportColorUtil.BURLYWOOD); 
	    map.put("cadetblue", ReportColorUtil.CADETBLUE); 
	    map.put("chartreuse", ReportColorUtil.CHARTREUSE); 
	    map.put("chocolate", ReportColorUtil.CHOCOLATE); 
	    map.put("coral", ReportColorUtil.CORAL); 
	    map.put("cornflowerblue", ReportColorUtil.CORNFLOWERBLUE);
	    map.put("cornsilk", ReportColorUtil.CORNSILK); 
	    map.put("crimson", ReportColorUtil.CRIMSON); 
	    map.put("cyan", ReportColorUtil.CYAN); 
	    map.put("darkblue", ReportColorUtil.DARKBLUE); 
	    map.put("darkcyan", ReportColorUtil.DARKCYAN); 
	    map.put("darkgoldenrod", ReportColorUtil.DARKGOLDENROD); 
	    // Both the gray and grey spellings are entered, here and for the other gray shades. Each
	    // spelling points at its own ReportColorUtil field, so either spelling resolves.
	    map.put("darkgray", ReportColorUtil.DARKGRAY); 
	    map.put("darkgreen", ReportColorUtil.DARKGREEN); 
	    map.put("darkgrey", ReportColorUtil.DARKGREY); 
	    map.put("darkkhaki", ReportColorUtil.DARKKHAKI); 
	    map.put("darkmagenta", ReportColorUtil.DARKMAGENTA); 
	    map.put("darkolivegreen", ReportColorUtil.DARKOLIVEGREEN); 
	    map.put("darkorange", ReportColorUtil.DARKORANGE); 
	    map.put("darkorchid", ReportColorUtil.DARKORCHID);
	    map.put("darkred", ReportColorUtil.DARKRED); 
	    map.put("darksalmon", ReportColorUtil.DARKSALMON); 
	    map.put("darkseagreen", ReportColorUtil.DARKSEAGREEN); 
	    map.put("darkslateblue", ReportColorUtil.DARKSLATEBLUE); 
	    map.put("darkslategray", ReportColorUtil.DARKSLATEGRAY); 
	    map.put("darkslategrey", ReportColorUtil.DARKSLATEGREY); 
	    map.put("darkturquoise", ReportColorUtil.DARKTURQUOISE); 
	    map.put("darkviolet", ReportColorUtil.DARKVIOLET); 
	    map.put("deeppink", ReportColorUtil.DEEPPINK); 
	    map.put("deepskyblue", ReportColorUtil.DEEPSKYBLUE); 
	    map.put("dimgray", ReportColorUtil.DIMGRAY); 
	    map.put("dimgrey", ReportColorUtil.DIMGREY); 
	    map.put("dodgerblue", ReportColorUtil.DODGERBLUE); 
	    map.put("firebrick", ReportColorUtil.FIREBRICK); 
	    map.put("floralwhite", ReportColorUtil.FLORALWHITE);
	    map.put("forestgreen", ReportColorUtil.FORESTGREEN); 
	    map.put("fuchsia", ReportColorUtil.FUCHSIA); 
	    map.put("gainsboro", ReportColorUtil.GAINSBORO); 
	    map.put("ghostwhite", ReportColorUtil.GHOSTWHITE); 
	    map.put("gold", ReportColorUtil.GOLD); 
	    map.put("goldenrod", ReportColorUtil.GOLDENROD); 
	    map.put("gray", ReportColorUtil.GRAY); 
	    map.put("green", ReportColorUtil.GREEN); 
	    map.put("greenyellow", ReportColorUtil.GREENYELLOW);
	    map.put("grey", ReportColorUtil.GREY); 
	    map.put("honeydew", ReportColorUtil.HONEYDEW); 
	    map.put("hotpink", ReportColorUtil.HOTPINK); 
	    map.put("indianred", ReportColorUtil.INDIANRED); 
	    map.put("indigo", ReportColorUtil.INDIGO); 
	    map.put("ivory", ReportColorUtil.IVORY); 
	    map.put("khaki", ReportColorUtil.KHAKI); 
	    map.put("lavender", ReportColorUtil.LAVENDER); 
	    map.put("lavenderblush", ReportColorUtil.LAVENDERBLUSH);
	    map.put("lawngreen", ReportColorUtil.LAWNGREEN); 
	    map.put("lemonchiffon", ReportColorUtil.LEMONCHIFFON);
	    map.put("lightblue", ReportColorUtil.LIGHTBLUE);
	    map.put("lightcoral", ReportColorUtil.LIGHTCORAL);
	    map.put("lightcyan", ReportColorUtil.LIGHTCYAN);
	    map.put("lightgoldenrodyellow", ReportColorUtil.LIGHTGOLDENRODYELLOW);
	    map.put("lightgray", ReportColorUtil.LIGHTGRAY);
	    map.put("lightgreen", ReportColorUtil.LIGHTGREEN);
	    map.put("lightgrey", ReportColorUtil.LIGHTGREY);
	    map.put("lightpink", ReportColorUtil.LIGHTPINK);
	    map.put("lightsalmon", ReportColorUtil.LIGHTSALMON);
	    map.put("lightseagreen", ReportColorUtil.LIGHTSEAGREEN);
	    map.put("lightskyblue", ReportColorUtil.LIGHTSKYBLUE);
	    map.put("lightslategray", ReportColorUtil.LIGHTSLATEGRAY);
	    map.put("lightslategrey", ReportColorUtil.LIGHTSLATEGREY);
	    map.put("lightsteelblue", ReportColorUtil.LIGHTSTEELBLUE);
	    map.put("lightyellow", ReportColorUtil.LIGHTYELLOW);
	    map.put("lime", ReportColorUtil.LIME);
	    map.put("limegreen", ReportColorUtil.LIMEGREEN);
	    map.put("linen", ReportColorUtil.LINEN);
	    // Values are read from the ReportColorUtil fields while this class initializes, so the map
	    // holds whatever objects those fields reference at that moment.
	    map.put("magenta", ReportColorUtil.MAGENTA); 
	    map.put("maroon", ReportColorUtil.MAROON); 
	    map.put("mediumaquamarine", ReportColorUtil.MEDIUMAQUAMARINE);
	    map.put("mediumblue", ReportColorUtil.MEDIUMBLUE);
	    map.put("mediumorchid", ReportColorUtil.MEDIUMORCHID);
	    map.put("mediumpurple", ReportColorUtil.MEDIUMPURPLE);
	    map.put("mediumseagreen", ReportColorUtil.MEDIUMSEAGREEN);
	    map.put("mediumslateblue", ReportColorUtil.MEDIUMSLATEBLUE);
	    map.put("mediumspringgreen", ReportColorUtil.MEDIUMSPRINGGREEN);
	    map.put("mediumturquoise", ReportColorUtil.MEDIUMTURQUOISE);
	    map.put("mediumvioletred", ReportColorUtil.MEDIUMVIOLETRED);
	    map.put("midnightblue", ReportColorUtil.MIDNIGHTBLUE);
	    map.put("mintcream", ReportColorUtil.MINTCREAM);
	    map.put("mistyrose", ReportColorUtil.MISTYROSE);
	    map.put("moccasin", ReportColorUtil.MOCCASIN);
	    map.put("navajowhite", ReportColorUtil.NAVAJOWHITE); 
	    map.put("navy", ReportColorUtil.NAVY); 
	    map.put("oldlace", ReportColorUtil.OLDLACE);
	    map.put("olive", ReportColorUtil.OLIVE);
	    map.put("olivedrab", ReportColorUtil.OLIVEDRAB);
	    map.put("orange", ReportColorUtil.ORANGE); 
	    map.put("orangered", ReportColorUtil.ORANGERED); 
	    map.put("orchid", ReportColorUtil.ORCHID);
	    map.put("palegoldenrod", ReportColorUtil.PALEGOLDENROD); 
	    map.put("palegreen", ReportColorUtil.PALEGREEN); 
	    map.put("paleturquoise", ReportColorUtil.PALETURQUOISE);
	    map.put("palevioletred", ReportColorUtil.PALEVIOLETRED);
	    map.put("papayawhip", ReportColorUtil.PAPAYAWHIP);
	    map.put("peachpuff", ReportColorUtil.PEACHPUFF);
	    map.put("peru", ReportColorUtil.PERU);
	    map.put("pink", ReportColorUtil.PINK); 
	    map.put("plum", ReportColorUtil.PLUM); 
	    map.put("powderblue", ReportColorUtil.POWDERBLUE); 
	    map.put("purple", ReportColorUtil.PURPLE); 
	    map.put("red", ReportColorUtil.RED); 
	    map.put("rosybrown", ReportColorUtil.ROSYBROWN); 
	    map.put("royalblue", ReportColorUtil.ROYALBLUE); 
	    map.put("saddlebrown", ReportColorUtil.SADDLEBROWN); 
	    map.put("salmon", ReportColorUtil.SALMON); 
	    map.put("sandybrown", ReportColorUtil.SANDYBROWN); 
	    map.put("seagreen", ReportColorUtil.SEAGREEN); 
	    map.put("seashell", ReportColorUtil.SEASHELL);
	    map.put("sienna", ReportColorUtil.SIENNA);
	    map.put("silver", ReportColorUtil.SILVER);
	    map.put("skyblue", ReportColorUtil.SKYBLUE);
	    map.put("slateblue", ReportColorUtil.SLATEBLUE);
	    map.put("slategray", ReportColorUtil.SLATEGRAY);
	    map.put("slategrey", ReportColorUtil.SLATEGREY);
	    map.put("snow", ReportColorUtil.SNOW);
	    map.put("springgreen", ReportColorUtil.SPRINGGREEN);
	    map.put("steelblue", ReportColorUtil.STEELBLUE);
	    map.put("tan", ReportColorUtil.TAN);
	    map.put("teal", ReportColorUtil.TEAL);
	    map.put("thistle", ReportColorUtil.THISTLE);
	    map.put("tomato", ReportColorUtil.TOMATO);
	    // transparent is the one key that does not name a hue. It is stored and looked up exactly
	    // like the others.
	    map.put("transparent", ReportColorUtil.TRANSPARENT); 
	    map.put("turquoise", ReportColorUtil.TURQUOISE); 
	    map.put("violet", ReportColorUtil.VIOLET);
	    map.put("wheat", ReportColorUtil.WHEAT); 
	    map.put("white", ReportColorUtil.WHITE); 
	    map.put("whitesmoke", ReportColorUtil.WHITESMOKE); 
	    map.put("yellow", ReportColorUtil.YELLOW); 
	    map.put("yellowgreen", ReportColorUtil.YELLOWGREEN);
	    
	    // The field is assigned only after every put has run. Class initialization finishes before
	    // any other code can use the class, so readers of colorMap always see the complete table.
	    colorMap = map;
	}

	/**
	 * Returns the color for an exact key match, or null when the name is absent. For example,
	 * "red" gives ReportColorUtil.RED, while "Red" and " red" both give null because the name is
	 * not folded or trimmed. A null name also gives null: HashMap accepts a null key, and none is
	 * stored.
	 */
	static OutputColor getColor(String name) {
		return colorMap.get(name);
	}
	
}
