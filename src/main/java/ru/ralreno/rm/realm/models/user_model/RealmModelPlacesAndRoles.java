package ru.ralreno.rm.realm.models.user_model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One place where the user has a role (student, tutor or staff), with its next payment and
 * balance. Keyed by rolesWhere, which the server gives each place-role; the payment schedule
 * rows refer to it by the accToken and rolesWhere strings.
 */
public class RealmModelPlacesAndRoles extends RealmObject {

    /**
     * Primary key: at most one place-role per rolesWhere. Payment rows point here only by this
     * string, so changing it leaves them pointing nowhere.
     */
    @PrimaryKey
    private String rolesWhere;
    private String accToken;
    private String rolesWhereRu;
    private String rolesWhereEn;
    private String rolesWho;
    /**
     * payBalance, nextPayDate and nextPaySum are boxed and may be null, so callers of their
     * getters must check.
     */
    private Long payBalance;
    private Date nextPayDate;
    private Long nextPaySum;
    private String rolesWhereSchool;
    /**
     * A link to the user row, besides the accToken string; the two are set separately and must
     * agree.
     */
    private RealmModelUsers users;

    public String getRolesWhere() {
        return rolesWhere;
    }

    public void setRolesWhere(String rolesWhere) {
        this.rolesWhere = rolesWhere;
    }

    public void setAccToken(String accToken) {
        this.accToken = accToken;
    }

    public String getRolesWhereRu() {
        return rolesWhereRu;
    }

    public void setRolesWhereRu(String rolesWhereRu) {
        this.rolesWhereRu = rolesWhereRu;
    }

    public void setRolesWhereEn(String rolesWhereEn) {
        this.rolesWhereEn = rolesWhereEn;
    }

    public void setRolesWho(String rolesWho) {
        this.rolesWho = rolesWho;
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

    public void setRolesWhereSchool(String rolesWhereSchool) {
        this.rolesWhereSchool = rolesWhereSchool;
    }

    public void setUsers(RealmModelUsers users) {
        this.users = users;
    }
}
