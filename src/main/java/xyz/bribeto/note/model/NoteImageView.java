/*
 * Public mutable fields only; every value is set directly by callers.
 */
package xyz.bribeto.note.model;

public class NoteImageView {
    public String name;
    public int width;
    public int height;
    public int start;
    public int end;
    public String content;
    public String describe;
}
