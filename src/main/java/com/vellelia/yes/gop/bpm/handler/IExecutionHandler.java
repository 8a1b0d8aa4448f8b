/*
 * Contract that nodes call into: start when a process begins, visit when a node is entered, leave
 * when it is exited, plus the node the handler serves.
 */
package com.vellelia.yes.gop.bpm.handler;

import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.IExecutionNode;

public interface IExecutionHandler {

    void start(IExecutionContext ctx) throws Throwable;

    void visit(IExecutionContext ctx) throws Throwable;

    void leave(IExecutionContext ctx) throws Throwable;

    IExecutionNode getExecutionNode();

}
