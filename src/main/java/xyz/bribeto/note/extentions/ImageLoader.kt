/*
 * Loads a URL into an ImageView with Glide; a null URL does nothing.
 */
package xyz.bribeto.note.extentions

import android.widget.ImageView

import com.bumptech.glide.Glide

import xyz.bribeto.note.NoteApp

fun ImageView.loadImage(url: String?) {
    url?.let {
        Glide.with(NoteApp.app).load(url).into(this)
    }
}
