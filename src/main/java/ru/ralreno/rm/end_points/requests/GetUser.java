/*
 * Carries login request data: credentials, access token and device details, annotated for Jackson
 * under the same keys that AllInterfaces sends as form fields and query parameters to the getuser
 * endpoint. The constructor fills all seven fields in the given order; the getters and setters
 * only read or replace them.
 */
package ru.ralreno.rm.end_points.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class GetUser {

    @JsonProperty("login")
    private String login;
    @JsonProperty("passw")
    private String passw;
    @JsonProperty("accToken")
    private String accToken;
    @JsonProperty("model")
    private String model;
    /**
     * The Java name differs from the key: Jackson maps versionAndroid to version, while Gson,
     * which ignores Jackson annotations, would use versionAndroid.
     */
    @JsonProperty("version")
    private String versionAndroid;
    @JsonProperty("imei")
    private String imei;
    @JsonProperty("platforma")
    private String platforma;

    /**
     * All seven parameters are Strings, so a swapped argument still compiles; passing accToken
     * second, for example, stores it in passw.
     */
    public GetUser(String login,
                   String passw,
                   String accToken,
                   String model,
                   String versionAndroid,
                   String imei,
                   String platforma) {
        this.login = login;
        this.passw = passw;
        this.accToken = accToken;
        this.model = model;
        this.versionAndroid = versionAndroid;
        this.imei = imei;
        this.platforma = platforma;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassw() {
        return passw;
    }

    public void setPassw(String passw) {
        this.passw = passw;
    }

    public String getAccToken() {
        return accToken;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersionAndroid() {
        return versionAndroid;
    }

    public void setVersionAndroid(String versionAndroid) {
        this.versionAndroid = versionAndroid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPlatforma() {
        return platforma;
    }

    public void setPlatforma(String platforma) {
        this.platforma = platforma;
    }
}
