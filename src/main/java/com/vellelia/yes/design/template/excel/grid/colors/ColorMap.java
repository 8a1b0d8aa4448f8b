/*
 * Keeps three static lookup tables that translate Excel's indexed palette into colors. colorMap
 * gives a JavaFX Color and indexedColorMap gives a POI IndexedColors constant, both keyed by
 * position 0 to 46. strColorMap gives a JavaFX Color keyed by those constants' names. Each getter
 * puts its entries into its own shared static map and returns that map, so the tables fill on
 * first use and are simply refilled on later calls. Position n in colorMap and indexedColorMap,
 * and the name of constant n in strColorMap, all refer to the same palette entry, so the three
 * tables have to be edited together.
 */
package com.vellelia.yes.design.template.excel.grid.colors;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.paint.Color;

import org.apache.poi.ss.usermodel.IndexedColors;

public class ColorMap {
	/**
	 * Keyed 0 to 46 by palette position; keys 3 and 25 both give LIGHTGREEN and keys 10 and 27
	 * both give DARKBLUE, so a lookup from a Color back to one position cannot be unique.
	 */
	private static Map<Integer, Color> colorMap = new HashMap<>();
	/**
	 * Uses the same keys as colorMap, so one position yields both the POI constant and the JavaFX
	 * color paired with it.
	 */
	private static Map<Integer, IndexedColors> indexedColorMap = new HashMap<>();
	/**
	 * Keyed by IndexedColors constant names, so a name read from a POI constant finds the same
	 * JavaFX color that colorMap gives for that constant's position.
	 */
	private static Map<String, Color> strColorMap = new HashMap<>();
	
	/**
	 * Instances hold no state; the constructor only fills the three static maps, which the static
	 * getters would also do on their own.
	 */
	public ColorMap (){
		getColorMap();
		getIndexedColorMap();
		getStrColorMap();
	}
	
	/**
	 * 根据Excel定义颜色列表,与系统颜色一一对应
	 */
	public static Map<Integer, Color> getColorMap() {
		// Every call puts all 47 entries again into the one static map and returns that map
		// itself, so repeated calls leave it unchanged and all callers share it.
		colorMap.put(0, Color.BLACK);
		colorMap.put(1, Color.WHITE);
		colorMap.put(2, Color.RED);
		colorMap.put(3, Color.LIGHTGREEN);
		colorMap.put(4, Color.BLUE);
		colorMap.put(5, Color.YELLOW);
		colorMap.put(6, Color.PINK);
		colorMap.put(7, Color.TURQUOISE);
		colorMap.put(8, Color.DARKRED);
		colorMap.put(9, Color.GREEN);
		colorMap.put(10, Color.DARKBLUE);
		colorMap.put(11, Color.LIGHTGOLDENRODYELLOW);
		colorMap.put(12, Color.VIOLET);
		colorMap.put(13, Color.TEAL);
		colorMap.put(14, Color.SLATEGREY);
		colorMap.put(15, Color.LIGHTGREY);
		colorMap.put(16, Color.CORNFLOWERBLUE);
		colorMap.put(17, Color.MAROON);
		colorMap.put(18, Color.LEMONCHIFFON);
		colorMap.put(19, Color.ORCHID);
		colorMap.put(20, Color.CORAL);
		colorMap.put(21, Color.ROYALBLUE);
		colorMap.put(22, Color.LIGHTSTEELBLUE);
		colorMap.put(23, Color.SKYBLUE);
		colorMap.put(24, Color.PALETURQUOISE);
		colorMap.put(25, Color.LIGHTGREEN);
		colorMap.put(26, Color.LIGHTYELLOW);
		colorMap.put(27, Color.DARKBLUE);
		colorMap.put(28, Color.HOTPINK);
		colorMap.put(29, Color.LAVENDER);
		colorMap.put(30, Color.TAN);
		colorMap.put(31, Color.LIGHTBLUE);
		colorMap.put(32, Color.AQUA);
		colorMap.put(33, Color.LIME);
		colorMap.put(34, Color.GOLD);
		colorMap.put(35, Color.ORANGERED);
		colorMap.put(36, Color.ORANGE);
		colorMap.put(37, Color.BLUEVIOLET);
		colorMap.put(38, Color.LIGHTSLATEGREY);
		colorMap.put(39, Color.DARKSLATEGRAY);
		colorMap.put(40, Color.SEAGREEN);
		colorMap.put(41, Color.DARKGREEN);
		colorMap.put(42, Color.DARKOLIVEGREEN);
		colorMap.put(43, Color.BROWN);
		colorMap.put(44, Color.PLUM);
		colorMap.put(45, Color.INDIGO);
		colorMap.put(46, Color.DARKSLATEGREY);
		return colorMap;
	}
	
