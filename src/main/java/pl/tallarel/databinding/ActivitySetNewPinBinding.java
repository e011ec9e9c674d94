/*
 * Binds the activity_set_new_pin layout to six typed child views under a LinearLayout root: a back
 * image, a ProgressBar with a counter label, a title, a header and a fragment container. The
 * one-argument inflate forwards a null parent and false, so the view starts detached and the
 * caller must place getRoot itself.
 */
package pl.tallarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import pl.tallarel.R;

public final class ActivitySetNewPinBinding {
  private final LinearLayout rootView;
  public final ImageView btnBack;
  public final ProgressBar ctrCounter;
  public final TextView lblCounter;
  public final TextView lblTitle;
  public final FrameLayout vwFragmentContainer;
  public final LinearLayout vwHeader;

  private ActivitySetNewPinBinding(LinearLayout rootView, ImageView btnBack, ProgressBar ctrCounter,
      TextView lblCounter, TextView lblTitle, FrameLayout vwFragmentContainer, LinearLayout vwHeader) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ctrCounter = ctrCounter;
    this.lblCounter = lblCounter;
    this.lblTitle = lblTitle;
    this.vwFragmentContainer = vwFragmentContainer;
    this.vwHeader = vwHeader;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySetNewPinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySetNewPinBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's own root rather than parent,
    // which bind needs for its LinearLayout cast, and a non-null parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.activity_set_new_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySetNewPinBinding bind(View rootView) {
    // Each child is looked up under the root and cast to its declared widget type; a wrong type
    // fails here with ClassCastException, and a missing id leaves that field null.
    return new ActivitySetNewPinBinding((LinearLayout) rootView,
        (ImageView) rootView.findViewById(R.id.btn_back),
        (ProgressBar) rootView.findViewById(R.id.ctr_counter),
        (TextView) rootView.findViewById(R.id.lbl_counter),
        (TextView) rootView.findViewById(R.id.lbl_title),
        (FrameLayout) rootView.findViewById(R.id.vw_fragment_container),
        (LinearLayout) rootView.findViewById(R.id.vw_header));
  }
}
