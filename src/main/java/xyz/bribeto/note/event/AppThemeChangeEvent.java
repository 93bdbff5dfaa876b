/*
 * Empty event type; its arrival alone is the signal, with no data.
 */
package xyz.bribeto.note.event;

public class AppThemeChangeEvent {

}
