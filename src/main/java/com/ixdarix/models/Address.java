/*
 * A plain serializable record of one saved address, passed between screens as an intent extra and
 * shown by AddressAdapter.
 */
package com.ixdarix.models;

import java.io.Serializable;

/**
 * One saved address, as the address list API returns it.
 */
public class Address implements Serializable {
    public String id, name, phone, address, city, state, pincode;
    /** 1 for home, 2 for work. */
    public int type;
    public boolean is_default;
}
