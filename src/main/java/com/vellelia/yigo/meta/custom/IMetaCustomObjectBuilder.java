/*
 * Defines one call that builds a KeyPairMetaObject from an input stream, given a context, project,
 * caption, file path and key.
 */
package com.vellelia.yigo.meta.custom;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.io.InputStream;

public abstract interface IMetaCustomObjectBuilder {
  public abstract KeyPairMetaObject build(InputStream inputStream, Object context, MetaProject metaProject, String caption, String filePath, String key);
}
