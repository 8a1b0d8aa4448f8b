package com.vellelia.yes.view.delegate;

/**
 * Marks the factory of the delegates through which a client carries out the view's operations.
 */
public interface IViewOptDelegateFactory {
}
