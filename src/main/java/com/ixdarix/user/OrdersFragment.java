/*
 * Orders tab; it only inflates its layout, passing false because the fragment manager attaches the
 * view to the container.
 */
package com.ixdarix.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixdarix.R;

public class OrdersFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_orders, container, false);
    }
}
