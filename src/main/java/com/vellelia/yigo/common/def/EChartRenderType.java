package com.vellelia.yigo.common.def;

/**
 * How a chart is rendered: drawn as nodes, as an image or as SVG.
 */
public enum EChartRenderType {
	/**
	 * valueOf needs the exact constant name, so renaming a constant changes which text parses.
	 */
	Draw, Image, SVG
}
