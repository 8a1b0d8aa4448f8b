/*
 * Creates a LineModel under the given parent node and sets its data type, but only for the two
 * edge data types MapEdge and MigrateEdge.
 */
package com.vellelia.yes.dev.graph.factory;

import com.vellelia.yes.dev.graph.base.factory.ILineModelCreator;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;

/**
 * 系统缺省的线模型创建工厂
 */
public class BaseLineModelCreator implements ILineModelCreator {
  
  @Override
  public LineModel createLineModel(EElementDataType elementDataType, NodeModel parent) {
    LineModel lineModel = null;
    switch(elementDataType) {
    case MapEdge:
    case MigrateEdge:
      lineModel = new LineModel(parent);
      lineModel.setElementDataType(elementDataType);
      break;
    // Any other type yields null, node types included, so callers must check the result.
    default:
      break;
    }
    
    return lineModel;
  }
  
}
