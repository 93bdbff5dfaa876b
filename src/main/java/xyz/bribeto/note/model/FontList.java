/*
 * The list starts empty, and getData returns that same list, not a copy.
 */
package xyz.bribeto.note.model;

import java.util.ArrayList;
import java.util.List;

/**
 * fontlist.json: {"data": [font, ...]}.
 */
public class FontList {
    private List<Font> data = new ArrayList<>();

    public List<Font> getData() {
        return data;
    }
}
