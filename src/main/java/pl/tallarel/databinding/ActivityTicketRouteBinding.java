/*
 * Turns the activity_ticket_route layout into a LinearLayout root and 21 child views looked up by
 * id, with separate button fields for the map-prefixed and list-prefixed controls. inflate builds
 * the view detached, adds it to parent only when attachToParent is true and hands it to bind,
 * whose constructor performs every lookup once.
 */
package pl.tallarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import pl.tallarel.R;

/** View binding of layout/activity_ticket_route.xml, in the form the Android Gradle plugin generates. */
public final class ActivityTicketRouteBinding {
    private final LinearLayout rootView;
    public final ImageButton btnBack;
    public final TextView btnMap;
    public final TextView btnList;
    /**
     * Typed as plain View, so whatever widget carries vw_map is accepted without a
     * ClassCastException.
     */
    public final View vwMap;
    public final TextView vwSelectFirstTip;
    public final TextView vwSelectLastTip;
    public final Button btnMapSelectClosest;
    public final LinearLayout vwRouteBottom;
    public final TextView lblStartPointMsg2;
    public final TextView lblLastPointMsg2;
    public final Button btnMapChangeDirection;
    public final Button btnReset;
    public final Button btnMapNext;
    public final LinearLayout vwList;
    public final TextView lblRouteStartPoint;
    public final TextView lblRouteEndPoint;
    public final ScrollView vwScrollView;
    public final LinearLayout vwRouteContainer;
    public final Button btnListSelectClosest;
    public final Button btnListChangeDirection;
    public final Button btnListNext;

    /**
     * Each generic findViewById result is cast to its field's type on assignment: a mismatched
     * widget throws ClassCastException, while a missing id just leaves the field null.
     */
    private ActivityTicketRouteBinding(View root) {
        // The root must be a LinearLayout; any other view fails on this cast before the lookups
        // below.
        rootView = (LinearLayout) root;
        btnBack = root.findViewById(R.id.btn_back);
        btnMap = root.findViewById(R.id.btn_map);
        btnList = root.findViewById(R.id.btn_list);
        vwMap = root.findViewById(R.id.vw_map);
        vwSelectFirstTip = root.findViewById(R.id.vw_select_first_tip);
        vwSelectLastTip = root.findViewById(R.id.vw_select_last_tip);
        btnMapSelectClosest = root.findViewById(R.id.btn_map_select_closest);
        vwRouteBottom = root.findViewById(R.id.vw_route_bottom);
        lblStartPointMsg2 = root.findViewById(R.id.lbl_start_point_msg2);
        lblLastPointMsg2 = root.findViewById(R.id.lbl_last_point_msg2);
        btnMapChangeDirection = root.findViewById(R.id.btn_map_change_direction);
        btnReset = root.findViewById(R.id.btn_reset);
        btnMapNext = root.findViewById(R.id.btn_map_next);
        vwList = root.findViewById(R.id.vw_list);
        lblRouteStartPoint = root.findViewById(R.id.lbl_route_start_point);
        lblRouteEndPoint = root.findViewById(R.id.lbl_route_end_point);
        vwScrollView = root.findViewById(R.id.vw_scroll_view);
        vwRouteContainer = root.findViewById(R.id.vw_route_container);
        btnListSelectClosest = root.findViewById(R.id.btn_list_select_closest);
        btnListChangeDirection = root.findViewById(R.id.btn_list_change_direction);
        btnListNext = root.findViewById(R.id.btn_list_next);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTicketRouteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTicketRouteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root rather than parent, which the
        // constructor's LinearLayout cast depends on; attaching, if asked, happens on the next
        // line.
        View root = inflater.inflate(R.layout.activity_ticket_route, parent, false);
        // With attachToParent true a null parent throws NullPointerException; the one-argument
        // inflate avoids this by passing null and false.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityTicketRouteBinding bind(View rootView) {
        return new ActivityTicketRouteBinding(rootView);
    }
}
