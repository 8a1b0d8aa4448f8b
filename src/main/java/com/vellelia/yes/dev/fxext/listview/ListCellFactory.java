/*
 * Singleton that maps a control type number to a new model cell: seven types give a
 * DataNodeListCell and one gives a BooleanListCell.
 */
package com.vellelia.yes.dev.fxext.listview;

public class ListCellFactory implements IListCellFactory {
    
    private static ListCellFactory factory = new ListCellFactory();
    
    private ListCellFactory() {
        
    }
    
    public ListCell newListCell(int controlType) {
        ListCell ret = null;
        
        switch (controlType) {
        case 200:
        case 204:
        case 205:
        case 206:
        case 209:
        case 210:
        case 215:
            ret = new DataNodeListCell();
            break;
        case 201:
            ret = new BooleanListCell();
            break;
        }
        
        // Any other control type falls through the switch and returns null, so callers must handle
        // a missing cell.
        return ret;
    }

    public static ListCellFactory getInstance() {
        return factory;
    }
}
