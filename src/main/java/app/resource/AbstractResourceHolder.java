/*
 * Declares an abstract class with no members, usable only as a base type.
 */
package app.resource;

public abstract class AbstractResourceHolder {
}
