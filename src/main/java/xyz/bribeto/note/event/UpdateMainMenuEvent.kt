/*
 * Holds no data, so only its type carries meaning when posted.
 */
package xyz.bribeto.note.event

class UpdateMainMenuEvent
