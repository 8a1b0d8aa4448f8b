/*
 * Consumer variant whose accept may throw any Throwable, checked exceptions included.
 */
package com.vellelia.yes.mid.cmd.richdocument.checkvalid;

@FunctionalInterface
public interface ThrowableConsumer<T> {
	
	void accept(T t) throws Throwable;
}
