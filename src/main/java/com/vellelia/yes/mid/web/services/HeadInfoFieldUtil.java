/*
 * Holds a global on/off flag for head info fields, false until set, and a fixed list of three form
 * and field key pairs.
 */
package com.vellelia.yes.mid.web.services;

import java.util.Arrays;
import java.util.List;

public class HeadInfoFieldUtil {
    private static boolean headInfoFieldEnable = false;
    
    public static void setHeadInfoFieldEnable(boolean enable){
	headInfoFieldEnable = enable;
    }
    
    /** 
     * 主信息字段开关是否打开。
     * @return
     */
    public static boolean getHeadInfoFieldEnable() {
	return headInfoFieldEnable;
    }
    
    /**
     * Each call builds a new fixed-size list, so adding to it or removing from it throws
     * UnsupportedOperationException.
     */
    public static List<FormFieldKey> getHeadInfoField() {
	return Arrays.asList(
	    new FormFieldKey[] { new FormFieldKey("MM_PurchaseOrder", "Item_CompanyCodeID"), 
		      new FormFieldKey("MM_GoodsReceipt", "CompanyCodeID"), 
		      new FormFieldKey("MM_IncomingInvoice", "CompanyCodeID")});
    }
}
