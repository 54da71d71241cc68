/*
 * Describes one scheduled payment: a date, a sum, an access token, a rolesWhere string, and a
 * direction stored as text but exposed as a boolean. PlacesAndRolesUserDTO holds a list of these
 * as paymentSched.
 */
package ru.ralreno.rm.end_points.responses.user_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;

/**
 * Only payDate and paySum are ordered; accToken, rolesWhere and payDirection follow them. Null
 * fields are skipped, but payDirection comes from a primitive boolean getter, so it is always
 * present.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payDate",
        "paySum"
})
public class PaymentSchedUserDTO {

    @JsonProperty("payDate")
    private Date payDate;

    // paySum is a boxed Long, so it can be null and is then left out rather than shown as 0;
    // nothing here fixes its unit or sign.
    @JsonProperty("paySum")
    private Long paySum;

    @JsonProperty("accToken")
    private String accToken;

    @JsonProperty("rolesWhere")
    private String rolesWhere;

    @JsonProperty("payDirection")
    private String payDirection;

    public PaymentSchedUserDTO(Date payDate, Long paySum, String accToken, String rolesWhere, String payDirection) {
        this.payDate = payDate;
        this.paySum = paySum;
        this.accToken = accToken;
        this.rolesWhere = rolesWhere;
        this.payDirection = payDirection;
    }

    public Date getPayDate() {
        return payDate;
    }

    public void setPayDate(Date payDate) {
        this.payDate = payDate;
    }

    public Long getPaySum() {
        return paySum;
    }

    public void setPaySum(Long paySum) {
        this.paySum = paySum;
    }

    public String getAccToken() {
        return accToken;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public String getRolesWhere() {
        return rolesWhere;
    }

    // This returns a boolean although the field is a String, so Jackson serializes "payDirection"
    // as true or false. Only the exact value "incoming" gives true; any other value, null
    // included, gives false.
    public boolean getPayDirection() {
        if ("incoming".equals(payDirection)) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setPayDirection(String payDirection) {
        this.payDirection = payDirection;
    }

    public void setRolesWhere(String rolesWhere) {
        this.rolesWhere = rolesWhere;
    }
}
