/*
 * Computes a letterboxed viewport that keeps the design aspect ratio inside the window and reports
 * the leftover padding. The static block computes it and applies it to OpenGL when the class is
 * first used.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class ViewportUtils {
  public static Rectangle viewport = new Rectangle();

  static {
    updateViewport();
    Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
  }

  public static void updateViewport() {
    computeViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
  }

  public static void computeViewport(float width, float height) {
    float scale;
    float screenWidth = width;
    float screenHeight = height;
    float screenAspect = screenWidth / screenHeight;
    Vector2 viewportOffset = new Vector2(0, 0);
    // A window wider than the design is scaled to fit its height and centred horizontally; a
    // taller one is scaled to fit its width and centred vertically.
    if (screenAspect > Constants.Display.aspect) {
      scale = screenHeight / Constants.Display.height;
      viewportOffset.x = (screenWidth - Constants.Display.width * scale) / 2;
    } else if (screenAspect < Constants.Display.aspect) {
      scale = screenWidth / Constants.Display.width;
      viewportOffset.y = (screenHeight - Constants.Display.height * scale) / 2;
    } else {
      scale = screenWidth / Constants.Display.width;
    }
    float viewportWidth = Constants.Display.width * scale;
    float viewportHeight = Constants.Display.height * scale;
    viewport = new Rectangle(viewportOffset.x, viewportOffset.y, viewportWidth, viewportHeight);
  }

  public static int getHorizontalPadding() {
    // Total width of both side bars, not one bar; PlayScreen halves it to get the offset.
    return (int) (Gdx.graphics.getWidth() - viewport.width);
  }

  public static int getVerticalPadding() {
    return (int) (Gdx.graphics.getHeight() - viewport.height);
  }
}
