/*
 * Inherits everything from DesktopWidget and adds no members of its own.
 */
package xyz.bribeto.note.ui.widget;

public class DesktopColorWidget extends DesktopWidget {
}
