package com.vellelia.yigo.meta.factory;

/**
 * A factory of extra meta objects that a module registers with the meta factory under a tag
 * (IMetaFactory.putExtendMetaFactory) for its own code to fetch back.
 */
public interface IExtendMetaFactory {
}
