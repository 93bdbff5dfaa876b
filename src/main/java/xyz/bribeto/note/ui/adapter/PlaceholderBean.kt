/*
 * Empty marker type for placeholder rows in a multi-type list.
 */
package xyz.bribeto.note.ui.adapter

class PlaceholderBean
