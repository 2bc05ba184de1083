/*
 * Stores each SPG as a Realm object and lists them all. getListSpg copies every stored row out
 * before closing the instance, so the returned list stays readable afterwards. An empty table
 * gives an empty list.
 */
package id.co.pritedex.arinaspg.models;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * A salesperson (SPG) the logged-in user may view figures for, as listed by the server.
 */
public class Spg extends RealmObject {

    @PrimaryKey
    private int id;
    private String employeeNo;
    private String username;
    private String name;
    private String email;

    public Spg() {
    }

    /**
     * Every stored SPG, as detached copies.
     */
    public static List<Spg> getListSpg() {
        Realm realm = Realm.getDefaultInstance();
        List<Spg> spgs = realm.copyFromRealm(realm.where(Spg.class).findAll());
        realm.close();
        return spgs;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only id and name have getters; employeeNo, username and email can be written but not read
     * through this class.
     */
    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
