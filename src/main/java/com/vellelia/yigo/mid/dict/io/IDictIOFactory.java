/*
 * Returns the dictionary data access object for a VE and item key.
 */
package com.vellelia.yigo.mid.dict.io;

import com.vellelia.yigo.tools.ve.VE;

public abstract interface IDictIOFactory {
  public abstract IDictIO createDictIO(VE ve, String itemKey);
}
