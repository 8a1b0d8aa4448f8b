/*
 * Holds string constants in the business diagram persistence package; each value equals its
 * constant's name, ShowStatusSymbo included, so the stored text matches the identifier exactly.
 */
package com.vellelia.yes.meta.persist.dom.businessdiagram;

public class MetaBusinessDiagramConstants {

	public final static String ID = "ID";
	public final static String Key = "Key";
	public final static String Caption = "Caption";
	public final static String From = "From";
	public final static String To = "To";
	public final static String X = "X";
	public final static String Y = "Y";
	public final static String Width = "Width";
	public final static String Height = "Height";
	public final static String Type = "Type";
	public final static String Status = "Status";
	public final static String ShowStatusSymbo = "ShowStatusSymbo";
}
