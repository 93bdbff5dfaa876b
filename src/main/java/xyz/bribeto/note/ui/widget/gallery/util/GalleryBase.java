/*
 * Abstract class in the gallery util package that declares no fields or methods.
 */
package xyz.bribeto.note.ui.widget.gallery.util;

public abstract class GalleryBase {

}
