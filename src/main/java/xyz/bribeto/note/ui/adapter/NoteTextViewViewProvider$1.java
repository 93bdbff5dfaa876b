package xyz.bribeto.note.ui.adapter;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import xyz.bribeto.note.ui.activity.CommonActivity;
import xyz.bribeto.note.ui.fragment.WebviewFragment;

/**
 * A clickable span whose click opens its url in WebviewFragment inside CommonActivity.
 */
class NoteTextViewViewProvider$1 extends ClickableSpan {
    String url;

    @Override
    public void onClick(@NonNull View view) {
        Bundle createArgs = WebviewFragment.Companion.createArguments(this.url);
        CommonActivity.startWithBundle(view.getContext(), WebviewFragment.class, createArgs);
    }
}
