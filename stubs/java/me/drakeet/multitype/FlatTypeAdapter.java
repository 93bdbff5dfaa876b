package me.drakeet.multitype;

import androidx.annotation.NonNull;

/**
 * Stand-in for MultiType 2's FlatTypeAdapter: for an item of a list, the class whose provider
 * shows it and the object that provider is given.
 */
public interface FlatTypeAdapter {

    @NonNull
    Class onFlattenClass(@NonNull Object item);

    @NonNull
    Object onFlattenItem(@NonNull Object item);
}
