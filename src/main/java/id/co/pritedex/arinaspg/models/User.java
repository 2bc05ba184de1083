/*
 * Stores the logged-in user's profile in Realm and finds it again through the user_id preference.
 * getCurrentUser reads that id, queries the default Realm and returns a detached copy, which
 * callers can keep after the instance closes. The role checks and getFirstName then work on that
 * copy's fields. Most fields, dates included, are strings kept as the server sends them, and
 * several have setters only.
 */
package id.co.pritedex.arinaspg.models;

import id.co.pritedex.arinaspg.utils.PrefsUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The logged-in employee's profile as sent by the server; rolename tells team leaders and
 * salespersons apart.
 */
public class User extends RealmObject {

    @PrimaryKey
    private int id;
    private String employeeNo;
    private String name;
    private String email;
    private String address;
    private String city;
    private String phone;
    private String mobilePhone;
    /**
     * Kept as the server's text; nothing in this class parses it as a date.
     */
    private String birthDate;
    private String gender;
    private String religion;
    private String joinDate;
    private String resignDate;
    private String resignReasonId;
    private int emptyDays;
    private String status;
    private String createdAt;
    private String updatedAt;
    private String deletedAt;
    private String userType;
    private String parentId;
    private int position;
    private int realDepth;
    private String rolename;

    public User() {
    }

    /**
     * Returns a detached copy of the user whose id is the saved user_id preference, or null.
     */
    public static User getCurrentUser() {
        // A missing preference gives 0. Unless a user with id 0 is stored, the lookup then finds
        // nothing and the method returns null.
        int userId = PrefsUtil.getInstance().getNumberState("user_id", 0);

        Realm realm = Realm.getDefaultInstance();
        User user = realm.where(User.class).equalTo("id", userId).findFirst();
        User unmanaged = null;
        if (user != null) {
            // Copied before close, since a managed object can no longer be read once its Realm
            // closes.
            unmanaged = realm.copyFromRealm(user);
        }
        realm.close();
        return unmanaged;
    }

    /**
     * The first word of the name.
     */
    public String getFirstName() {
        // Trims the name, splits it on single spaces and takes the first piece, so " alpha beta "
        // gives "alpha". An empty or all-space name gives "", because splitting "" yields one
        // empty piece. A null name makes trim throw.
        return name.trim().split(" ")[0];
    }

    public boolean isTeamLeader() {
        // Calls equals on the literal, so a null rolename gives false rather than throwing. Case
        // matters, so "TeamLeader" matches neither role.
        return "teamleader".equals(rolename);
    }

    public boolean isSalesPerson() {
        return "salesperson".equals(rolename);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEmployeeNo(String employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setResignDate(String resignDate) {
        this.resignDate = resignDate;
    }

    public void setResignReasonId(String resignReasonId) {
        this.resignReasonId = resignReasonId;
    }

    public void setEmptyDays(int emptyDays) {
        this.emptyDays = emptyDays;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRealDepth(int realDepth) {
        this.realDepth = realDepth;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
}
