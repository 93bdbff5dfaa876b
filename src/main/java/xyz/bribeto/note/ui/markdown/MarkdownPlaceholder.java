/*
 * Empty abstract class in the markdown UI package, declaring no members at all.
 */
package xyz.bribeto.note.ui.markdown;

public abstract class MarkdownPlaceholder {
}
