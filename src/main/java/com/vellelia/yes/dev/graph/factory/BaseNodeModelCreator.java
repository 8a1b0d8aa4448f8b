/*
 * Creates an empty NodeModel and sets its data type, but only for NormalDataObject and
 * MigrationDataObject.
 */
package com.vellelia.yes.dev.graph.factory;

import com.vellelia.yes.dev.graph.base.factory.INodeModelCreator;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;

/**
 * 默认的节点模型创建类
 */
public class BaseNodeModelCreator implements INodeModelCreator {

  @Override
  public NodeModel createNodeModel(EElementDataType elementDataType) {
    NodeModel nodeModel = null;
    switch(elementDataType) {
    case NormalDataObject:
    case MigrationDataObject:
      nodeModel = new NodeModel();
      nodeModel.setElementDataType(elementDataType);
      break;
    // Any other type, edge types included, returns null without creating a model.
    default:
      break;
    }
    
    return nodeModel;
  }

}
