/*
 * Holds the saveable and context containers, which a child context can share with its parent.
 */
package com.vellelia.yigo.mid.base;

import com.vellelia.yes.mid.base.ContextContainer;
import com.vellelia.yes.mid.saveable.SaveableContainer;

/**
 * 上下文的事务容器，子上下文可以与父上下文共用同一个容器
 */
final class TransactionContainer {
    SaveableContainer saveableContainer = null;
    ContextContainer contextContainer = null;
}
