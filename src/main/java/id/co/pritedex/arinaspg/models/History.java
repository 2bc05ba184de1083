package id.co.pritedex.arinaspg.models;

import java.util.Date;

/**
 * A past visit (check-in and check-out times at a location), as received from the server; not
 * stored.
 */
public class History {

    private String locationName;
    private Date startDate;
    private Date endDate;

    public History() {
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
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
}
