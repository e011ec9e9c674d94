/*
 * Turns the activity_ticket_buy_again layout into one object holding its FrameLayout root and 21
 * child views found by id. inflate always inflates unattached, optionally adds the root to parent,
 * then hands it to bind, which only calls the private constructor. Every lookup happens once
 * inside that constructor, so callers read the final fields repeatedly without searching the tree
 * again.
 */
package pl.tallarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import pl.tallarel.R;

/** View binding of layout/activity_ticket_buy_again.xml, in the form the Android Gradle plugin generates. */
public final class ActivityTicketBuyAgainBinding {
    private final FrameLayout rootView;
    public final ScrollView scrollView;
    public final ImageButton btnBack;
    public final TextView lblHighwayValue;
    public final TextView lblStartPointValue;
    public final TextView lblEndPointValue;
    public final TextView lblRouteLengthValue;
    public final TextView lblStartPointMsg2;
    public final TextView lblLastPointMsg2;
    public final Button btnChangeDirectionRoute;
    public final TextView vwRoutePreview;
    public final TextView btnNow;
    public final TextView btnPlan;
    public final TextView lblCurrentDate;
    public final LinearLayout vwSelectedDateTime;
    public final TextView lblSelectedDateAndTime;
    public final TextView lblPastDateWarning;
    public final LinearLayout vwVehicle;
    public final ImageView imgVehicle;
    public final TextView lblVehicleLicensePalte;
    public final Button btnNext;
    public final FrameLayout vwProgressBar;

    /**
     * findViewById is generic, so each assignment casts to the field's declared type: a widget of
     * another type throws ClassCastException, and an id absent from this tree leaves the field
     * null.
     */
    private ActivityTicketBuyAgainBinding(View root) {
        // The root must be a FrameLayout; bind on any other view fails on this cast before any
        // lookup runs.
        rootView = (FrameLayout) root;
        scrollView = root.findViewById(R.id.scroll_view);
        btnBack = root.findViewById(R.id.btn_back);
        lblHighwayValue = root.findViewById(R.id.lbl_highway_value);
        lblStartPointValue = root.findViewById(R.id.lbl_start_point_value);
        lblEndPointValue = root.findViewById(R.id.lbl_end_point_value);
        lblRouteLengthValue = root.findViewById(R.id.lbl_route_length_value);
        lblStartPointMsg2 = root.findViewById(R.id.lbl_start_point_msg2);
        lblLastPointMsg2 = root.findViewById(R.id.lbl_last_point_msg2);
        btnChangeDirectionRoute = root.findViewById(R.id.btn_change_direction_route);
        vwRoutePreview = root.findViewById(R.id.vw_route_preview);
        btnNow = root.findViewById(R.id.btn_now);
        btnPlan = root.findViewById(R.id.btn_plan);
        lblCurrentDate = root.findViewById(R.id.lbl_current_date);
        vwSelectedDateTime = root.findViewById(R.id.vw_selected_date_time);
        lblSelectedDateAndTime = root.findViewById(R.id.lbl_selected_date_and_time);
        lblPastDateWarning = root.findViewById(R.id.lbl_past_date_warning);
        vwVehicle = root.findViewById(R.id.vw_vehicle);
        imgVehicle = root.findViewById(R.id.img_vehicle);
        lblVehicleLicensePalte = root.findViewById(R.id.lbl_vehicle_license_palte);
        btnNext = root.findViewById(R.id.btn_next);
        vwProgressBar = root.findViewById(R.id.vw_progress_bar);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityTicketBuyAgainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTicketBuyAgainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from it
        // without adding the view, and keeps the returned view the layout root that the
        // constructor casts.
        View root = inflater.inflate(R.layout.activity_ticket_buy_again, parent, false);
        // A true attachToParent with a null parent throws NullPointerException; the one-argument
        // inflate passes null and false, so it never reaches addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityTicketBuyAgainBinding bind(View rootView) {
        return new ActivityTicketBuyAgainBinding(rootView);
    }
}
