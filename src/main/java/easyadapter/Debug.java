/*
 * Holds one global flag that switches on create and bind timing in EasyAdapter.
 */
package easyadapter;

public class Debug {
    public static boolean enabled;
}
