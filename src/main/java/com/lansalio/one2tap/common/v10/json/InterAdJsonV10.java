/*
 * An AdJsonV10 with two extra ints, firstPosition and interval, both 0 until set.
 */
package com.lansalio.one2tap.common.v10.json;

public class InterAdJsonV10 extends AdJsonV10 {
	
	protected int firstPosition;
	
	protected int interval;

	public int getFirstPosition() {
		return firstPosition;
	}

	public int getInterval() {
		return interval;
	}

	public void setFirstPosition(int firstPosition) {
		this.firstPosition = firstPosition;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	@Override
	public String toString() {
		// Reads the inherited adId and platform directly, since they are protected in AdJsonV10.
		return "InterAdJsonV10 [firstPosition=" + firstPosition + ", interval=" + interval + ", adId=" + adId
				+ ", platform=" + platform + "]";
	}

	
}
