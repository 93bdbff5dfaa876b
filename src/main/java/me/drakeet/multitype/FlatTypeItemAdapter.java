package me.drakeet.multitype;

/**
 * Subclasses get onFlattenClass for free, keyed on each item's runtime class.
 */
public abstract class FlatTypeItemAdapter implements FlatTypeAdapter {

  @Override
  public Class onFlattenClass(Object content) {
    // A null content throws NullPointerException here, and a subclass instance yields its own
    // class rather than a parent type.
    return content.getClass();
  }
}
