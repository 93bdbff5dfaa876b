/*
 * Empty abstract class in the transition UI package, declaring no members.
 */
package xyz.bribeto.note.ui.transition;

public abstract class TransitionPlaceholder {
}
