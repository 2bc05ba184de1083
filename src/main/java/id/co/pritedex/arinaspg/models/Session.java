/*
 * Persists one working day in Realm. It is keyed by a local int id and carries the server's
 * register id, the store, and the check-in, check-out and creation times. Stock and Photo rows
 * link to it.
 */
package id.co.pritedex.arinaspg.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One working day: the store checked in at, the server's register id and the check-in and
 * check-out times.
 */
public class Session extends RealmObject {

    @PrimaryKey
    private int id;
    /**
     * A long kept apart from the int primary key, so the local id and the server's id change
     * independently.
     */
    private long registerId;
    private Store store;
    private Date startHour;
    /**
     * Nothing in this class requires it to be set, or to come after startHour.
     */
    private Date endHour;
    private Date createdDate;

    public Session() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getRegisterId() {
        return registerId;
    }

    public void setRegisterId(long registerId) {
        this.registerId = registerId;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public Date getStartHour() {
        return startHour;
    }

    public void setStartHour(Date startHour) {
        this.startHour = startHour;
    }

    public Date getEndHour() {
        return endHour;
    }

    public void setEndHour(Date endHour) {
        this.endHour = endHour;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
