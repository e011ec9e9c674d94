/*
 * Turns the activity_ticket_summary layout into a FrameLayout root and 21 child views, among them
 * a ProgressBar with a counter label, pay and cancel buttons and a progress overlay. inflate
 * builds the view detached, adds it to parent only when asked, and passes it to bind, which calls
 * the private constructor where each lookup runs exactly once.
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import pl.tallarel.R;

/** View binding of layout/activity_ticket_summary.xml, in the form the Android Gradle plugin generates. */
public final class ActivityTicketSummaryBinding {
    private final FrameLayout rootView;
    public final ScrollView scrollView;
    public final ImageButton btnBack;
    public final ProgressBar ctrCounter;
    public final TextView lblCounter;
    public final TextView lblHighwayValue;
    public final TextView lblStartPointValue;
    public final TextView lblEndPointValue;
    public final TextView lblRouteLengthValue;
    public final TextView lblStartDateValue;
    public final TextView lblStartDateWarning;
    public final TextView lblEndDateValue;
    public final ImageView imgVehicle;
    public final TextView lblVehicleLicensePalte;
    public final LinearLayout vwPaymentMethod;
    public final ImageView imgPaymentMethod;
    public final TextView lblPaymentMethod;
    public final TextView lblPaymentMethodValue;
    public final TextView lblTotal;
    public final Button btnPay;
    public final Button btnCancel;
    public final FrameLayout vwProgressBar;

    /**
     * findViewById is generic, so every assignment casts to the field's declared type; a different
     * widget throws ClassCastException and an id absent from the tree leaves the field null.
     */
    private ActivityTicketSummaryBinding(View root) {
        // A root that is not a FrameLayout fails on this cast, before any child lookup.
        rootView = (FrameLayout) root;
        scrollView = root.findViewById(R.id.scroll_view);
        btnBack = root.findViewById(R.id.btn_back);
        ctrCounter = root.findViewById(R.id.ctr_counter);
        lblCounter = root.findViewById(R.id.lbl_counter);
        lblHighwayValue = root.findViewById(R.id.lbl_highway_value);
        lblStartPointValue = root.findViewById(R.id.lbl_start_point_value);
        lblEndPointValue = root.findViewById(R.id.lbl_end_point_value);
        lblRouteLengthValue = root.findViewById(R.id.lbl_route_length_value);
        lblStartDateValue = root.findViewById(R.id.lbl_start_date_value);
        lblStartDateWarning = root.findViewById(R.id.lbl_start_date_warning);
        lblEndDateValue = root.findViewById(R.id.lbl_end_date_value);
        imgVehicle = root.findViewById(R.id.img_vehicle);
        lblVehicleLicensePalte = root.findViewById(R.id.lbl_vehicle_license_palte);
        vwPaymentMethod = root.findViewById(R.id.vw_payment_method);
        imgPaymentMethod = root.findViewById(R.id.img_payment_method);
        lblPaymentMethod = root.findViewById(R.id.lbl_payment_method);
        lblPaymentMethodValue = root.findViewById(R.id.lbl_payment_method_value);
        lblTotal = root.findViewById(R.id.lbl_total);
        btnPay = root.findViewById(R.id.btn_pay);
        btnCancel = root.findViewById(R.id.btn_cancel);
        vwProgressBar = root.findViewById(R.id.vw_progress_bar);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityTicketSummaryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTicketSummaryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root and parent only lends
        // layout params; attaching is decided separately below.
        View root = inflater.inflate(R.layout.activity_ticket_summary, parent, false);
        // A true attachToParent needs a non-null parent, otherwise addView throws
        // NullPointerException; the one-argument inflate passes null and false.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Binding an already inflated view skips inflation and attachment entirely and goes straight
     * to the constructor's lookups.
     */
    public static ActivityTicketSummaryBinding bind(View rootView) {
        return new ActivityTicketSummaryBinding(rootView);
    }
}
