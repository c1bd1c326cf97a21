/*
 * Mutable pair of x and y offsets, both starting at zero.
 */
package app.geom;

public final class Offset
{
    public int offsetY = 0;
    public int offsetX = 0;

    public Offset()
    {
    }
}
