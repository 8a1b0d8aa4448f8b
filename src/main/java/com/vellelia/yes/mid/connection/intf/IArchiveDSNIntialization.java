/*
 * Contract for setting up archive data sources; initDSNS may throw any Throwable.
 */
package com.vellelia.yes.mid.connection.intf;

public interface IArchiveDSNIntialization {

  public void initDSNS() throws Throwable;
}
