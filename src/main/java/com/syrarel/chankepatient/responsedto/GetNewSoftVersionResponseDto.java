/*
 * Describes an available app update: version text, a download path, a force-update flag and update
 * notes. All are Strings set through chained setters.
 */
package com.syrarel.chankepatient.responsedto;

/**
 * Get New Soft Versions
 */
public class GetNewSoftVersionResponseDto {
    private String version;
    private String path;
    /**
     * The flag is kept as text, not a boolean. Callers compare it with the exact string values the
     * server sends and must treat null as its own case.
     */
    private String force_update_flg;
    private String update_info;

    public String getVersion() { return this.version; }
    public GetNewSoftVersionResponseDto setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getPath() { return this.path; }
    public GetNewSoftVersionResponseDto setPath(String path) {
        this.path = path;
        return this;
    }

    public String getForceUpdateFlg() { return this.force_update_flg; }
    public GetNewSoftVersionResponseDto setForceUpdateFlg(String forceUpdateFlg) {
        this.force_update_flg = forceUpdateFlg;
        return this;
    }

    public String getUpdateInfo() { return this.update_info; }
    public GetNewSoftVersionResponseDto setUpdateInfo(String updateInfo) {
        this.update_info = updateInfo;
        return this;
    }
}
