/*
 * Holds one inflated layout's LinearLayout root and its required tv_text TextView in final fields.
 * The inflate overloads feed bind, which looks the text view up once, so callers reuse the fields
 * instead of searching the tree again.
 */
package com.ys.peaswalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ys.peaswalk.R;

public final class ComXjhMrqbUiBpbmxa0ActivityDnhgafb31Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvText;

  private ComXjhMrqbUiBpbmxa0ActivityDnhgafb31Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComXjhMrqbUiBpbmxa0ActivityDnhgafb31Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComXjhMrqbUiBpbmxa0ActivityDnhgafb31Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the optional parent contributes layout parameters and the
    // add below occurs once at most; setting attachToParent without a parent throws at addView.
    View root = inflater.inflate(R.layout._com_xjh_mrqb_ui_bpbmxa0_activity_dnhgafb31, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComXjhMrqbUiBpbmxa0ActivityDnhgafb31Binding bind(@NonNull View rootView) {
    TextView tvText = rootView.findViewById(R.id.tv_text);
    // If the lookup finds nothing, bind throws and includes the tv_text resource name.
    if (tvText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_text)));
    }

    // Requires the root view to be a LinearLayout; otherwise the cast throws.
    return new ComXjhMrqbUiBpbmxa0ActivityDnhgafb31Binding((LinearLayout) rootView, tvText);
  }
}
