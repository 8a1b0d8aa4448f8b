/*
 * Loads a JavaFX Image from a path resolved from the classpath root and returns null when no such
 * resource exists. An error while closing the stream is only printed, and the loaded image is
 * still returned.
 */
package com.vellelia.yes.dev.theme;

import java.io.IOException;
import java.io.InputStream;

import javafx.scene.image.Image;

public class ThemeReader {
   public static Image loadImage(String path) {
      Image image = null;

      try {
         InputStream stream;
         if ((stream = ThemeReader.class.getResourceAsStream("/" + path)) == null) {
            return null;
         }

         image = new Image(stream);
         stream.close();
      } catch (IOException e) {
         e.printStackTrace();
      }

      return image;
   }
}
