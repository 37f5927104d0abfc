/*
 * Groups city data, a version string, app settings, upload configuration and a cover string into
 * one object; each nested type is a plain field holder with no logic.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class AppConfigBundle {
    /**
     * Null until assigned; none of the nested objects are created by default.
     */
    public CityInfo citydata;
    public String versiondata;
    public AppSettings appconfig;
    /** 七牛上传配置 */
    public UploadConfig uploaddata;
    public String coverdata;

    /**
     * App settings; the string settings default to an empty string and guidance_diagram to an
     * empty ArrayList, so unset values are not null, while versionCode defaults to 0.
     */
    public static class AppSettings {
        /** 版本号 */
        public int versionCode;
        /** 进度条开关 */
        public String progress_bar_switch = "";
        /** 实名认证开关 */
        public String realname_switch = "";
        /** 启动图 */
        public String startup_diagram = "";
        /** 客服热线电话 */
        public String kefurexian = "";
        /** 引导图 */
        public List<String> guidance_diagram = new ArrayList<>();
    }

    /**
     * Upload parameters; size values such as maxsize and chunksize are kept as strings, and the
     * token sits in the nested multipart object, which stays null unless assigned.
     */
    public static class UploadConfig {
        public String maxsize;
        public String mimetype;
        public boolean multiple;
        public String chunksize;
        public boolean chunking;
        public String savekey;
        public String uploadmode;
        public String uploadurl;
        public String storage;
        public String bucket;
        public String cdnurl;
        public UploadMultipartConfig multipart;

        public static class UploadMultipartConfig {
            /** 七牛上传凭证 */
            public String qiniutoken;
        }
    }

    /**
     * One city record, with the coordinates lng and lat stored as strings.
     */
    public static class CityInfo {
        public String id;
        public String pid;
        public String name;
        public String shortname;
        public String mergename;
        public String level;
        public String pinyin;
        public String code;
        public String zip;
        public String first;
        public String lng;
        public String lat;
    }
}
