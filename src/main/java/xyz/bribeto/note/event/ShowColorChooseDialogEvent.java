/*
 * Field-less event; receivers act on its type alone, not on data.
 */
package xyz.bribeto.note.event;

public class ShowColorChooseDialogEvent {
}
