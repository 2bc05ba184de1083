/*
 * Keeps a promotion in Realm with its period and store, and finds the ones running now.
 * getActivePromos loads every stored promo and filters them in memory against the current time. It
 * copies each match out of Realm, so the list stays usable after the instance closes.
 */
package id.co.pritedex.arinaspg.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A promotion running between a start and an end date-time.
 */
public class Promo extends RealmObject {

    @PrimaryKey
    private int id;
    private String name;
    private String description;
    private Date startDate;
    private Date endDate;
    private Store store;

    public Promo() {
    }

    /**
     * Promos whose period contains the current time, as detached copies.
     */
    public static List<Promo> getActivePromos() {
        // Taken once, so every promo is compared against the same instant.
        Date now = new Date();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Promo> promos = realm.where(Promo.class).findAll();
        List<Promo> active = new ArrayList<>();
        for (int i = 0; i < promos.size(); i++) {
            Promo promo = promos.get(i);
            // Both ends are inclusive. With a start of 09:00 and an end of 17:00, a now of exactly
            // 17:00 passes, because it is not after the end.
            if (!now.before(promo.getStartDate()) && !now.after(promo.getEndDate())) {
                active.add(realm.copyFromRealm(promo));
            }
        }
        // Matches were copied first because managed objects from this instance can no longer be
        // read once it closes.
        realm.close();
        return active;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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
}
