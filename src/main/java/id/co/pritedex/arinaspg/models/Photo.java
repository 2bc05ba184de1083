/*
 * Records one promo photo in Realm, linking an image file path to the promo and session it was
 * taken for, with a creation time. Promo, session and createdAt have setters but no getters here.
 */
package id.co.pritedex.arinaspg.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A promo photo taken during a session; photo is the image file's path.
 */
public class Photo extends RealmObject {

    /**
     * A long, unlike the int ids of most other models. Nothing here assigns it, so the caller must
     * pick an id that is unique before saving.
     */
    @PrimaryKey
    private long id;
    private String photo;
    private Promo promo;
    private Session session;
    private Date createdAt;

    public Photo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPromo(Promo promo) {
        this.promo = promo;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
