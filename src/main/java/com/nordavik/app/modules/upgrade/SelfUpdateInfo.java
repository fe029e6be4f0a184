/*
 * Holds the app's self-update state plus the server's description of the latest build, and turns
 * both to and from JSON so they can be cached as one string. SelfUpdateInfo.toJson nests
 * ServerInfo.toJson under the "serverInfo" key, and SelfUpdateInfo.fromJson reverses that. The
 * server part is left null when that key is absent or incomplete. ServerInfo can also be filled
 * from a RemoteUpgradeInfo response and passed as a Parcelable, but a parcel carries only its
 * version and download fields.
 */
package com.nordavik.app.modules.upgrade;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.wire.RemoteUpgradeInfo;

public class SelfUpdateInfo {
    /**
     * Server-side details of one available build, held as plain mutable fields. They are filled by
     * fromJson, by setServerInfoFromRemote or by the parcel constructor.
     */
    public static class ServerInfo implements Parcelable {
        private String description;
        private int displayType;
        private int downloadSize;
        private String downloadUrl;
        private boolean forceUpgrade;
        private String title;
        private int versionCode;
        private String versionName;

        public ServerInfo() {
            super();
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: int, String, String, int.
         * Title, description, forceUpgrade and displayType are not in the parcel, so after a round
         * trip they stay null, null, false and 0.
         */
        protected ServerInfo(Parcel in) {
            super();
            this.versionCode = in.readInt();
            this.versionName = in.readString();
            this.downloadUrl = in.readString();
            this.downloadSize = in.readInt();
        }

        /**
         * All eight keys are required. The object is constructed only after every getter has
         * succeeded, so a missing or mistyped key throws. For example, if "displayType" is absent,
         * getInt throws, the exception is printed, and null is returned instead of a half-filled
         * object.
         */
        public static ServerInfo fromJson(JSONObject serverInfo) {
            ServerInfo serverInfo_new = null;
            try {
                int versionCode = serverInfo.getInt("versionCode");
                String versionName = serverInfo.getString("versionName");
                String downloadUrl = serverInfo.getString("downloadUrl");
                int downloadSize = serverInfo.getInt("downloadSize");
                String title = serverInfo.getString("title");
                String description = serverInfo.getString("description");
                boolean forceUpgrade = serverInfo.getBoolean("isForceUpgrade");
                int displayType = serverInfo.getInt("displayType");
                serverInfo_new = new ServerInfo();
                serverInfo_new.setVersionCode(versionCode);
                serverInfo_new.setVersionName(versionName);
                serverInfo_new.setDownloadUrl(downloadUrl);
                serverInfo_new.setDownloadSize(downloadSize);
                serverInfo_new.setTitle(title);
                serverInfo_new.setDescription(description);
                serverInfo_new.setForceUpgrade(forceUpgrade);
                serverInfo_new.setDisplayType(displayType);
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return serverInfo_new;
        }

        /**
         * Writes the same eight keys that fromJson reads. Every Exception is caught, so a null
         * argument yields an empty JSONObject instead of throwing.
         */
        public static JSONObject toJson(ServerInfo serverInfo) {
            JSONObject serverInfo_json = new JSONObject();
            try {
                serverInfo_json.put("versionCode", serverInfo.getVersionCode());
                serverInfo_json.put("versionName", serverInfo.getVersionName());
                serverInfo_json.put("downloadUrl", serverInfo.getDownloadUrl());
                serverInfo_json.put("downloadSize", serverInfo.getDownloadSize());
                serverInfo_json.put("title", serverInfo.getTitle());
                serverInfo_json.put("description", serverInfo.getDescription());
                serverInfo_json.put("isForceUpgrade", serverInfo.isForceUpgrade());
                serverInfo_json.put("displayType", serverInfo.getDisplayType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return serverInfo_json;
        }

        public String getDescription() {
            return description;
        }

        public int getDisplayType() {
            return displayType;
        }

        /**
         * No file descriptors are written, so the contents mask is 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public int getDownloadSize() {
            return downloadSize;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public boolean isForceUpgrade() {
            return forceUpgrade;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public void setDownloadSize(int downloadSize) {
            this.downloadSize = downloadSize;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setForceUpgrade(boolean forceUpgrade) {
            this.forceUpgrade = forceUpgrade;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order and the read order in ServerInfo(Parcel) must change together, or
            // values land in the wrong fields.
            dest.writeInt(this.versionCode);
            dest.writeString(this.versionName);
            dest.writeString(this.downloadUrl);
            dest.writeInt(this.downloadSize);
        }

        /**
         * Lets Intent extras and Bundles recreate a ServerInfo through the parcel constructor.
         */
        public static final Parcelable.Creator<ServerInfo> CREATOR = new Parcelable.Creator<ServerInfo>() {
            @Override
            public ServerInfo createFromParcel(Parcel in) {
                return new ServerInfo(in);
            }

            @Override
            public ServerInfo[] newArray(int size) {
                return new ServerInfo[size];
            }
        };
    }

    private long downloadId;
    private int downloadType;
    /**
     * notifyUpdate, downloadId and downloadType are required keys in fromJson, while serverInfo is
     * optional and may be null.
     */
    private boolean notifyUpdate;
    private ServerInfo serverInfo;

    public SelfUpdateInfo() {
        super();
    }

    /**
     * Null or empty input returns null without parsing. The three top-level keys are read before
     * the object is built, so if any one is missing the result is null. A nested serverInfo that
     * is present but incomplete ends up null, because ServerInfo.fromJson returns null for it.
     */
    public static SelfUpdateInfo fromJson(String json) {
        if(TextUtils.isEmpty(((CharSequence)json))) {
            return null;
        }

        SelfUpdateInfo serverUpdateInfo = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject serverUpdateInfoJson = jsonObject.optJSONObject("serverInfo");
            boolean notifyUpdate = jsonObject.getBoolean("notifyUpdate");
            long downloadId = jsonObject.getLong("downloadId");
            int downloadType = jsonObject.getInt("downloadType");
            serverUpdateInfo = new SelfUpdateInfo();
            serverUpdateInfo.setNotifyUpdate(notifyUpdate);
            serverUpdateInfo.setDownloadId(downloadId);
            serverUpdateInfo.setDownloadType(downloadType);
            // Skipping the nested parse leaves serverInfo null. This matches toJson, which omits
            // the key when serverInfo is null.
            if(serverUpdateInfoJson != null) {
                ServerInfo serverInfo = ServerInfo.fromJson(serverUpdateInfoJson);
                serverUpdateInfo.setServerInfo(serverInfo);
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        return serverUpdateInfo;
    }

    /**
     * The argument must be non-null, since only JSONException is caught. The serverInfo key is
     * written only when a ServerInfo is set, so fromJson's optJSONObject finds nothing and
     * restores a null serverInfo.
     */
    public static String toJson(SelfUpdateInfo selfUpdateInfo) {
        JSONObject selfUpdateInfo_json = new JSONObject();
        try {
            ServerInfo serverInfo = selfUpdateInfo.getServerInfo();
            if (serverInfo!= null ) {
                selfUpdateInfo_json.put("serverInfo",ServerInfo.toJson(serverInfo));
            }
            selfUpdateInfo_json.put("notifyUpdate",selfUpdateInfo.isNotifyUpdate());
            selfUpdateInfo_json.put("downloadId",selfUpdateInfo.getDownloadId());
            selfUpdateInfo_json.put("downloadType",selfUpdateInfo.getDownloadType());
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        return selfUpdateInfo_json.toString();
    }

    public long getDownloadId() {
        return downloadId;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public boolean isNotifyUpdate() {
        return notifyUpdate;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setNotifyUpdate(boolean notifyUpdate) {
        this.notifyUpdate = notifyUpdate;
    }

    /**
     * A null response leaves the current serverInfo untouched. Otherwise a new ServerInfo built
     * from all eight remote fields replaces it, with downloadSize narrowed to int by the cast.
     */
    public void setServerInfoFromRemote(RemoteUpgradeInfo remoteUpgradeInfo) {
        if (remoteUpgradeInfo != null) {
            SelfUpdateInfo.ServerInfo serverInfo = new SelfUpdateInfo.ServerInfo();
            serverInfo.setVersionName(remoteUpgradeInfo.versionName);
            serverInfo.setVersionCode(remoteUpgradeInfo.versionCode);
            serverInfo.setTitle(remoteUpgradeInfo.title);
            serverInfo.setDescription(remoteUpgradeInfo.description);
            serverInfo.setDownloadSize((int) remoteUpgradeInfo.downloadSize);
            serverInfo.setDownloadUrl(remoteUpgradeInfo.downloadUrl);
            serverInfo.setDisplayType(remoteUpgradeInfo.displayType);
            serverInfo.setForceUpgrade(remoteUpgradeInfo.forceUpgrade);
            this.setServerInfo(serverInfo);
        }
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    @Override
    public String toString() {
        // serverInfo is printed with the toString ServerInfo inherits from Object, so only its
        // class name and hash appear, not its fields.
        return "[downloadId:" + this.downloadId + " notifyUpdate:" + this.notifyUpdate + " downloadType:" + this.downloadType + "] serverInfo-->" + this.serverInfo;
    }
}
