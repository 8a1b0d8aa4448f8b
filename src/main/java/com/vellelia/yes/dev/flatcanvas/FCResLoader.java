/*
 * Loads JavaFX resources relative to this class: images by file name and the Main and FileNew FXML
 * views.
 */
package com.vellelia.yes.dev.flatcanvas;

import java.io.IOException;
import java.io.InputStream;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;

public class FCResLoader {
    
    
    /**
     * getResourceAsStream resolves a name without a leading slash against this class's package; a
     * missing resource returns null instead of throwing.
     */
    public static Image loadImage(String fileName) {
        InputStream is = FCResLoader.class.getResourceAsStream(fileName);
        if (is == null) {
            return null;
        } else {
            return new Image(is);
        }
    }
    
    /**
     * An IOException while loading is printed and null is returned, so callers must check for
     * null; loadFileNewView below follows the same pattern.
     */
    public static Parent loadBoardView() {
        FXMLLoader loader = new FXMLLoader(FCResLoader.class.getResource("frames/Main.fxml"));
        try {
            Parent root = loader.load();
            return root;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static Parent loadFileNewView() {
        FXMLLoader loader = new FXMLLoader(FCResLoader.class.getResource("frames/FileNew.fxml"));
        try {
            Parent root = loader.load();
            return root;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
}
