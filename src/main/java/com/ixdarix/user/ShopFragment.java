/*
 * Shop tab, shown first by the host; it only inflates its layout, letting the fragment manager
 * attach the view.
 */
package com.ixdarix.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixdarix.R;

public class ShopFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_shop, container, false);
    }
}
