/*
 * Lists the graph type names as string constants: "normal", four shape names (rect, circle,
 * polyline, polygon), plus text and svg.
 */
package com.vellelia.yigo.meta.flatcanvas.struct;

public class FCGraphType {
    public final static String NORMAL = "normal";
    public final static String RECT = "rect";
    public final static String TEXT = "text";
    public final static String POLYLINE = "polyline";
    public final static String CIRCLE = "circle";
    public final static String POLYGON = "polygon";
    public final static String SVG = "svg";
}
