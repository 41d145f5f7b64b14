/*
 * Parcelable creator that rebuilds JshopCoupon objects from a Parcel and allocates typed
 * JshopCoupon arrays.
 */
package com.jd.lib.bing;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		// Uses JshopCoupon's two-argument constructor, passing a zero byte as the second argument.
		return new JshopCoupon(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new JshopCoupon[size];
	}
}
