/*
 * Converts between JavaFX Pos values and index pairs in the range 0 to 2. getAlignment takes
 * horizontal (0 left, 1 center, 2 right) and vertical (0 top, 1 center, 2 bottom), and returns
 * null when either index is outside 0 to 2. getAlignmentArray goes the other way, but it returns a
 * one-element array ordered vertical first. For example, CENTER_RIGHT gives {{1, 2}}, while
 * getAlignment(2, 1) is the call that yields CENTER_RIGHT.
 */
package com.vellelia.yes.dev.tools;

import javafx.geometry.Pos;

public class AlignmentUtil {
   public static final Pos getAlignment(int horizontal, int vertical) {
      switch(horizontal) {
      case 0:
         switch(vertical) {
         case 0:
            return Pos.TOP_LEFT;
         case 1:
            return Pos.CENTER_LEFT;
         case 2:
            return Pos.BOTTOM_LEFT;
         default:
            return null;
         }
      case 1:
         switch(vertical) {
         case 0:
            return Pos.TOP_CENTER;
         case 1:
            return Pos.CENTER;
         case 2:
            return Pos.BOTTOM_CENTER;
         default:
            return null;
         }
      case 2:
         switch(vertical) {
         case 0:
            return Pos.TOP_RIGHT;
         case 1:
            return Pos.CENTER_RIGHT;
         case 2:
            return Pos.BOTTOM_RIGHT;
         default:
            return null;
         }
      default:
         return null;
      }
   }

   public static final int[][] getAlignmentArray(Pos pos) {
      if (pos.equals(Pos.TOP_LEFT)) {
         return new int[][]{{0, 0}};
      } else if (pos.equals(Pos.TOP_CENTER)) {
         return new int[][]{{0, 1}};
      } else if (pos.equals(Pos.TOP_RIGHT)) {
         return new int[][]{{0, 2}};
      } else if (pos.equals(Pos.CENTER_LEFT)) {
         return new int[][]{{1, 0}};
      } else if (pos.equals(Pos.CENTER)) {
         return new int[][]{{1, 1}};
      } else if (pos.equals(Pos.CENTER_RIGHT)) {
         return new int[][]{{1, 2}};
      } else if (pos.equals(Pos.BOTTOM_LEFT)) {
         return new int[][]{{2, 0}};
      } else {
         // Any Pos not matched above, including every baseline position, falls through to {{2,
         // 2}}, the same as BOTTOM_RIGHT.
         return pos.equals(Pos.BOTTOM_CENTER) ? new int[][]{{2, 1}} : new int[][]{{2, 2}};
      }
   }
}
