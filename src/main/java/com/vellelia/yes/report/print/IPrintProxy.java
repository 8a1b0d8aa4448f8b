/*
 * Declares a remote print call taking three strings and a flag; any call may fail with
 * RemoteException.
 */
package com.vellelia.yes.report.print;

import java.rmi.Remote;
import java.rmi.RemoteException;

public abstract interface IPrintProxy
  extends Remote
{
  public abstract void print(String paramString1, String paramString2, boolean paramBoolean, String paramString3)
    throws RemoteException;
}
