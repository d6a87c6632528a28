/*
 * Top-level version document that MainSyncTask.run fetches from oneJsonUrl. The overall md5 gates
 * the whole sync, settingsMd5 and assetsVersion gate their own steps and are skipped when null,
 * and sections lists per-section checksums; run iterates sections directly, so it must be
 * non-null.
 */
package com.lansalio.one2tap.common.v10.json;

import java.util.List;

public class VersionTrackerJsonV10 {

	private String assetsVersion;
	private String md5;
	private String settingsMd5;
	private List<SectionVersionJsonV10> sections;

	public String getAssetsVersion() {
		return assetsVersion;
	}

	public String getMd5() {
		return md5;
	}

	public List<SectionVersionJsonV10> getSections() {
		return sections;
	}

	public String getSettingsMd5() {
		return settingsMd5;
	}

	public void setAssetsVersion(String assetsVersion) {
		this.assetsVersion = assetsVersion;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setSections(List<SectionVersionJsonV10> sections) {
		this.sections = sections;
	}

	public void setSettingsMd5(String settingsMd5) {
		this.settingsMd5 = settingsMd5;
	}

}
