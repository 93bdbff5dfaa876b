/*
 * Wires the backup settings view tree, with its LinearLayout root, into a binding that exposes two
 * label texts, eight interval buttons, a drag handle, a MaterialButtonToggleGroup, a Slider and a
 * text showing its value. bind performs fourteen ID lookups and aborts with a NullPointerException
 * at the first absent one. It then passes the root twice to the private constructor: once as the
 * private root behind getRoot, and once as the public rootLayout. The two fields therefore always
 * refer to the same LinearLayout.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.slider.Slider;
import com.mad.minimalnote.R;

import xyz.bribeto.note.ui.widget.DragHandleView;

public final class FragmentBackupSettingBinding implements ViewBinding {
    @Override public LinearLayout getRoot() {
      return root;
    }
  
    private final LinearLayout root;
    /**
     * Bound to ID backupLimit, a separate view from limitValueText, which uses ID tvLimit.
     */
    public final TextView limitText;
    public final TextView minGapText;
    /**
     * Each of the eight buttons is found by its own ID, from btn_day_1 to btn_min_30,
     * independently of gapLayout. The binding never checks that the buttons sit inside that toggle
     * group.
     */
    public final Button day1Button;
    public final Button day3Button;
    public final Button day7Button;
    public final Button hour1Button;
    public final Button hour12Button;
    public final Button hour8Button;
    public final Button min10Button;
    public final Button min30Button;
    public final DragHandleView dragHandle;
    /**
     * Found by ID gapLayout and typed as MaterialButtonToggleGroup, so a layout that declares a
     * different class there fails the assignment with ClassCastException.
     */
    public final MaterialButtonToggleGroup gapLayout;
    /**
     * Not looked up by ID: it holds the very view passed to bind, the same reference getRoot
     * returns.
     */
    public final LinearLayout rootLayout;
    /**
     * Bound to ID slideLimit; this class never updates limitValueText from it.
     */
    public final Slider limitSlider;
    public final TextView limitValueText;
    private FragmentBackupSettingBinding(LinearLayout root, TextView limitText, TextView minGapText,
        Button day1Button, Button day3Button, Button day7Button, Button hour1Button,
        Button hour12Button, Button hour8Button, Button min10Button, Button min30Button,
        DragHandleView dragHandle, MaterialButtonToggleGroup gapLayout, LinearLayout rootLayout,
        Slider limitSlider, TextView limitValueText) {
           this.root = root;
           this.limitText = limitText;
           this.minGapText = minGapText;
           this.day1Button = day1Button;
           this.day3Button = day3Button;
           this.day7Button = day7Button;
           this.hour1Button = hour1Button;
           this.hour12Button = hour12Button;
           this.hour8Button = hour8Button;
           this.min10Button = min10Button;
           this.min30Button = min30Button;
           this.dragHandle = dragHandle;
           this.gapLayout = gapLayout;
           this.rootLayout = rootLayout;
           this.limitSlider = limitSlider;
           this.limitValueText = limitValueText;
    }
    

    /**
     * The first twelve lookups run before the root cast. For a wrong-typed root that also lacks
     * drag_handle, the NullPointerException comes first. Once gapLayout is found, the cast runs,
     * and a root that is not a LinearLayout fails with ClassCastException before slideLimit and
     * tvLimit are checked.
     */
    public static FragmentBackupSettingBinding bind(View view) {
      TextView limitText = ViewBindings.findChildViewById(view, R.id.backupLimit);
      if (limitText == null) {
          String resourceName = view.getResources().getResourceName(R.id.backupLimit);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TextView minGapText = ViewBindings.findChildViewById(view, R.id.backupMinGap);
      if (minGapText == null) {
          String resourceName = view.getResources().getResourceName(R.id.backupMinGap);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Button day1Button = ViewBindings.findChildViewById(view, R.id.btn_day_1);
      if (day1Button == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_day_1);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Button day3Button = ViewBindings.findChildViewById(view, R.id.btn_day_3);
      if (day3Button == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_day_3);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Button day7Button = ViewBindings.findChildViewById(view, R.id.btn_day_7);
      if (day7Button == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_day_7);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Button hour1Button = ViewBindings.findChildViewById(view, R.id.btn_hour_1);
      if (hour1Button == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_hour_1);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Button hour12Button = ViewBindings.findChildViewById(view, R.id.btn_hour_12);
      if (hour12Button == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_hour_12);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Button hour8Button = ViewBindings.findChildViewById(view, R.id.btn_hour_8);
      if (hour8Button == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_hour_8);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Button min10Button = ViewBindings.findChildViewById(view, R.id.btn_min_10);
      if (min10Button == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_min_10);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Button min30Button = ViewBindings.findChildViewById(view, R.id.btn_min_30);
      if (min30Button == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_min_30);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      DragHandleView dragHandle = ViewBindings.findChildViewById(view, R.id.drag_handle);
      if (dragHandle == null) {
          String resourceName = view.getResources().getResourceName(R.id.drag_handle);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      MaterialButtonToggleGroup gapLayout = ViewBindings.findChildViewById(view, R.id.gapLayout);
      if (gapLayout == null) {
          String resourceName = view.getResources().getResourceName(R.id.gapLayout);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // Unlike the other bindings here, this cast runs midway through bind, and its result is
      // passed below as both root and rootLayout.
      LinearLayout root = (LinearLayout) view;
      Slider limitSlider = ViewBindings.findChildViewById(view, R.id.slideLimit);
      if (limitSlider == null) {
          String resourceName = view.getResources().getResourceName(R.id.slideLimit);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TextView limitValueText = ViewBindings.findChildViewById(view, R.id.tvLimit);
      if (limitValueText == null) {
          String resourceName = view.getResources().getResourceName(R.id.tvLimit);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // The root layout is also exposed as a public field.
      return new FragmentBackupSettingBinding(
            root,
            limitText,
            minGapText,
            day1Button,
            day3Button,
            day7Button,
            hour1Button,
            hour12Button,
            hour8Button,
            min10Button,
            min30Button,
            dragHandle,
            gapLayout,
            root,
            limitSlider,
            limitValueText
      );
    }
}
