/*
 * Holds an access token that Jackson writes under the key accToken; the constructor sets it and
 * accessors read or replace it.
 */
package ru.ralreno.rm.end_points.requests;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class GetSructure {

    @JsonProperty("accToken")
    private String accToken;

    public GetSructure(String accToken) {
        this.accToken = accToken;
    }

    public String getAccToken() {
        return accToken;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }
}
