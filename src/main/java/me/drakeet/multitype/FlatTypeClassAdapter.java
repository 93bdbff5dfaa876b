package me.drakeet.multitype;

public abstract class FlatTypeClassAdapter implements FlatTypeAdapter {

  /**
   * Ԩ returns the content unchanged, so the same object serves as both the item and what is passed
   * on.
   */
  @Override public Object Ԩ(Object content) {
    return content;
  }
}
