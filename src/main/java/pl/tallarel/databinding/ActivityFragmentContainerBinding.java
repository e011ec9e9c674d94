/*
 * Wraps the activity_fragment_container layout, whose root FrameLayout is itself the fragment
 * container. inflate builds the view detached, adds it to parent only when attachToParent is true,
 * and passes it to bind, which does no lookups at all.
 */
package pl.tallarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import pl.tallarel.R;

public final class ActivityFragmentContainerBinding {
  private final FrameLayout rootView;
  public final FrameLayout vwFragmentContainer;

  private ActivityFragmentContainerBinding(FrameLayout rootView, FrameLayout vwFragmentContainer) {
    this.rootView = rootView;
    this.vwFragmentContainer = vwFragmentContainer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityFragmentContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFragmentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFragmentContainerBinding bind(View rootView) {
    // No findViewById is needed: the container is the root, so vwFragmentContainer and getRoot
    // return the same view.
    FrameLayout vwFragmentContainer = (FrameLayout) rootView;
    return new ActivityFragmentContainerBinding((FrameLayout) rootView, vwFragmentContainer);
  }
}
