/*
 * Names the four sides of a rectangle, one constant per side.
 */
package app.gesture;

/**
 * @Description: 表示四条边缘
 */
public enum Edge {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