	/**
	 * 根据有关Excel的名字定义颜色的Map
	 */
	public static Map<String, Color> getStrColorMap() {
		// DARK_BLUE is put twice with the same color, so this map ends with 46 keys; BRIGHT_GREEN
		// and LIGHT_GREEN both resolve to LIGHTGREEN.
		strColorMap.put("BLACK", Color.BLACK);
		strColorMap.put("WHITE", Color.WHITE);
		strColorMap.put("RED", Color.RED);
		strColorMap.put("BRIGHT_GREEN", Color.LIGHTGREEN);
		strColorMap.put("BLUE", Color.BLUE);
		strColorMap.put("YELLOW", Color.YELLOW);
		strColorMap.put("PINK", Color.PINK);
		strColorMap.put("TURQUOISE", Color.TURQUOISE);
		strColorMap.put("DARK_RED", Color.DARKRED);
		strColorMap.put("GREEN", Color.GREEN);
		strColorMap.put("DARK_BLUE", Color.DARKBLUE);
		// The JavaFX color for a name follows colorMap's entry at that constant's position rather
		// than the name itself, for example DARK_YELLOW gives LIGHTGOLDENRODYELLOW as key 11 does.
		strColorMap.put("DARK_YELLOW", Color.LIGHTGOLDENRODYELLOW);
		strColorMap.put("VIOLET", Color.VIOLET);
		strColorMap.put("TEAL", Color.TEAL);
		strColorMap.put("GREY_25_PERCENT", Color.SLATEGREY);
		strColorMap.put("GREY_50_PERCENT", Color.LIGHTGREY);
		strColorMap.put("CORNFLOWER_BLUE", Color.CORNFLOWERBLUE);
		strColorMap.put("MAROON", Color.MAROON);
		strColorMap.put("LEMON_CHIFFON", Color.LEMONCHIFFON);
		strColorMap.put("ORCHID", Color.ORCHID);
		strColorMap.put("CORAL", Color.CORAL);
		strColorMap.put("ROYAL_BLUE", Color.ROYALBLUE);
		strColorMap.put("LIGHT_CORNFLOWER_BLUE",  Color.LIGHTSTEELBLUE);
		strColorMap.put("SKY_BLUE", Color.SKYBLUE);
		strColorMap.put("LIGHT_TURQUOISE", Color.PALETURQUOISE);
		strColorMap.put("LIGHT_GREEN", Color.LIGHTGREEN);
		strColorMap.put("LIGHT_YELLOW", Color.LIGHTYELLOW);
		strColorMap.put("DARK_BLUE", Color.DARKBLUE);
		strColorMap.put("ROSE", Color.HOTPINK);
		strColorMap.put("LAVENDER", Color.LAVENDER);
		strColorMap.put("TAN", Color.TAN);
		strColorMap.put("LIGHT_BLUE", Color.LIGHTBLUE);
		strColorMap.put("AQUA", Color.AQUA);
		strColorMap.put("LIME", Color.LIME);
		strColorMap.put("GOLD", Color.GOLD);
		strColorMap.put("LIGHT_ORANGE", Color.ORANGERED);
		strColorMap.put("ORANGE", Color.ORANGE);
		strColorMap.put("BLUE_GREY", Color.BLUEVIOLET);
		strColorMap.put("GREY_40_PERCENT", Color.LIGHTSLATEGREY);
		strColorMap.put("DARK_TEAL", Color.DARKSLATEGRAY);
		strColorMap.put("SEA_GREEN", Color.SEAGREEN);
		strColorMap.put("DARK_GREEN", Color.DARKGREEN);
		strColorMap.put("OLIVE_GREEN", Color.DARKOLIVEGREEN);
		strColorMap.put("BROWN", Color.BROWN);
		strColorMap.put("PLUM", Color.PLUM);
		strColorMap.put("INDIGO", Color.INDIGO);
		strColorMap.put("GREY_80_PERCENT", Color.DARKSLATEGREY);	
		return strColorMap;
	}
	/**
	 * Excel定义系统索引(序号)下的颜色
	 */
	public static Map<Integer, IndexedColors> getIndexedColorMap() {
		// Positions 10 and 27 both hold DARK_BLUE, matching colorMap's two DARKBLUE keys, which
		// keeps the tables in step position by position.
		indexedColorMap.put(0, IndexedColors.BLACK);
		indexedColorMap.put(1, IndexedColors.WHITE);
		indexedColorMap.put(2, IndexedColors.RED);
		indexedColorMap.put(3, IndexedColors.BRIGHT_GREEN);
		indexedColorMap.put(4, IndexedColors.BLUE);
		indexedColorMap.put(5, IndexedColors.YELLOW);
		indexedColorMap.put(6, IndexedColors.PINK);
		indexedColorMap.put(7, IndexedColors.TURQUOISE);
		indexedColorMap.put(8, IndexedColors.DARK_RED);
		indexedColorMap.put(9, IndexedColors.GREEN);
		indexedColorMap.put(10, IndexedColors.DARK_BLUE);
		indexedColorMap.put(11, IndexedColors.DARK_YELLOW);
		indexedColorMap.put(12, IndexedColors.VIOLET);
		indexedColorMap.put(13, IndexedColors.TEAL);
		indexedColorMap.put(14, IndexedColors.GREY_25_PERCENT);
		indexedColorMap.put(15, IndexedColors.GREY_50_PERCENT);
		indexedColorMap.put(16, IndexedColors.CORNFLOWER_BLUE);
		indexedColorMap.put(17, IndexedColors.MAROON);
		indexedColorMap.put(18, IndexedColors.LEMON_CHIFFON);
		indexedColorMap.put(19, IndexedColors.ORCHID);
		indexedColorMap.put(20, IndexedColors.CORAL);
		indexedColorMap.put(21, IndexedColors.ROYAL_BLUE);
		indexedColorMap.put(22, IndexedColors.LIGHT_CORNFLOWER_BLUE);
		indexedColorMap.put(23, IndexedColors.SKY_BLUE);
		indexedColorMap.put(24, IndexedColors.LIGHT_TURQUOISE);
		indexedColorMap.put(25, IndexedColors.LIGHT_GREEN);
		indexedColorMap.put(26, IndexedColors.LIGHT_YELLOW);
		indexedColorMap.put(27, IndexedColors.DARK_BLUE);
		indexedColorMap.put(28, IndexedColors.ROSE);
		indexedColorMap.put(29, IndexedColors.LAVENDER);
		indexedColorMap.put(30, IndexedColors.TAN);
		indexedColorMap.put(31, IndexedColors.LIGHT_BLUE);
		indexedColorMap.put(32, IndexedColors.AQUA);
		indexedColorMap.put(33, IndexedColors.LIME);
		indexedColorMap.put(34, IndexedColors.GOLD);
		indexedColorMap.put(35, IndexedColors.LIGHT_ORANGE);
		indexedColorMap.put(36, IndexedColors.ORANGE);
		indexedColorMap.put(37, IndexedColors.BLUE_GREY);
		indexedColorMap.put(38, IndexedColors.GREY_40_PERCENT);
		indexedColorMap.put(39, IndexedColors.DARK_TEAL);
		indexedColorMap.put(40, IndexedColors.SEA_GREEN);
		indexedColorMap.put(41, IndexedColors.DARK_GREEN);
		indexedColorMap.put(42, IndexedColors.OLIVE_GREEN);
		indexedColorMap.put(43, IndexedColors.BROWN);
		indexedColorMap.put(44, IndexedColors.PLUM);
		indexedColorMap.put(45, IndexedColors.INDIGO);
		indexedColorMap.put(46, IndexedColors.GREY_80_PERCENT);		
		return indexedColorMap;
	}
	
}
