/*
 * Empty abstract base type in the gallery package; it declares no members.
 */
package xyz.bribeto.note.ui.widget.gallery;

public abstract class AbstractGalleryBase {
}
