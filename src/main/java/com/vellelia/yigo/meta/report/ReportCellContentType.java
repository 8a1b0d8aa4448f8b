/*
 * Maps report cell content kinds between integer codes and names: Text 0, Image 1, Chart 2. parse
 * compares names ignoring case and returns -1 for anything else, null included; toString goes the
 * other way and gives an empty string for null.
 */
package com.vellelia.yigo.meta.report;

/**
 * 报表单元格内容类型
 */
public class ReportCellContentType {
	public static final int Text = 0;
	public static final String STR_Text = "Text";
	
	public static final int Image = 1;
	public static final String STR_Image = "Image";
	
	public static final int Chart = 2;
	public static final String STR_Chart = "Chart";
	
	public static int parse(String s) {
		int type = -1;
		if ("Text".equalsIgnoreCase(s)) {
			type = Text;
		}else if ("Image".equalsIgnoreCase(s)) {
			type = Image;
		}else if ("Chart".equalsIgnoreCase(s)) {
			type = Chart;
		}
		return type;
	}
	
	public static String toString(Integer type){
		if(type == null){
			return "";
		}
		// Starts as null, so an unrecognised code such as 5 makes toString return null, not an
		// empty string.
		String s = null;
		
		switch (type) {
		case Text:
			s = STR_Text;
			break;
		case Image:
			s = STR_Image;
			break;
		case Chart:
			s = STR_Chart;
			break;
		}
		
		return s;
	}
	
	public static String getListString(){
		return "文本,0;图片,1;图表,2";
	}
	
}
