/*
 * Empty abstract class with no members, so subclasses inherit nothing from it.
 */
package xyz.bribeto.note.util;

public abstract class UtilsBase {
}
