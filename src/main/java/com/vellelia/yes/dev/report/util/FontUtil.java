/*
 * Maps the Chinese names of seven common fonts to the Java font names used to look them up, and
 * falls back to the given name when no mapping exists. The static map is filled once at class
 * load; the lookup, the membership test and the key-set view all read that one map.
 */
package com.vellelia.yes.dev.report.util;

import java.util.LinkedHashMap;
import java.util.Set;

///////////////////////////////////////////////////////////////////////////////////////////////////////
////Java 中文字体名称和中文名称的对照////
//JAVA支持的中文字体名称                            字体英文名字                            //
//宋体                                                      SimSun                                         //
//新宋体                                                  NSimSun                                     //
//仿宋                                                      FangSong                                    //
//黑体                                                      SimHei                                         //
//微软雅黑                                              Microsoft YaHei                            //
//隶书                                                      LiSu                                             //
//楷体                                                      KaiTi                                            //
///////////////////////////////////////////////////////////////////////////////////////////////////////

public class FontUtil {
	public FontUtil() {
		
	}
	
	/**
	 * LinkedHashMap keeps insertion order, so the key set iterates in the order of the puts below,
	 * beginning with the Chinese name for SimSun.
	 */
	private static LinkedHashMap<String,String> mapFontCN2Java = new LinkedHashMap<String,String>(); 
	
	static {
		mapFontCN2Java.put("宋体",	 	  "SimSun");
		mapFontCN2Java.put("新宋体",      "NSimSun");
		mapFontCN2Java.put("仿宋",      	"FangSong");
		mapFontCN2Java.put("黑体",      	"SimHei");
		mapFontCN2Java.put("微软雅黑",    "Microsoft YaHei");
		mapFontCN2Java.put("隶书",      	"LiSu");
		mapFontCN2Java.put("楷体",      	"KaiTi");
	}
	
	public static Set<String> getCNFontSet() {
		// Returns a live view of the map's keys, not a copy; removing an element through it
		// removes that mapping for all callers.
		return mapFontCN2Java.keySet();
	}
	
	public static String mapFontCN2Java(String cnName) {
		// A name with no mapping, including an already English name such as SimSun, is returned
		// unchanged; null has no key here either and comes back as null.
		if(mapFontCN2Java.containsKey(cnName)) {
			return mapFontCN2Java.get(cnName);
		}
		else {
			// 未知的字体，则直接返回
			return cnName;
		}
	}
	
	public static boolean containCNName(String cnName) {
		return mapFontCN2Java.containsKey(cnName);
	}
}
