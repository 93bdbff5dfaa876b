/*
 * Static helper that builds a new platform CloseGuard on every call.
 */
package app.resource;

import android.util.CloseGuard;

public abstract class CloseGuardFactory {

    public static CloseGuard createCloseGuard() {
        return new CloseGuard();
    }

}
