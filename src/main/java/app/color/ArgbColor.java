/*
 * Holds four int values named left, top, right and bottom and compares them by value; the class is
 * Serializable.
 */
package app.color;

import java.io.Serializable;

public class ArgbColor implements Serializable {
    public int bottom;
    public int left;
    public int right;
    public int top;

    /**
     * Arguments map in order to left, top, right, bottom.
     */
    public ArgbColor(int i, int i2, int i3, int i4) {
        this.left = i;
        this.top = i2;
        this.right = i3;
        this.bottom = i4;
    }

    public ArgbColor() {
    }

    /**
     * Equal only when all four ints match; for any other type, Object identity decides.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof ArgbColor)) {
            return super.equals(obj);
        }
        ArgbColor argbColor = (ArgbColor)obj;
        return this.left == argbColor.left && this.top == argbColor.top && this.right == argbColor.right && this.bottom == argbColor.bottom;
    }
}
