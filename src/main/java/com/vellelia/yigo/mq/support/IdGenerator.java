/*
 * Strategy interface so that ID creation can be swapped, with each implementation returning a
 * UUID.
 */
package com.vellelia.yigo.mq.support;

import java.util.UUID;

/**
 * 生成ID的策略接口，可以根据不同的策略，实现不同的生成ID的方式
 */
public interface IdGenerator {
  UUID generateID();
}
