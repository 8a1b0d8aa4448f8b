package com.vellelia.yes.fxapp.delegate;

import com.vellelia.yes.view.delegate.IViewOptDelegateFactory;

/**
 * The desktop client's view operation delegate factory, registered at start.
 */
public class FxViewOptDelegateFactory implements IViewOptDelegateFactory {
}
