/*
 * Rebinds the single selected diagram element to a data object. doCmd records the element's
 * current key, caption and data type, then writes the new key and caption taken from the parameter
 * list. It then sets the element type from the cached data object for that key. undoCmd writes the
 * recorded values back onto the same element, so it depends on doCmd having run first.
 */
package com.vellelia.yes.dev.diagram.business.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.diagram.business.util.RelationUtil;
import com.vellelia.yes.dev.graph.GraphBoard;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.List;

/**
 * 将对象绑定到选中节点的处理类
 */
public class BindObjectCmd implements ICmd {

    /**
     * Holds the new key at index 0 and the new caption at index 1, both read through
     * TypeConvertor.toString.
     */
    private List<Object> paras = null;
    private GraphBoard graphBoard = null;

    private String oldKey;
    private String oldCaption;
    private EElementDataType oldType = null;
    private ElementModel element;

    public BindObjectCmd(List<Object> paras, GraphBoard graphBoard) {
        this.paras = paras;
        this.graphBoard = graphBoard;
    }

    @Override
    public boolean doCmd() {
        // The element is kept in a field so undoCmd restores this same object even after the
        // selection has moved on.
        this.element = this.graphBoard.getModel().getSelection().getSingleSelectedElement();
        this.oldType = element.getElementDataType();

        this.oldKey = element.getKey();
        this.oldCaption = element.getCaption();

        String key = TypeConvertor.toString(paras.get(0));
        String caption = TypeConvertor.toString(paras.get(1));

        // The cache lookup below uses the new key, so the type follows the newly bound object, not
        // the previous one.
        element.setKey(key);
        element.setCaption(caption);

        //根据缓存中数据对象的二级类型设置元素类型
        if (RelationUtil.getCacheDataObject(key).getSecondaryType() == 6) {
            // A secondary type of 6 gives MigrationDataObject; every other value falls to
            // NormalDataObject.
            element.setElementDataType(EElementDataType.MigrationDataObject);
        }
        else {
            element.setElementDataType(EElementDataType.NormalDataObject);
        }

        return true;
    }

    @Override
    public void undoCmd() {

        element.setKey(this.oldKey);
        element.setCaption(this.oldCaption);
        element.setElementDataType(this.oldType);
    }

}
