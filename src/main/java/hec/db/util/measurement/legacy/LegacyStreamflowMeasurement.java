/*
 * Plain properties with no checks or derived values: each getter and setter just reads or writes
 * its field. Numbers are boxed Doubles, so an absent value stays null, while used is a primitive.
 * Jackson pairs each getter with its setter by the property name, and one getter whose name
 * differs from its field is tied to it by an annotation.
 */
package hec.db.util.measurement.legacy;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.Instant;

/**
 * A streamflow measurement as the older measurement schema keeps it: one flat bean, read and
 * written as XML by CwmsMeasurementUtil's mapper and converted to and from the current Measurement.
 */
public class LegacyStreamflowMeasurement {
    private String agency;
    /**
     * An Instant carries no time zone of its own; it is immutable, so the getter and setter can
     * share one object.
     */
    private Instant instant;
    private String officeId;
    private String locationId;
    private String measurementNumber;
    /**
     * The unit fields are plain text kept beside the values; nothing here converts values or
     * checks the units.
     */
    private String flowUnit;
    private String heightUnit;
    private String party;
    private String tempUnit;
    /**
     * Reads false when never set, unlike the Double fields, which stay null.
     */
    private boolean used;
    private String wmComments;
    /**
     * Null means not given; unboxing a null Double into a double throws.
     */
    private Double airTemp;
    private String currentRating;
    private String controlCondition;
    private String flowAdjustment;
    private Double deltaHeight;
    private Double deltaTime;
    /**
     * Stored as given; nothing here computes it from flow or the other fields.
     */
    private Double percentDifference;
    private String remarks;
    private Double shiftUsed;
    private Double waterTemp;
    private Double flow;
    private Double gageHeight;
    private String quality;

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public Instant getInstant() {
        return instant;
    }

    public void setInstant(Instant instant) {
        this.instant = instant;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getMeasurementNumber() {
        return measurementNumber;
    }

    public void setMeasurementNumber(String measurementNumber) {
        this.measurementNumber = measurementNumber;
    }

    public String getFlowUnit() {
        return flowUnit;
    }

    public void setFlowUnit(String flowUnit) {
        this.flowUnit = flowUnit;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public String getParty() {
        return party;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getWmComments() {
        return wmComments;
    }

    public void setWmComments(String wmComments) {
        this.wmComments = wmComments;
    }

    public Double getAirTemp() {
        return airTemp;
    }

    public void setAirTemp(Double airTemp) {
        this.airTemp = airTemp;
    }

    public String getCurrentRating() {
        return currentRating;
    }

    public void setCurrentRating(String currentRating) {
        this.currentRating = currentRating;
    }

    public String getControlCondition() {
        return controlCondition;
    }

    public void setControlCondition(String controlCondition) {
        this.controlCondition = controlCondition;
    }

    public String getFlowAdjustment() {
        return flowAdjustment;
    }

    public void setFlowAdjustment(String flowAdjustment) {
        this.flowAdjustment = flowAdjustment;
    }

    public Double getDeltaHeight() {
        return deltaHeight;
    }

    public void setDeltaHeight(Double deltaHeight) {
        this.deltaHeight = deltaHeight;
    }

    public Double getDeltaTime() {
        return deltaTime;
    }

    public void setDeltaTime(Double deltaTime) {
        this.deltaTime = deltaTime;
    }

    public Double getPercentDifference() {
        return percentDifference;
    }

    public void setPercentDifference(Double percentDifference) {
        this.percentDifference = percentDifference;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Jackson would name the property shiftUSed from this getter's name and not pair it with
     * setShiftUsed; the annotation names it shiftUsed, the same as the setter and the field.
     */
    @JsonProperty("shiftUsed")
    public Double getShiftUSed() {
        return shiftUsed;
    }

    public void setShiftUsed(Double shiftUsed) {
        this.shiftUsed = shiftUsed;
    }

    public Double getWaterTemp() {
        return waterTemp;
    }

    public void setWaterTemp(Double waterTemp) {
        this.waterTemp = waterTemp;
    }

    public Double getFlow() {
        return flow;
    }

    /**
     * Accepts null, which clears the flow.
     */
    public void setFlow(Double flow) {
        this.flow = flow;
    }

    public Double getGageHeight() {
        return gageHeight;
    }

    public void setGageHeight(Double gageHeight) {
        this.gageHeight = gageHeight;
    }

    /**
     * Free text; no set of quality codes is enforced here.
     */
    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
