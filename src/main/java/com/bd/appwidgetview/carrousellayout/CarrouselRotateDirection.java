/*
 * Chooses which way the carousel turns: clockwise or anticlockwise.
 */
package com.bd.appwidgetview.carrousellayout;

/**
 * <p>转盘旋转方向<br>
 */
public enum  CarrouselRotateDirection {
    clockwise,   // 顺时针旋转
    anticlockwise // 逆时针旋转
}
