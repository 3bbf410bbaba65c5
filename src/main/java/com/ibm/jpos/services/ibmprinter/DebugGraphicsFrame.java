package com.ibm.jpos.services.ibmprinter;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows the three stages of a bitmap being prepared for printing (as loaded, scaled, black and
 * white) side by side; PrintBitmapUtil opens it at trace level 4.
 */
public class DebugGraphicsFrame extends Frame {
  private Image[] images = new Image[0];

  public DebugGraphicsFrame() {
    super("PrintBitmapUtil");
  }

  public void setImages(Image image, Image scaledImage, Image bwImage) {
    images = new Image[] { image, scaledImage, bwImage };
    int width = 0;
    int height = 0;
    for (int i = 0; i < images.length; i++) {
      width += images[i].getWidth(this) + 10;
      height = Math.max(height, images[i].getHeight(this));
    }
    setSize(width + 40, height + 60);
  }

  public void paint(Graphics g) {
    int x = getInsets().left + 10;
    for (int i = 0; i < images.length; i++) {
      g.drawImage(images[i], x, getInsets().top + 10, this);
      x += images[i].getWidth(this) + 10;
    }
  }
}
