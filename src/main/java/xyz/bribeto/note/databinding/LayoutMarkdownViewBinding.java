/*
 * Implements ViewBinding for a layout whose root is a MarkdownPreviewView; getRoot returns it from
 * rootView without a cast.
 */
package xyz.bribeto.note.databinding;

import androidx.viewbinding.ViewBinding;

import xyz.bribeto.note.ui.markdown.MarkdownPreviewView;

@SuppressWarnings("all")
public final class LayoutMarkdownViewBinding implements ViewBinding {
  private MarkdownPreviewView rootView;


  @Override
  public MarkdownPreviewView getRoot() {
    return rootView;
  }
}
