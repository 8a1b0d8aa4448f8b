/*
 * A TreeTableView subclass that adds no behaviour beyond its type parameter.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.scene.control.TreeTableView;

final class GenericTreeTableView<T> extends TreeTableView<T> {
    
    public GenericTreeTableView() {
    
    }
    
}
