/*
 * Sends a process message definition using a BPM context and an integer value.
 */
package com.vellelia.yigo.bpm.common;

import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;

public abstract interface IMessageSend
{
  public abstract void send(BPMContext context, MetaMessage message, int value)
    throws Throwable;
}
