package com.vellelia.yes.design.template.excel.grid;

/**
 * Border style codes; 0 means no border.
 */
public interface ExcelBorderStyle {

	int None = 0; //无边框
	int Style1 = 1; //边框1
	int Style2 = 2; //边框2
	int Style3 = 3; //边框3
	
}
