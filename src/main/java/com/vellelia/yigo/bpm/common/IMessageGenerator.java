/*
 * Produces message text from a process message definition, a BPM context and an integer value.
 */
package com.vellelia.yigo.bpm.common;

import com.vellelia.yigo.meta.bpm.process.message.MetaMessage;

public abstract interface IMessageGenerator
{
  public abstract String generate(BPMContext context, MetaMessage message, int value)
    throws Throwable;
}
