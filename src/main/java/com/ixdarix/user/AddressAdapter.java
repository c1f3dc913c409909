/*
 * Binds each Address in the list it holds to an item_address row: name, phone, a one-line address,
 * a type icon and a star marking the default. Taps change no data here. The star and delete taps
 * pass the address id to the owner's OnAddressAction, and the edit tap opens
 * AddressAddEditActivity with the whole Address as the "address" extra. The list is held by
 * reference, so the owner must notify the adapter after changing it.
 */
package com.ixdarix.user;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarix.R;
import com.ixdarix.models.Address;

import java.util.List;

/**
 * Rows of item_address over the list it is given; the activity changes that list in place.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {

    /**
     * The owning screen implements this, and each method receives Address.id, never a position.
     */
    public interface OnAddressAction {
        void onSetDefault(String addressId);
        void onDelete(String addressId);
    }

    private final Context context;
    private final List<Address> list;
    private final OnAddressAction action;

    public AddressAdapter(Context context, List<Address> list, OnAddressAction action) {
        this.context = context;
        this.list = list;
        this.action = action;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        Address a = list.get(position);
        h.tvName.setText(a.name);
        h.tvPhone.setText(a.phone);
        // Fields address A, city C, state S and pincode P show as "A, C, S - P". A null field
        // prints as "null".
        h.tvAddress.setText(a.address + ", " + a.city + ", " + a.state + " - " + a.pincode);
        // Any type other than 2, including 1 or an unset 0, shows the home icon.
        h.imgType.setImageResource(a.type == 2 ? R.drawable.icx_work : R.drawable.icx_home);
        h.imgStar.setImageResource(a.is_default ? R.drawable.icx_star_filled : R.drawable.icx_star_outline);
        // The default address has no action on its star.
        h.imgStar.setOnClickListener(a.is_default ? null : v -> action.onSetDefault(a.id));
        h.imgDelete.setOnClickListener(v -> action.onDelete(a.id));
        // The form sends its changes to the server, not to this list, so the row updates only when
        // the owner reloads.
        h.imgEdit.setOnClickListener(v ->
                context.startActivity(new Intent(context, AddressAddEditActivity.class).putExtra("address", a)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the child view lookups once per inflated row. Rows are recycled, so onBindViewHolder
     * resets every listener on each bind, including a null one on a default star, so a reused row
     * drops its old click.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvPhone, tvAddress;
        ImageView imgType, imgStar, imgEdit, imgDelete;

        Holder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tvName);
            tvPhone = v.findViewById(R.id.tvPhone);
            tvAddress = v.findViewById(R.id.tvAddress);
            imgType = v.findViewById(R.id.imgType);
            imgStar = v.findViewById(R.id.imgStar);
            imgEdit = v.findViewById(R.id.imgEdit);
            imgDelete = v.findViewById(R.id.imgDelete);
        }
    }
}
