/*
 * Callback that processes data output for a BPM context and an integer value.
 */
package com.vellelia.yigo.bpm.common;

public abstract interface IDataOutputProcessor
{
  public abstract void process(BPMContext context, int value)
    throws Throwable;
}
