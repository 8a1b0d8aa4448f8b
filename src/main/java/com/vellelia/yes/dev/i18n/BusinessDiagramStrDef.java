/*
 * Holds string constants for the business diagram as compile-time constants, so their values are
 * copied into callers when those callers compile. Each value is its name without D_.
 */
package com.vellelia.yes.dev.i18n;

public class BusinessDiagramStrDef {

  /**
   * For example, D_NewNode holds "NewNode", and D_ShowStatusSymbo holds "ShowStatusSymbo" exactly
   * as written.
   */
  public final static String D_ShowStatusSymbo = "ShowStatusSymbo";
  
  public final static String D_NewNode = "NewNode";
  
  public final static String D_BindDataObject = "BindDataObject";
  
  public final static String D_LoadRelation = "LoadRelation";
  
  public final static String D_BindRelation = "BindRelation";
  
  public final static String D_NewRelation = "NewRelation";
  
  public final static String D_RelateSelf = "RelateSelf";
  
  public final static String D_MarkFinish = "MarkFinish";
  
  public final static String D_MarkPending = "MarkPending";
  
  public final static String D_Design = "Design";
  
}
