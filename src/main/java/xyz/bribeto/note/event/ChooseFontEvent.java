/*
 * Carries an optional Font; the no-argument constructor leaves it null, so getFont callers must
 * handle null.
 */
package xyz.bribeto.note.event;

import xyz.bribeto.note.model.Font;

public class ChooseFontEvent{
    private Font font;

    public ChooseFontEvent() {
    }

    public ChooseFontEvent(Font font){
        this.font = font;
    }

    public Font getFont() {
        return font;
    }
}
