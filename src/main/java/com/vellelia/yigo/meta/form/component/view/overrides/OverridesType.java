/*
 * Maps override kinds between the int codes 1 to 4 and their names. parse and toString reverse
 * each other for these four kinds, with -1 and the empty string standing for anything else.
 */
package com.vellelia.yigo.meta.form.component.view.overrides;

public class OverridesType {

	public static final int Component = 1;
	
	public static final String Str_Component = "Component";
	
	public static final int ListView = 2;
	
	public static final String Str_ListView = "ListView";
	
	public static final int Grid = 3;
	
	public static final String Str_Grid = "Grid";
	
	public static final int TableView = 4;
	
	public static final String Str_TableView = "TableView";
	
	/**
	 * The match is exact and case-sensitive, so "grid" gives -1. A null typeStr throws
	 * NullPointerException, because equals is called on it.
	 */
	public static int parse(String typeStr){
		int type = -1;
		if(typeStr.equals(Str_Component)){
			type = Component;
		}
		else if(typeStr.equals(Str_ListView)){
			type = ListView;
		}
		else if(typeStr.equals(Str_Grid)){
			type = Grid;
		}
		else if(typeStr.equals(Str_TableView)){
			type = TableView;
		}
		return type;
	}
	
	public static String toString(int type) {
		switch (type) {
		case Component:
			return Str_Component;
		case ListView:
			return Str_ListView;
		case Grid:
			return Str_Grid;
		case TableView:
			return Str_TableView;
		default:
			return "";
		}
	}
}
