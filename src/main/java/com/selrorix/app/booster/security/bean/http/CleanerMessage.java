/*
 * Gson model of an event message built from a collection name, an API block carrying a key, and a
 * Properties block of user and app details. The SerializedName values set the JSON keys; for
 * example, the user field is written as "_user". A caller fills the outer message either through
 * the three-argument constructor or through setters after the empty one.
 */
package com.selrorix.app.booster.security.bean.http;

import com.google.gson.annotations.SerializedName;

public class CleanerMessage {
    @SerializedName("collection")
    private String collection;
    @SerializedName("api")
    private API api;
    @SerializedName("properties")
    private Properties properties;

    /**
     * Takes the inner objects already built; the no-argument constructor leaves collection, api
     * and properties all null.
     */
    public CleanerMessage(String collection, API api, Properties properties) {
        this.collection = collection;
        this.api = api;
        this.properties = properties;
    }

    public CleanerMessage() {
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public API getApi() {
        return api;
    }

    public void setApi(API api) {
        this.api = api;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * A non-static inner class, so an instance can only be created from an existing message, as in
     * message.new API(key).
     */
    public class API {
        @SerializedName("api_key")
        private String api_key;

        public String getApi_key() {
            return api_key;
        }

        public void setApi_key(String api_key) {
            this.api_key = api_key;
        }

        public API(String api_key) {
            this.api_key = api_key;
        }
    }

    /**
     * Also a non-static inner class. Its only constructor takes all eight values, so every
     * property must be supplied at once.
     */
    public class Properties {

        @SerializedName("_user")
        private String user; //user_id, 伺服器上有新用戶或用戶回來會使用此變數
        @SerializedName("pubid")
        private String pubid; //pub_id
        @SerializedName("country")
        private String country; //推送結果的國家簡寫 ex: TW
        @SerializedName("bid")
        private String bid; //是否為預算渠道

        /**
         * Version code and is_first are Strings, so a number or a flag has to be turned into text
         * before it is passed in.
         */
        @SerializedName("version_code")
        private String versionCode;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("is_first")
        private String isFirst;
        @SerializedName("event_version")
        private String eventVersion;

        public String getEventVersion() {
            return eventVersion;
        }

        public void setEventVersion(String eventVersion) {
            this.eventVersion = eventVersion;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIsFirst() {
            return isFirst;
        }

        public void setIsFirst(String isFirst) {
            this.isFirst = isFirst;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPubid() {
            return pubid;
        }

        public void setPubid(String pubid) {
            this.pubid = pubid;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        /**
         * Arguments go in the order user, pubid, country, bid, versionCode, packageName, isFirst,
         * eventVersion. Because all of them are Strings, swapping two still compiles and only puts
         * the values under the wrong JSON keys.
         */
        public Properties(String user, String pubid, String country, String bid,String versionCode,String packageName,String isFirst,String eventVersion) {
            this.user = user;
            this.pubid = pubid;
            this.country = country;
            this.bid = bid;
            this.versionCode=versionCode;
            this.packageName=packageName;
            this.isFirst=isFirst;
            this.eventVersion=eventVersion;
        }
    }
}
