/*
 * Holds one offer tracking event, built by NearByAdapter when a card is tapped and handed to
 * TrackAdd.addoffertrack, with a getter and setter for each field.
 */
package com.norrerio.beconnect.Nearby;

public class OfferTrackodel {
    private String offerid;

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    /**
     * Package-private, unlike the other fields, so code in this package can read it without the
     * getter.
     */
    int id1;
    private String type;
    private String callfrom;
    private String did;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getOfferid() {
        return offerid;
    }

    public void setOfferid(String offerid) {
        this.offerid = offerid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCallfrom() {
        return callfrom;
    }

    public void setCallfrom(String callfrom) {
        this.callfrom = callfrom;
    }

    /**
     * The arguments must follow this order because all four strings share one type.
     */
    public OfferTrackodel(int id1, String offerid, String type, String callfrom, String did) {
        this.id1 = id1;
        this.offerid = offerid;
        this.type = type;
        this.callfrom = callfrom;
        this.did = did;
    }

    /**
     * Leaves every string null and id1 zero until the setters run.
     */
    public OfferTrackodel() {

    }

    /**
     * Strings print inside single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "OfferTrackodel{" +
                "id1=" + id1 +
                ", offerid='" + offerid + '\'' +
                ", type='" + type + '\'' +
                ", callfrom='" + callfrom + '\'' +
                ", did='" + did + '\'' +
                '}';
    }
}
