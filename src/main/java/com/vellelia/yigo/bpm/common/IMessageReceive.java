/*
 * Handles a received message string for a message-receive node definition within a BPM context.
 */
package com.vellelia.yigo.bpm.common;

import com.vellelia.yigo.meta.bpm.process.node.MetaMessageReceive;

public abstract interface IMessageReceive
{
  public abstract void receive(BPMContext context, MetaMessageReceive messageReceive, String message)
    throws Throwable;
}
