package cz.dradaro.lib;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Class for getting resource images.
 */
public class Res {

  /**
   * This static method returns the image icon from file /imgs/fileName.
   */
  public static ImageIcon getImage(String fileName) {
    // The file name is resolved under /imgs on the classpath; imageExists checks the same path.
    return new ImageIcon(Res.class.getResource("/imgs/" + fileName));
  }

  /**
   * This static method returns whether the built-in image exists.
   */
  public static boolean imageExists(String fileName) {
    return Res.class.getResource("/imgs/" + fileName) != null;
  }

  /**
   * This static method returns the buffered image from file /imgs/fileName.
   */
  public static BufferedImage getBufferedImage(String fileName) {
    BufferedImage img = null;
    try (InputStream in = Res.class.getResourceAsStream("/imgs/" + fileName)) {
      // An IOException or a missing resource falls back to a blank 16x16 image. ImageIO.read returns
      // null when no reader accepts the data.
      img = ImageIO.read(in);
    } catch (IOException | IllegalArgumentException e) {
      img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    }
    return img;
  }

}
