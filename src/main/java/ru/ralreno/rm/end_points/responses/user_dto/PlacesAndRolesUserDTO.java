/*
 * Describes one place-and-role entry of a user: rolesWhere with Russian and English labels,
 * rolesWho, an accToken, a balance, the next payment date and sum, a school string, and a list of
 * PaymentSchedUserDTO rows. MessageUserDTO holds a list of these. Every field is set by one
 * constructor and has a plain getter and setter; null fields are omitted from the JSON.
 */
package ru.ralreno.rm.end_points.responses.user_dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Date;
import java.util.List;

/**
 * Only rolesWhere, rolesWho and paymentSched are ordered; the seven other properties follow after
 * them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "rolesWhere",
        "rolesWho",
        "paymentSched"
})
public class PlacesAndRolesUserDTO {

    // The constructor argument always replaces the null initializer; nothing here links
    // nextPayDate or nextPaySum to the rows in this list.
    @JsonProperty("paymentSched")
    private List<PaymentSchedUserDTO> paymentSched = null;

    @JsonProperty("rolesWhere")
    private String rolesWhere;

    @JsonProperty("rolesWhereRu")
    private String rolesWhereRu;

    @JsonProperty("rolesWhereEn")
    private String rolesWhereEn;

    @JsonProperty("accToken")
    private String accToken;

    @JsonProperty("rolesWho")
    private String rolesWho;

    // payBalance and nextPaySum are boxed Longs, so a null value is omitted rather than written as
    // 0.
    @JsonProperty("payBalance")
    private Long payBalance;

    @JsonProperty("nextPayDate")
    private Date nextPayDate;

    @JsonProperty("nextPaySum")
    private Long nextPaySum;

    @JsonProperty("rolesWhereSchool")
    private String rolesWhereSchool;

    // The constructor order differs from the field order: paymentSched is the ninth parameter but
    // the first field, and rolesWhereSchool comes last. Six parameters are Strings, so swapping
    // two of them compiles unnoticed.
    public PlacesAndRolesUserDTO(String rolesWhere, String rolesWhereRu, String rolesWhereEn, String accToken, String rolesWho, Long payBalance, Date nextPayDate, Long nextPaySum, List<PaymentSchedUserDTO> paymentSched, String rolesWhereSchool) {
        this.rolesWhere = rolesWhere;
        this.rolesWhereRu = rolesWhereRu;
        this.rolesWhereEn = rolesWhereEn;
        this.accToken = accToken;
        this.rolesWho = rolesWho;
        this.paymentSched = paymentSched;
        this.payBalance = payBalance;
        this.nextPayDate = nextPayDate;
        this.nextPaySum = nextPaySum;
        this.rolesWhereSchool = rolesWhereSchool;
    }

    public String getRolesWhere() {
        return rolesWhere;
    }

    public void setRolesWhere(String rolesWhere) {
        this.rolesWhere = rolesWhere;
    }

    public String getRolesWho() {
        return rolesWho;
    }

    public void setRolesWho(String rolesWho) {
        this.rolesWho = rolesWho;
    }

    public List<PaymentSchedUserDTO> getPaymentSched() {
        return paymentSched;
    }

    public void setPaymentSched(List<PaymentSchedUserDTO> paymentSched) {
        this.paymentSched = paymentSched;
    }

    public String getRolesWhereRu() {
        return rolesWhereRu;
    }

    public void setRolesWhereRu(String rolesWhereRu) {
        this.rolesWhereRu = rolesWhereRu;
    }

    public String getRolesWhereEn() {
        return rolesWhereEn;
    }

    public void setRolesWhereEn(String rolesWhereEn) {
        this.rolesWhereEn = rolesWhereEn;
    }

    public String getAccToken() {
        return accToken;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public Long getPayBalance() {
        return payBalance;
    }

    public void setPayBalance(Long payBalance) {
        this.payBalance = payBalance;
    }

    public Date getNextPayDate() {
        return nextPayDate;
    }

    public void setNextPayDate(Date nextPayDate) {
        this.nextPayDate = nextPayDate;
    }

    public Long getNextPaySum() {
        return nextPaySum;
    }

    public void setNextPaySum(Long nextPaySum) {
        this.nextPaySum = nextPaySum;
    }

    public String getRolesWhereSchool() {
        return rolesWhereSchool;
    }

    public void setRolesWhereSchool(String rolesWhereSchool) {
        this.rolesWhereSchool = rolesWhereSchool;
    }
}
