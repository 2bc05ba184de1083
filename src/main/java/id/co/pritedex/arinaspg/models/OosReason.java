package id.co.pritedex.arinaspg.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A reason a product is out of stock, chosen in the checkout report.
 */
public class OosReason extends RealmObject {

    @PrimaryKey
    private int id;
    private String reason;

    public OosReason() {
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
