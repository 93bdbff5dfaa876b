/*
 * Declares an empty abstract class that has no members and no behavior.
 */
package xyz.bribeto.note.ui.fragment;

public abstract class InsetsAnimationPlaceholder {
}
