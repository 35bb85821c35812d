/*
 * Mutable holder for one loading-animation ball's horizontal center, radius and color; the radius
 * accessors carry @Keep so code shrinking keeps them reachable by name.
 */
package com.prirara.alledor.loading;

import androidx.annotation.Keep;

public class Ball {
  private float centerX;
  @Keep private float radius;
  private int color;

  public float getCenterX() {
    return centerX;
  }

  public int getColor() {
    return color;
  }

  @Keep public float getRadius() {
    return radius;
  }

  public void setCenterX(float centerX) {
    this.centerX = centerX;
  }

  public void setColor(int color) {
    this.color = color;
  }

  @Keep public void setRadius(float radius) {
    this.radius = radius;
  }
}
