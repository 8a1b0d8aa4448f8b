/*
 * Reads one product entry: its name, its session limit and, from version 3, a list of module
 * names.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ProductLicense
{
  String name = "";
  /**
   * Overwritten by readFrom; it applies only if readFrom is never called.
   */
  int sessionLimit = 2;
  private ArrayList<String> modules = null;
  
  public final void readFrom(ObjectInputStream ois, int version)
    throws IOException
  {
    this.name = ois.readUTF();
    this.sessionLimit = ois.readInt();
    if (version > 2)
    {
      int moduleCount = ois.readInt();
      // modules stays null when the count is zero or negative.
      if (moduleCount > 0)
      {
        this.modules = new ArrayList();
        for (int i = 0; i < moduleCount; i++)
        {
          String module = ois.readUTF();
          this.modules.add(module);
        }
      }
    }
  }
}
