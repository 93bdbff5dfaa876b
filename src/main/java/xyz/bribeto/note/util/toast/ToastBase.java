/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package xyz.bribeto.note.util.toast;

public abstract class ToastBase {
}
