/*
 * Declares an empty object with no members, state or behavior.
 */
package xyz.bribeto.note.util

object OrderUtils
