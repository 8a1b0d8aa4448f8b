/*
 * Process-wide holder for the search policy factory, which stays null until setInstance is called.
 */
package com.vellelia.yigo.mid.search;

public class SearchPolicyFactory {
  private static ISearchPolicyFactory INSTANCE = null;
  
  public static void setInstance(ISearchPolicyFactory factory) {
    INSTANCE = factory;
  }
  
  public static ISearchPolicyFactory getInstance() {
    return INSTANCE;
  }
  
  /**
   * True only while a non-null factory is set; passing null to setInstance turns it back to false.
   */
  public static boolean getUse() {
    if (INSTANCE != null)
      return true; 
    return false;
  }
}
