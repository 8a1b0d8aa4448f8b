/*
 * Generates IDs as random UUIDs from UUID.randomUUID.
 */
package com.vellelia.yigo.mq.support;

import java.util.UUID;

/**
 *  {@link IdGenerator} 采用的是{@link UUID}。
 */
public class DefaultIdGenerator implements IdGenerator {

  @Override
  public UUID generateID() {
    return UUID.randomUUID();
  }
}
