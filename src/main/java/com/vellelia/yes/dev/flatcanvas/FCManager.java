/*
 * Creates an empty Pane of the requested preferred size and installs it as the scroll pane's
 * content, replacing whatever was shown there.
 */
package com.vellelia.yes.dev.flatcanvas;

import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;

public class FCManager {
    
    public static void initBoard(ScrollPane parent, int width, int height) {
        Pane board = new Pane();
        board.setPrefSize(width, height);
        
        parent.setContent(board);
    }
    
}
