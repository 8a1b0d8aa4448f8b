/*
 * Gathers the attribute names used by flat-canvas structures into string constants, so every use
 * shares one spelling of each key. Most values are short lowercase words. The font entries use
 * hyphens, and one value keeps capital letters, so any case-sensitive lookup has to use these
 * constants rather than retyped text.
 */
package com.vellelia.yigo.meta.flatcanvas.struct;

public class FCAttrNames {
    public final static String ATTR_id = "id";
    public final static String ATTR_key = "key";
    public final static String ATTR_caption = "caption";
    public final static String ATTR_visible = "visible";
    public final static String ATTR_x = "x";
    public final static String ATTR_y = "y";
    public final static String ATTR_width = "width";
    public final static String ATTR_height = "height";
    public final static String ATTR_type = "type";
    public final static String ATTR_r = "r";
    public final static String ATTR_text = "text";
    public final static String ATTR_points = "points";
    public final static String ATTR_from = "from";
    public final static String ATTR_to = "to";
    public final static String ATTR_fill  = "fill";
    public final static String ATTR_stroke = "stroke";
    /**
     * Values are written lowercase and run together. For example, ATTR_strokeWidth holds
     * "strokewidth", not "strokeWidth", and a match against the camel-case form would fail.
     */
    public final static String ATTR_strokeOpacity = "strokeopacity";
    public final static String ATTR_strokeWidth = "strokewidth";
    public final static String ATTR_fore = "fore";
    public final static String ATTR_ondblclick = "ondblclick";
    public final static String ATTR_showcaption = "showcaption";
    public final static String ATTR_statufill = "statusfill";
    public final static String ATTR_Data_Standfor = "standfor";
    public final static String ATTR_Data_TableKey = "tablekey";
    public final static String ATTR_Data_SignKey = "signkey";
    public final static String ATTR_Data_SignValue = "signvalue";
    public final static String ATTR_Data_AmountKey = "amountkey";
    public final static String ATTR_Data_MaxAmount = "maxamount";
    /**
     * This is the only value here with capital letters, so a case-sensitive match needs exactly
     * "RefObjectKey".
     */
    public final static String ATTR_RefObjectKey = "RefObjectKey";
    
    /**
     * These four values use hyphenated names, unlike the run-together style of the constants
     * above.
     */
    public final static String ATTR_fontname = "font-name";
    public final static String ATTR_fontsize = "font-size";
    public final static String ATTR_fontstyle = "font-style";
    public final static String ATTR_fontweight = "font-weight";
    

}
