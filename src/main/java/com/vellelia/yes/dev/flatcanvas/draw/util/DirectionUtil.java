/*
 * Maps a 3x3 grid cell to a Direction: the first index picks the row (0 top, 1 middle, 2 bottom)
 * and the second the column, so (1,1) is undefined.
 */
package com.vellelia.yes.dev.flatcanvas.draw.util;

import com.vellelia.yes.dev.bpm.node.util.Direction;

public class DirectionUtil {

  private static final Direction directions[][] = { { Direction.leftTop, Direction.top, Direction.rightTop },
      { Direction.left, Direction.undefined, Direction.right }, { Direction.leftBottom, Direction.bottom, Direction.rightBottom } };

  public static Direction getDirection(int x, int y) {
    return directions[x][y];
  }
}
