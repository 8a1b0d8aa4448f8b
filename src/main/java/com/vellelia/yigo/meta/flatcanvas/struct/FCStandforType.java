/*
 * Defines the four string values a standfor setting can take: none, row, table or tree.
 */
package com.vellelia.yigo.meta.flatcanvas.struct;

public class FCStandforType {
    public final static String SF_None = "none";
    public final static String SF_row = "row";
    public final static String SF_table = "table";
    public final static String SF_Tree = "tree";
}
