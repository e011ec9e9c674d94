// Stand-in for android-maps-extensions' SupportMapFragment (Google Play services' map can't run here):
// an androidx Fragment with a plain view whose map is ready at once.
package com.androidmapsextensions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xffe8eef2);
        return view;
    }

    public void getExtendedMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
