/*
 * Holds one planned store visit as a plain in-memory bean, with a start time, an end time and the
 * Store to visit. The id can be set but has no getter.
 */
package id.co.pritedex.arinaspg.models;

import java.util.Date;

/**
 * A planned visit to a store, as received from the server; not stored.
 */
public class Schedule {

    private int id;
    private Date startDate;
    private Date endDate;
    private Store store;

    public Schedule() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }
}
