/*
 * Builds the view object for a graph element model. Edge data types get a BaseLine and data-object
 * types get a BaseNode. Any other type falls back on the model's class. Each view that gets built
 * has init() called on it before it is returned.
 */
package com.vellelia.yes.dev.graph.factory;

import com.vellelia.yes.dev.graph.base.factory.IElementCreator;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.model.LineModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.view.AbstractElement;
import com.vellelia.yes.dev.graph.base.view.BaseLine;
import com.vellelia.yes.dev.graph.base.view.BaseNode;

/**
 * 系统缺省的图元创建工厂，需要自定义图元的场合可以继承此类，复写其中部分方法
 */
public class BaseElementCreator implements IElementCreator {
  
  @Override
  public AbstractElement<?> create(ElementModel emodel) {
    AbstractElement<?> element = null;
    // The model must not be null: getElementDataType is called on it, and switching on a null enum
    // also throws NullPointerException.
    switch(emodel.getElementDataType()) {
    case MapEdge:
    case MigrateEdge:
      // For MapEdge or MigrateEdge the model must be a LineModel, or this cast throws
      // ClassCastException.
      element = new BaseLine((LineModel)emodel);
      break;
    case NormalDataObject:
    case MigrationDataObject:
      element = new BaseNode((NodeModel)emodel);
      break;
    default:
      // Any other type, such as a node added without a data type, gets the view of its model
      // class.
      if (emodel instanceof LineModel) {
        element = new BaseLine((LineModel)emodel);
      } else if (emodel instanceof NodeModel) {
        element = new BaseNode((NodeModel)emodel);
      }
      break;
    }
    
    // Null is returned, with nothing initialized, when the default branch finds neither a
    // LineModel nor a NodeModel.
    if (element != null) {
      element.init();
    }
    
    return element;
  }
  
}
