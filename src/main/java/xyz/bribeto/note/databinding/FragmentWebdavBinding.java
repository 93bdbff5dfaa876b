/*
 * Gives typed access to a LinearLayout root and seven child views found under it: four ImageViews
 * and three TextInputEditText fields. The only way to build an instance is bind. It looks each
 * child up by id in a fixed order and hands all seven to the private constructor. The class has no
 * inflate method, so the caller must inflate the layout and pass its root in.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.mad.minimalnote.R;

public final class FragmentWebdavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkPwd;

  @NonNull
  public final ImageView checkUrl;

  @NonNull
  public final ImageView checkUsername;

  @NonNull
  public final TextInputEditText etPwd;

  @NonNull
  public final TextInputEditText etUrl;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final ImageView fillUrlTip;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the constructor only stores them.
   */
  private FragmentWebdavBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkPwd,
      @NonNull ImageView checkUrl, @NonNull ImageView checkUsername,
      @NonNull TextInputEditText etPwd, @NonNull TextInputEditText etUrl,
      @NonNull TextInputEditText etUsername, @NonNull ImageView fillUrlTip) {
    this.rootView = rootView;
    this.checkPwd = checkPwd;
    this.checkUrl = checkUrl;
    this.checkUsername = checkUsername;
    this.etPwd = etPwd;
    this.etUrl = etUrl;
    this.etUsername = etUsername;
    this.fillUrlTip = fillUrlTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding or throws; it never returns null. For example, if check_pwd and check_url
   * are found but check_username is not, id still holds R.id.check_username and the exception
   * names that resource.
   */
  @NonNull
  public static FragmentWebdavBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.check_pwd;
      // The typed assignment casts the result, so a view that has this id but is not an ImageView
      // throws ClassCastException rather than taking the missing-id path.
      ImageView checkPwd = ViewBindings.findChildViewById(rootView, id);
      if (checkPwd == null) {
        break missingId;
      }

      id = R.id.check_url;
      ImageView checkUrl = ViewBindings.findChildViewById(rootView, id);
      if (checkUrl == null) {
        break missingId;
      }

      id = R.id.check_username;
      ImageView checkUsername = ViewBindings.findChildViewById(rootView, id);
      if (checkUsername == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      TextInputEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_url;
      TextInputEditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.fill_url_tip;
      ImageView fillUrlTip = ViewBindings.findChildViewById(rootView, id);
      if (fillUrlTip == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root that is not a
      // LinearLayout is reported as ClassCastException, never as a missing id.
      return new FragmentWebdavBinding((LinearLayout) rootView, checkPwd, checkUrl, checkUsername,
          etPwd, etUrl, etUsername, fillUrlTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
