/*
 * Keeps one Session record per calendar day in the default Realm and stamps check-in and check-out
 * times on it. getCurrentSession finds today's record, creates it through createSession when
 * missing, and hands back a detached copy. checkIn and checkOut edit that copy and write it back
 * with copyToRealmOrUpdate, which replaces the stored row that has the same id. The has-checked
 * methods read the start and end hours of that same record, so even a status query creates today's
 * session if none exists.
 */
package id.co.pritedex.arinaspg.utils;

import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.Store;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Calendar;
import java.util.Date;

public class SessionUtil {

    /**
     * Stamps today's session with the store and register; getCurrentSession creates that session
     * first if none exists yet, before the transaction, as its write cannot nest in this one.
     */
    public static void checkIn(final Store store, final long register_id) {
        final Session session = SessionUtil.getCurrentSession();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                session.setStore(store);
                session.setRegisterId(register_id);
                session.setStartHour(new Date());
                // The session is a detached copy, so the setters above only change memory until
                // copyToRealmOrUpdate writes it over the stored row with the same id.
                realm.copyToRealmOrUpdate(session);
            }
        });
        realm.close();
    }

    /**
     * Unlike checkIn, this always inserts a fresh session numbered after the most recently created
     * one, even when today already has a session, and sets both the start hour and the created
     * date.
     */
    public static void checkInOld(final Store store, final long register_id) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Session> session_query = realm.where(Session.class)
                        .sort("createdDate", Sort.DESCENDING)
                        .findAll();

                // Ids start at 1 on an empty table; otherwise the session with the latest created
                // date supplies the base, so a latest id of 7 yields 8.
                int next_id = 1;
                if (session_query.size() > 0) {
                    Session latest_session = session_query.first();
                    next_id = latest_session.getId() + 1;
                }

                Session session = new Session();
                session.setId(next_id);
                session.setStore(store);
                session.setRegisterId(register_id);
                session.setStartHour(new Date());
                session.setCreatedDate(new Date());

                realm.copyToRealmOrUpdate(session);
            }
        });
        realm.close();
    }

    /**
     * Sets the end hour on today's session, creating one first, before the transaction, if the day
     * has none.
     */
    public static void checkOut() {
        final Session session = SessionUtil.getCurrentSession();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                session.setEndHour(new Date());

                realm.copyToRealmOrUpdate(session);
            }
        });
        realm.close();
    }

    /**
     * Goes through getCurrentSession, so asking creates today's session if it is absent; the
     * answer is true only once checkIn has set a start hour.
     */
    public static boolean hasCheckedIn() {
        Session session = getCurrentSession();
        if (session != null && session.getStartHour() != null) {
            return true;
        }

        return false;
    }

    /**
     * Uses the same lookup as hasCheckedIn and is true only after checkOut has stamped an end
     * hour.
     */
    public static boolean hasCheckedOut() {
        Session session = getCurrentSession();
        if (session != null && session.getEndHour() != null) {
            return true;
        }

        return false;
    }

    /**
     * Returns a detached copy of today's session with the highest id. When the day has none, it
     * creates one and calls itself to read it back.
     */
    public static Session getCurrentSession() {
        // Builds a window from 00:00:00 to 23:59:59 of the current day in the device's default
        // time zone.
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 0);//set hour to midnight
        cal.set(Calendar.MINUTE, 0);//set minute in hour
        cal.set(Calendar.SECOND, 0);//set second in minute
        Date start_date = cal.getTime();

        cal.set(Calendar.HOUR_OF_DAY, 23);//set hour to end of day
        cal.set(Calendar.MINUTE, 59);//set minute in hour
        cal.set(Calendar.SECOND, 59);//set second in minute
        Date end_date = cal.getTime();

        Realm realm = Realm.getDefaultInstance();
        RealmResults<Session> session_query = realm.where(Session.class)
                .between("createdDate", start_date, end_date)
                .sort("id", Sort.DESCENDING)
                .findAll();

        Session current_session = null;
        if (session_query.size() > 0) {
            Date current_date = new Date();
            current_session = session_query.first();

            // DateUtil runs a second same-day test, comparing the current time with the stored
            // created date.
            boolean is_same_day = DateUtil.isSameDay(current_date, current_session.getCreatedDate());
            if (!is_same_day) {
                current_session = null;
            }
        }

        if (current_session != null) {
            // The session is copied out before the Realm closes, because a managed object cannot
            // be read after its instance is closed.
            Session unmanaged = realm.copyFromRealm(current_session);
            realm.close();

            // A session with no store yet gets a placeholder Store built from the last remembered
            // store id and name in preferences. These default to 0 and an empty name, and the
            // placeholder is set only on the returned copy.
            PrefsUtil prefs = PrefsUtil.getInstance();
            int latest_store_id = prefs.getNumberState("latest_store_id", 0);
            String latest_store_name = prefs.getStringState("latest_store_name", "");

            if (unmanaged.getStore() == null) {
                Store store = new Store();
                store.setId(latest_store_id);
                store.setName(latest_store_name);

                unmanaged.setStore(store);
            }

            return unmanaged;
        } else {
            // no session for today yet: create one and look it up again
            SessionUtil.createSession();

            realm.close();

            // After createSession commits, this second lookup finds the new row, so the recursion
            // normally ends after one more call.
            return getCurrentSession();
        }
    }

    /**
     * Inserts a bare session holding only an id and a created date. The store, register and hours
     * stay unset until checkIn and checkOut fill them.
     */
    public static void createSession() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Session> session_query = realm.where(Session.class)
                        .sort("createdDate", Sort.DESCENDING)
                        .findAll();

                // Uses the same numbering as checkInOld: 1 for an empty table, otherwise the
                // latest-created session's id plus one.
                int next_id = 1;
                if (session_query.size() > 0) {
                    Session latest_session = session_query.first();
                    next_id = latest_session.getId() + 1;
                }

                Session session = new Session();
                session.setId(next_id);
                session.setCreatedDate(new Date());

                realm.copyToRealmOrUpdate(session);
            }
        });
        realm.close();
    }
}
