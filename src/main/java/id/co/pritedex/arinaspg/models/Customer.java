/*
 * Carries one customer's fields as a plain bean with a getter and setter for each field. It
 * extends no Realm class, so instances live only in memory.
 */
package id.co.pritedex.arinaspg.models;

/**
 * A customer row from the customer endpoint, shown by CustomerItemAdapter. Not persisted.
 */
public class Customer {

    private int id;
    private String name;
    /** "pending", "approved" or "rejected". */
    private String status;
    private String noHp;
    /** "loyal", "switching" or "new". */
    private String customerType;
    private String spgName;

    public Customer() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Takes any string; nothing here checks it against the three values listed for the field, so
     * other text or null is kept as given.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getNoHp() {
        return noHp;
    }

    public void setNoHp(String noHp) {
        this.noHp = noHp;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getSpgName() {
        return spgName;
    }

    public void setSpgName(String spgName) {
        this.spgName = spgName;
    }
}
