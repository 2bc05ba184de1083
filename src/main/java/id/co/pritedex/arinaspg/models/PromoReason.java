package id.co.pritedex.arinaspg.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A reason a promo did not run, chosen in the checkout report.
 */
public class PromoReason extends RealmObject {

    @PrimaryKey
    private int id;
    private String reason;

    public PromoReason() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
