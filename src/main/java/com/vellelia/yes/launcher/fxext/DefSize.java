/*
 * Holds one row or column size as a type code plus an integer, with a visibility flag that
 * GridPaneEx uses to hide the children of a row. parse turns text such as "12px", "30%", "2unit",
 * "pref" or "inherit" into an instance, and toString writes the same forms back.
 */
package com.vellelia.yes.launcher.fxext;

public class DefSize {

	public static final int Fix 	= 0;
	public static final String STR_Fix = "px";
	
	public static final int Ratio 	= 1;
	public static final String STR_Ratio = "%";
	
	public static final int Pref 	= 2;
	public static final String STR_Pref = "pref";
	
	public static final int Unit 	= 3;
	public static final String STR_Unit = "unit";	
	
	public static final int Inherit = 4;
	public static final String STR_Inherit = "inherit";	

	public static final int Dp		= 5;
	public static final String STR_Dp = "dp";
	
	/**
	 * -1 marks no known type, since none of the constants above uses it.
	 */
	private int sizeType = -1;
	
	private int size = 0;	
	
	private boolean visible = true;
	
	public DefSize(int sizeType, int size){
		this.sizeType = sizeType;
		this.size = size;
	}
	
	public int getSizeType(){
		return sizeType;
	}
	
	public int getSize(){
		return size;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public boolean isVisible(){
		return visible;
	}
	
	/**
	 * Returns null for null or empty text, and "pref" and "inherit" match in any case and keep
	 * size 0. Otherwise the suffixes are tried in the order px, unit, %, dp, and the digits before
	 * the last match become the size, so "30%" gives Ratio 30. For px, unit and %, a suffix counts
	 * only if at least one character comes before it.
	 */
	public final static DefSize parse(String value){
		if ((value != null) && (!value.isEmpty())){
			int sizeType = -1;
			int size = 0;
			if (STR_Pref.equalsIgnoreCase(value)){
				sizeType = Pref;
			} else if (STR_Inherit.equalsIgnoreCase(value)){
				sizeType = Inherit;
			} else {
				int index = value.lastIndexOf(STR_Fix);
				if (index > 0){
					sizeType = Fix;
				} else {
					index = value.lastIndexOf(STR_Unit);
					if (index > 0){
						sizeType = Unit;
					} else {
						index = value.lastIndexOf(STR_Ratio);
						if (index > 0){
							sizeType = Ratio;
						} else {
							index = value.lastIndexOf(STR_Dp);
							sizeType = Dp;
						}
					}
				}
				size = Integer.parseInt(value.substring(0, index));
			}
			
			return new DefSize(sizeType, size);
		}
		return null;
	}
	
	/**
	 * A type with no case here, such as Dp, gives an empty string.
	 */
	public String toString(){
		String s = "";
		
		switch(sizeType){
		case Fix:
			s = size + STR_Fix;
			break;
		case Pref:
			s = STR_Pref;
			break;
		case Ratio:
			s = size + STR_Ratio;
			break;
		case Unit:
			s = size + STR_Unit;
			break;
		case Inherit:
			s = STR_Inherit;
		}	
		
		return s;
	}
	
	public static final String toString(DefSize defSize){
		return (defSize == null) ? "" : defSize.toString();
	}
	
	/**
	 * Only Fix returns its size in pixels, and every other type returns 0.
	 */
	public double toFixSize(){
		double fixSize = 0;
		
		switch(sizeType){
		case Fix:
			fixSize = size;
			break;
		}	
		
		return fixSize;
	}
	
}
