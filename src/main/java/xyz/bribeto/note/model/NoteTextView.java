/*
 * Holds one text string with two int positions, start and end; all fields are public and the class
 * does no checking.
 */
package xyz.bribeto.note.model;

public class NoteTextView {
    public String content;
    public int start;
    public int end;
}
