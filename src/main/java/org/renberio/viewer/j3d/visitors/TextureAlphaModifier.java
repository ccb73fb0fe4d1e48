/*
 * Sets per-pixel alpha on Java 3D textures: visit(Texture) takes the level-0 image component,
 * visit(ImageComponent2D) pulls its BufferedImage, and the pixel pass rewrites alpha before each
 * layer writes the result back. Pixels whose red/green and green/blue differences are each under
 * 100 count as grey and get alpha from inverted brightness scaled by transparencyFactor; all other
 * pixels become fully opaque.
 */
package org.renberio.viewer.j3d.visitors;

import java.awt.image.BufferedImage;

import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Texture;

public class TextureAlphaModifier {

  public float transparencyFactor = 1.0f;

  public void visit (Texture tex) {

    ImageComponent2D img = (ImageComponent2D) tex.getImage(0);

    visit (img);

    tex.setImage(0, img);
  }

  public void visit (ImageComponent2D img) {

    BufferedImage bufImg = img.getImage();
    visit (bufImg);
    img.set (bufImg);
  }

  public void visit (BufferedImage bufImg) {

    int r,g,b, argb = 0, alpha;

    for (int y=0; y< bufImg.getHeight(); ++y) {
      for (int x=0; x< bufImg.getWidth(); ++x) {
        argb = bufImg.getRGB (x,y);
        r = ((0x00FF0000 & argb) >> 16);
        g = ((0x0000FF00 & argb) >> 8);
        b = (0x000000FF & argb);

        // heuristics: near-grey pixels
        if (r - 100 < g && r + 100 > g &&
            g - 100 < b && g + 100 > b) {
          // transparence according to greyvalue
          // bright colours => high transparence
          alpha = 255 - ((r + g + b) / 3);
          // Example: r=g=b=128 gives 255-128=127, and a factor of 1.5 gives (int)190.5=190; only
          // the upper bound is clamped.
          alpha = (int) (transparencyFactor * alpha);
          if (alpha > 255) {
            alpha = 255;
          }

          // clear alpha
          argb = argb & 0x00FFFFFF;

          // set alpha
          argb = (alpha << 24) | argb;

          bufImg.setRGB (x,y,argb);
        } else {
          // clear alpha
          argb = argb & 0x00FFFFFF;
          // set alpha to fully opaque
          argb = argb | 0xFF000000;

          bufImg.setRGB (x,y,argb);        }
      }
    }
  }

  /**
   * Gives every pixel the same alpha and keeps its RGB; the shift keeps only the low 8 bits of the
   * char, so 0x1FF acts as 0xFF.
   */
  public void visit (BufferedImage img, char alpha) {

    int argb = 0;

    for (int y=0; y<img.getHeight(); ++y) {
      for (int x=0; x<img.getWidth(); ++x) {
        argb = img.getRGB (x,y);
        argb = argb & 0x00FFFFFF;
        argb = (alpha << 24) | argb;
        img.setRGB (x, y, argb);
      }
    }
  }
}
