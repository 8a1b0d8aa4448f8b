/*
 * Describes an action that can be run and names its resource.
 */
package com.vellelia.yes.dev.resource.action;

public interface IAction {
	/**
	 * Implementations may throw any Throwable, including errors.
	 */
	public void doAction() throws Throwable;
	public String getResource();
}
