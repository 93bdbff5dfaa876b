package me.drakeet.multitype;

public abstract class FlatTypeClassAdapter implements FlatTypeAdapter {

  /**
   * onFlattenItem returns the content unchanged, so the same object serves as both the item and what is passed
   * on.
   */
  @Override public Object onFlattenItem(Object content) {
    return content;
  }
}
