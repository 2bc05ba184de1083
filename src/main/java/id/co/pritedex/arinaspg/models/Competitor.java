package id.co.pritedex.arinaspg.models;

/**
 * A competitor promo report from the competitor endpoint, shown by CompetitorItemAdapter. Not
 * persisted.
 */
public class Competitor {

    /** The competitor's brand name. */
    private String name;
    /** Description of the promo activity. */
    private String promo;
    private String storeName;
    /** The promo period, free text. */
    private String periods;
    /** Absolute address of the photo, or empty when the report has none. */
    private String imageUrl;

    public Competitor() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
