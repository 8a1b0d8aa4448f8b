/*
 * Keeps process factories in the order they are added, with duplicates and nulls allowed by the
 * ArrayList.
 */
package com.vellelia.yigo.mid.service;

import java.util.ArrayList;

public class IServiceProcessFlow {
  private ArrayList<IServiceProcessFactory> flow = new ArrayList<>();
  
  public void addProcessFactory(IServiceProcessFactory fac) {
    this.flow.add(fac);
  }
  
  /**
   * Returns the live list, so changes made through it alter this flow.
   */
  public ArrayList<IServiceProcessFactory> getFlow() {
    return this.flow;
  }
}
