/*
 * Binds a screen layout to typed fields: the inflate methods build the view tree from
 * R.layout.activity_login3, and bind then looks up each required child by id, in one fixed order.
 * Each lookup result is checked before the next one runs. Only when every child is found does bind
 * call the private constructor, which stores the root and all children in final fields. A missing
 * child stops the lookups at that point, and bind throws instead of returning a partly filled
 * binding.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mad.minimalnote.R;

import de.hdodenhof.circleimageview.CircleImageView;

import xyz.bribeto.note.ui.widget.NoScrollWebview;

/**
 * Instances exist only through bind, reached directly or by way of inflate, so every field is
 * non-null once a caller holds an object.
 */
public final class ActivityLogin3Binding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to FrameLayout, so the layout's top-level view
   * must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final MaterialButton btnPayBottom;

  /**
   * The Lifetime, Monthly and Yearly fields form three parallel sets: a check ImageView, name,
   * price and desc TextViews, and a product ConstraintLayout for each suffix.
   */
  @NonNull
  public final ImageView checkLifetime;

  @NonNull
  public final ImageView checkMonthly;

  @NonNull
  public final ImageView checkYearly;

  @NonNull
  public final TextView descLifetime;

  @NonNull
  public final TextView descMonthly;

  @NonNull
  public final TextView descYearly;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final ImageView icHeart;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivHat;

  @NonNull
  public final FrameLayout layoutBox;

  @NonNull
  public final FrameLayout layoutStatusPay;

  @NonNull
  public final LinearLayout layoutStatusSuccess;

  @NonNull
  public final LinearLayout layoutWx;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView nameLifetime;

  @NonNull
  public final TextView nameMonthly;

  @NonNull
  public final TextView nameYearly;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView priceLifetime;

  @NonNull
  public final TextView priceMonthly;

  @NonNull
  public final TextView priceYearly;

  @NonNull
  public final ConstraintLayout productLifetime;

  @NonNull
  public final ConstraintLayout productList;

  @NonNull
  public final ConstraintLayout productMonthly;

  @NonNull
  public final ConstraintLayout productYearly;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvPrivate;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvVipTerm;

  /**
   * Typed as a plain View, so the lookup accepts whatever view class carries R.id.view in the
   * layout.
   */
  @NonNull
  public final View view;

  /**
   * Declared as the custom NoScrollWebview class, so the view with R.id.webview must be that class
   * or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final NoScrollWebview webview;

  /**
   * Only stores the references it is given and does no lookups or checks; the argument order must
   * match the call at the end of bind.
   */
  private ActivityLogin3Binding(@NonNull FrameLayout root, @NonNull TextView btnPay,
      @NonNull MaterialButton btnPayBottom, @NonNull ImageView checkLifetime,
      @NonNull ImageView checkMonthly, @NonNull ImageView checkYearly,
      @NonNull TextView descLifetime, @NonNull TextView descMonthly, @NonNull TextView descYearly,
      @NonNull ImageView icClose, @NonNull ImageView icHeart, @NonNull CircleImageView ivAvatar,
      @NonNull ImageView ivHat, @NonNull FrameLayout layoutBox,
      @NonNull FrameLayout layoutStatusPay, @NonNull LinearLayout layoutStatusSuccess,
      @NonNull LinearLayout layoutWx, @NonNull TextView login, @NonNull TextView nameLifetime,
      @NonNull TextView nameMonthly, @NonNull TextView nameYearly, @NonNull TextView nickname,
      @NonNull TextView priceLifetime, @NonNull TextView priceMonthly,
      @NonNull TextView priceYearly, @NonNull ConstraintLayout productLifetime,
      @NonNull ConstraintLayout productList, @NonNull ConstraintLayout productMonthly,
      @NonNull ConstraintLayout productYearly, @NonNull NestedScrollView scrollView,
      @NonNull TextView textView, @NonNull TextView tvPrivate, @NonNull TextView tvRestore,
      @NonNull TextView tvTerm, @NonNull TextView tvVipTerm, @NonNull View view,
      @NonNull NoScrollWebview webview) {
    this.root = root;
    this.btnPay = btnPay;
    this.btnPayBottom = btnPayBottom;
    this.checkLifetime = checkLifetime;
    this.checkMonthly = checkMonthly;
    this.checkYearly = checkYearly;
    this.descLifetime = descLifetime;
    this.descMonthly = descMonthly;
    this.descYearly = descYearly;
    this.icClose = icClose;
    this.icHeart = icHeart;
    this.ivAvatar = ivAvatar;
    this.ivHat = ivHat;
    this.layoutBox = layoutBox;
    this.layoutStatusPay = layoutStatusPay;
    this.layoutStatusSuccess = layoutStatusSuccess;
    this.layoutWx = layoutWx;
    this.login = login;
    this.nameLifetime = nameLifetime;
    this.nameMonthly = nameMonthly;
    this.nameYearly = nameYearly;
    this.nickname = nickname;
    this.priceLifetime = priceLifetime;
    this.priceMonthly = priceMonthly;
    this.priceYearly = priceYearly;
    this.productLifetime = productLifetime;
    this.productList = productList;
    this.productMonthly = productMonthly;
    this.productYearly = productYearly;
    this.scrollView = scrollView;
    this.textView = textView;
    this.tvPrivate = tvPrivate;
    this.tvRestore = tvRestore;
    this.tvTerm = tvTerm;
    this.tvVipTerm = tvVipTerm;
    this.view = view;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the stored FrameLayout itself, not a copy, so callers can pass it straight to
    // setContentView or add it to a parent.
    return root;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching, so the root gets no
   * layout params from a parent.
   */
  @NonNull
  public static ActivityLogin3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView on
   * it.
   */
  @NonNull
  public static ActivityLogin3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching, because with true the inflater would return the
    // parent rather than the layout's own root, and bind needs that root. A non-null parent still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_login3, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation gives the same tree as letting the inflater attach,
      // while keeping the layout's root as the value that goes to bind.
      parent.addView(root);
    }
    // Any missing child makes bind throw here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids, such as a view from setContentView
   * or an inflated layout. It does not inflate anything itself.
   */
  @NonNull
  public static ActivityLogin3Binding bind(@NonNull View rootView) {
    // Set just before each lookup, so when the labeled block is left early it holds the id of the
    // first child that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so control drops
    // to the error code below with id still naming that child.
    missingId: {
      id = R.id.btn_pay;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the id. The generic return type is narrowed to TextView by the assignment.
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btn_pay_bottom;
      MaterialButton btnPayBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnPayBottom == null) {
        break missingId;
      }

      id = R.id.checkLifetime;
      ImageView checkLifetime = ViewBindings.findChildViewById(rootView, id);
      if (checkLifetime == null) {
        break missingId;
      }

      id = R.id.checkMonthly;
      ImageView checkMonthly = ViewBindings.findChildViewById(rootView, id);
      if (checkMonthly == null) {
        break missingId;
      }

      id = R.id.checkYearly;
      ImageView checkYearly = ViewBindings.findChildViewById(rootView, id);
      if (checkYearly == null) {
        break missingId;
      }

      id = R.id.descLifetime;
      TextView descLifetime = ViewBindings.findChildViewById(rootView, id);
      if (descLifetime == null) {
        break missingId;
      }

      id = R.id.descMonthly;
      TextView descMonthly = ViewBindings.findChildViewById(rootView, id);
      if (descMonthly == null) {
        break missingId;
      }

      id = R.id.descYearly;
      TextView descYearly = ViewBindings.findChildViewById(rootView, id);
      if (descYearly == null) {
        break missingId;
      }

      id = R.id.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.ic_heart;
      ImageView icHeart = ViewBindings.findChildViewById(rootView, id);
      if (icHeart == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_hat;
      ImageView ivHat = ViewBindings.findChildViewById(rootView, id);
      if (ivHat == null) {
        break missingId;
      }

      id = R.id.layout_box;
      FrameLayout layoutBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutBox == null) {
        break missingId;
      }

      id = R.id.layout_status_pay;
      FrameLayout layoutStatusPay = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatusPay == null) {
        break missingId;
      }

      id = R.id.layout_status_success;
      LinearLayout layoutStatusSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatusSuccess == null) {
        break missingId;
      }

      id = R.id.layout_wx;
      LinearLayout layoutWx = ViewBindings.findChildViewById(rootView, id);
      if (layoutWx == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.nameLifetime;
      TextView nameLifetime = ViewBindings.findChildViewById(rootView, id);
      if (nameLifetime == null) {
        break missingId;
      }

      id = R.id.nameMonthly;
      TextView nameMonthly = ViewBindings.findChildViewById(rootView, id);
      if (nameMonthly == null) {
        break missingId;
      }

      id = R.id.nameYearly;
      TextView nameYearly = ViewBindings.findChildViewById(rootView, id);
      if (nameYearly == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.priceLifetime;
      TextView priceLifetime = ViewBindings.findChildViewById(rootView, id);
      if (priceLifetime == null) {
        break missingId;
      }

      id = R.id.priceMonthly;
      TextView priceMonthly = ViewBindings.findChildViewById(rootView, id);
      if (priceMonthly == null) {
        break missingId;
      }

      id = R.id.priceYearly;
      TextView priceYearly = ViewBindings.findChildViewById(rootView, id);
      if (priceYearly == null) {
        break missingId;
      }

      id = R.id.productLifetime;
      ConstraintLayout productLifetime = ViewBindings.findChildViewById(rootView, id);
      if (productLifetime == null) {
        break missingId;
      }

      id = R.id.productList;
      ConstraintLayout productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.productMonthly;
      ConstraintLayout productMonthly = ViewBindings.findChildViewById(rootView, id);
      if (productMonthly == null) {
        break missingId;
      }

      id = R.id.productYearly;
      ConstraintLayout productYearly = ViewBindings.findChildViewById(rootView, id);
      if (productYearly == null) {
        break missingId;
      }

      // This id constant comes from the com.yalantis.ucrop library's R class rather than the app's
      // own R; it is still just an int resource id matched against the views in this layout.
      id = com.yalantis.ucrop.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvPrivate;
      TextView tvPrivate = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivate == null) {
        break missingId;
      }

      id = R.id.tvRestore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tvTerm;
      TextView tvTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      id = R.id.tvVipTerm;
      TextView tvVipTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTerm == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.webview;
      NoScrollWebview webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only after all thirty-six lookups succeed. The cast of rootView to FrameLayout
      // throws ClassCastException if the root is some other view class.
      return new ActivityLogin3Binding((FrameLayout) rootView, btnPay, btnPayBottom, checkLifetime,
          checkMonthly, checkYearly, descLifetime, descMonthly, descYearly, icClose, icHeart,
          ivAvatar, ivHat, layoutBox, layoutStatusPay, layoutStatusSuccess, layoutWx, login,
          nameLifetime, nameMonthly, nameYearly, nickname, priceLifetime, priceMonthly, priceYearly,
          productLifetime, productList, productMonthly, productYearly, scrollView, textView,
          tvPrivate, tvRestore, tvTerm, tvVipTerm, view, webview);
    }
    // Converts the failed id into its full resource name in package:type/entry form. For example,
    // if btn_pay were absent, the name would end in id/btn_pay.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException with the resource name attached, so the
    // first missing child is named in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
