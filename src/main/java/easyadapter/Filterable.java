/*
 * Declares an empty interface with no methods to implement.
 */
package easyadapter;

public interface Filterable {
}
