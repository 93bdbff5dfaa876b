/*
 * Login flag holder; with no setter, loggedIn stays false unless same-package code assigns it.
 */
package xyz.bribeto.note.event;

public class OnEvernoteLoginEvent {
    boolean loggedIn;

    public boolean getLoggedIn() {
        return loggedIn;
    }
}
