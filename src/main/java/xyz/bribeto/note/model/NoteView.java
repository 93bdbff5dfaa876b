/*
 * Plain data holder for a view entry: name, description, int type, start/end positions, width,
 * height and content string, all public.
 */
package xyz.bribeto.note.model;

public class NoteView {
    public String name;
    public String describe;
    public int type;
    public int start;
    public int end;
    public int width;
    public int height;
    public String content;
}
