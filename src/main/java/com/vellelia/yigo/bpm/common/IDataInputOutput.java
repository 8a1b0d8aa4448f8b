/*
 * Callback that computes the value of a process data item from a BPM context and an integer value.
 */
package com.vellelia.yigo.bpm.common;

import com.vellelia.yigo.meta.bpm.process.data.MetaDataItem;

public abstract interface IDataInputOutput
{
  public abstract Object calculate(BPMContext context, MetaDataItem dataItem, int value)
    throws Throwable;
}
