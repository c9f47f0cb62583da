/*
 * Holds one mutable string, which is set through the constructor.
 */
package app.model;

public class TextHolder
{
    public String text;

    public TextHolder(String text)
    {
        this.text = text;
    }
}
