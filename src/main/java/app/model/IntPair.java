/*
 * Holds a mutable pair of ints, with column passed before row.
 */
package app.model;

public class IntPair
{
    public int column;
    public int row;

    public IntPair(int column, int row)
    {
        this.column = column;
        this.row = row;
    }
}
