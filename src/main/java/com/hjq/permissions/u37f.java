/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.hjq.permissions;

public abstract class u37f {
}
