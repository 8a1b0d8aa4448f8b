/*
 * Supplier variant whose get may throw any Throwable, checked exceptions included.
 */
package com.vellelia.yes.mid.cmd.richdocument.checkvalid;

@FunctionalInterface
public interface ThrowableSupplier<T> {

	T get() throws Throwable;
}
