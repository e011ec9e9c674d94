/*
 * Turns the view_ticket_route layout into a LinearLayout root and five child views found by id.
 * inflate creates the view detached, adds it to parent only when attachToParent is true, then bind
 * runs the constructor, where every lookup happens once.
 */
package pl.tallarel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import pl.tallarel.R;

/** View binding of layout/view_ticket_route.xml, in the form the Android Gradle plugin generates. */
public final class ViewTicketRouteBinding {
    private final LinearLayout rootView;
    /**
     * Despite the lbl prefix the field is an ImageView, so the layout's lbl_highway view must be
     * an ImageView or the constructor throws ClassCastException.
     */
    public final ImageView lblHighway;
    public final TextView lblOrigin;
    public final TextView lblDestination;
    public final TextView lblLicensePlateValue;
    public final Button btnBuyAgain;

    /**
     * A missing id leaves its field null, and a root that is not a LinearLayout fails on the first
     * cast.
     */
    private ViewTicketRouteBinding(View root) {
        rootView = (LinearLayout) root;
        lblHighway = root.findViewById(R.id.lbl_highway);
        lblOrigin = root.findViewById(R.id.lbl_origin);
        lblDestination = root.findViewById(R.id.lbl_destination);
        lblLicensePlateValue = root.findViewById(R.id.lbl_license_plate_value);
        btnBuyAgain = root.findViewById(R.id.btn_buy_again);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewTicketRouteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewTicketRouteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_ticket_route, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewTicketRouteBinding bind(View rootView) {
        return new ViewTicketRouteBinding(rootView);
    }
}
