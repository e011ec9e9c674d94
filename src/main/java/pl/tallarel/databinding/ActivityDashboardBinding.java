/*
 * Turns the activity_dashboard layout into typed fields for a pay button, a bottom navigation bar,
 * a fragment container and a progress overlay. inflate always inflates with attachToRoot false, so
 * the returned view is the layout root and not parent, then adds that root to parent only when
 * attachToParent is true. bind finds each child by id, casts it to its declared type and casts the
 * root to FrameLayout.
 */
package pl.tallarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import pl.tallarel.R;

public final class ActivityDashboardBinding {
  private final FrameLayout rootView;
  public final Button btnPay;
  public final BottomNavigationView ctrBottomNavigationView;
  public final FrameLayout vwFragmentContainer;
  public final FrameLayout vwProgressBar;

  private ActivityDashboardBinding(FrameLayout rootView, Button btnPay,
      BottomNavigationView ctrBottomNavigationView, FrameLayout vwFragmentContainer,
      FrameLayout vwProgressBar) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.ctrBottomNavigationView = ctrBottomNavigationView;
    this.vwFragmentContainer = vwFragmentContainer;
    this.vwProgressBar = vwProgressBar;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityDashboardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, where a null parent throws NullPointerException;
      // the one-argument inflate passes null and false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDashboardBinding bind(View rootView) {
    // An id missing from the tree yields a null field instead of an error here, while a widget of
    // the wrong type throws ClassCastException.
    return new ActivityDashboardBinding((FrameLayout) rootView,
        (Button) rootView.findViewById(R.id.btn_pay),
        (BottomNavigationView) rootView.findViewById(R.id.ctr_bottom_navigation_view),
        (FrameLayout) rootView.findViewById(R.id.vw_fragment_container),
        (FrameLayout) rootView.findViewById(R.id.vw_progress_bar));
  }
}
