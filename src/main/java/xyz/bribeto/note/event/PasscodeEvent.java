/*
 * Pairs an enabled switch with a passcode; the constructor takes enabled first.
 */
package xyz.bribeto.note.event;

public class PasscodeEvent {
    public String passcode;
    public boolean enabled;

    public PasscodeEvent(boolean enabled, String passcode) {
        this.passcode = passcode;
        this.enabled = enabled;
    }
}
