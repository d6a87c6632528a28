/*
 * Plain holder for an ad's id and platform strings, extended by InterAdJsonV10 and referenced from
 * ContentSettingJsonV10 for search screens.
 */
package com.lansalio.one2tap.common.v10.json;

public class AdJsonV10 {

	protected String adId;

	protected String platform;

    /**
     * The empty constructor leaves both fields null until the setters fill them.
     */
    public AdJsonV10() {
        super();
    }

    public String getAdId() {
		return this.adId;
	}

	public String getPlatform() {
		return this.platform;
	}

	public void setAdId(final String adId) {
		this.adId = adId;
	}

	public void setPlatform(final String platform) {
		this.platform = platform;
	}

	@Override
	public String toString() {
		return "AdJsonV10 [adId=" + this.adId + ", platform=" + this.platform + "]";
	}

	public AdJsonV10(String adId, String platform) {
		this.adId = adId;
		this.platform = platform;
	}
}
