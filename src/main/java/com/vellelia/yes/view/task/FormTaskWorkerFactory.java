/*
 * Holds one process-wide worker factory; getInstance returns null until setInstance is called.
 */
package com.vellelia.yes.view.task;

public class FormTaskWorkerFactory {
	public static IFormTaskWorkerFactory INSTANCE = null;
	public static void setInstance(IFormTaskWorkerFactory ins){
		INSTANCE = ins;
	}
	public static IFormTaskWorkerFactory getInstance(){
		return INSTANCE;
	}
}
