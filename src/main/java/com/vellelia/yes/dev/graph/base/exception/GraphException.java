/*
 * Unchecked exception for flowchart errors, carrying only a message string.
 */
package com.vellelia.yes.dev.graph.base.exception;

/**
 * 流程图相关异常
 */
public class GraphException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GraphException(String msg) {
		super(msg);
	}

}
