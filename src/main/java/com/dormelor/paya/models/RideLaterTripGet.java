/*
 * Models a JSON reply that holds a numeric result and one trip record, so Gson can fill plain
 * objects from it. RideLaterTripGet holds the result and one TripData. TripData holds dozens of
 * flat values plus nested PickupLocation and DropLocation objects, and each of those carries only
 * an address. Gson sets the fields by reflection from the @SerializedName keys, so the setters
 * matter only when code builds or edits an instance itself. Nothing here validates or converts
 * values, so callers must handle nulls and parse the numeric strings.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideLaterTripGet {

    /**
     * Boxed Integer, so it is null when the reply has no "result" key. Comparing it with ==
     * against another Integer checks identity, not value, and unboxing it to int needs a null
     * check first.
     */
    @SerializedName("result")
    @Expose
    private Integer result;
    /**
     * Holds a single TripData object, not a list. A JSON array under "data" makes Gson throw a
     * JsonSyntaxException, while a JSON null leaves this field null.
     */
    @SerializedName("data")
    @Expose
    private TripData data;


    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public TripData getData() {
        return data;
    }

    public void setData(TripData data) {
        this.data = data;
    }


    /**
     * Non-static inner class, so code that builds one by hand needs an enclosing instance, as in
     * outer.new TripData(). Every field maps to exactly one JSON key, and the getters return the
     * stored values unchanged.
     */
    public class TripData {

        @SerializedName("owner_id")
        @Expose
        private String ownerId;
        @SerializedName("paya_id")
        @Expose
        private String payaId;
        /**
         * Nested JSON object that stays null when the key is absent, so a chain like
         * getPickupLocation().getAddress() needs a null check on the middle step. The same applies
         * to dropLocation.
         */
        @SerializedName("pickup_location")
        @Expose
        private PickupLocation pickupLocation;
        @SerializedName("drop_location")
        @Expose
        private DropLocation dropLocation;
        /**
         * Declared with element type Object, so Gson fills it with whatever each JSON element is:
         * strings stay String, numbers become Double and objects become maps. The explicit null
         * means it stays null, not empty, when the key is absent.
         */
        @SerializedName("destination")
        @Expose
        private List<Object> destination = null;
        /**
         * departure and departureiso are two separate JSON keys, each read as raw text. Nothing
         * here parses them or checks that they agree.
         */
        @SerializedName("departure")
        @Expose
        private String departure;
        @SerializedName("departureiso")
        @Expose
        private String departureiso;
        @SerializedName("pickup_time")
        @Expose
        private String pickupTime;
        @SerializedName("return_date")
        @Expose
        private String returnDate;
        /**
         * Typed Object, unlike returnDate, so Gson stores whatever JSON type arrives: a String, a
         * Double, a map, or null for a JSON null.
         */
        @SerializedName("return_dateiso")
        @Expose
        private Object returnDateiso;
        /**
         * The four longitude and latitude keys are read as String, and Gson also accepts bare JSON
         * numbers into them. A caller that needs arithmetic must parse them, for example with
         * Double.parseDouble, and handle NumberFormatException on bad text.
         */
        @SerializedName("plongitude")
        @Expose
        private String plongitude;
        @SerializedName("platitude")
        @Expose
        private String platitude;
        @SerializedName("dlongitude")
        @Expose
        private String dlongitude;
        @SerializedName("dlatitude")
        @Expose
        private String dlatitude;
        @SerializedName("from_city")
        @Expose
        private String fromCity;
        @SerializedName("to_city")
        @Expose
        private String toCity;
        /**
         * The count is kept as a String, not a number. Integer.parseInt on it throws on null or on
         * text with stray characters such as "2 ".
         */
        @SerializedName("number_of_vehicles")
        @Expose
        private String numberOfVehicles;
        @SerializedName("booking_type")
        @Expose
        private String bookingType;
        @SerializedName("payment_source")
        @Expose
        private String paymentSource;
        @SerializedName("payment_mode")
        @Expose
        private String paymentMode;
        /**
         * Integer, so a fractional JSON value such as 12.5 makes Gson fail the whole parse with a
         * JsonSyntaxException. In TripData only discoutAmt and payaConvFees are Double.
         */
        @SerializedName("commission")
        @Expose
        private Integer commission;
        @SerializedName("packages")
        @Expose
        private String packages;
        /**
         * Unlike the Integer amounts further down, this rate is a String, so it must be parsed
         * before any arithmetic.
         */
        @SerializedName("per_km_rate")
        @Expose
        private String perKmRate;
        @SerializedName("vehicle_of")
        @Expose
        private String vehicleOf;
        /**
         * Plain String with no enum or allowed set here, so any value the JSON carries is stored
         * as it is.
         */
        @SerializedName("trip_status")
        @Expose
        private String tripStatus;
        /**
         * acceptedBy and rejectedBy follow the same Object-element rule as destination and stay
         * null, not empty, when their keys are missing.
         */
        @SerializedName("accepted_by")
        @Expose
        private List<Object> acceptedBy = null;
        @SerializedName("rejected_by")
        @Expose
        private List<Object> rejectedBy = null;
        @SerializedName("trip_type")
        @Expose
        private String tripType;
        /**
         * distanceKm, minKm, startingKm and closingKm are all Strings. A difference such as
         * closing minus starting needs both parsed first; for example, "1250" and "1180" give 70.
         */
        @SerializedName("distance_km")
        @Expose
        private String distanceKm;
        @SerializedName("min_km")
        @Expose
        private String minKm;
        @SerializedName("starting_km")
        @Expose
        private String startingKm;
        @SerializedName("closing_km")
        @Expose
        private String closingKm;
        /**
         * Held as a String, so a quoted value such as "0421" keeps its leading zero, which an
         * Integer field would lose.
         */
        @SerializedName("tripotp")
        @Expose
        private String tripotp;
        /**
         * Ratings are Integer, so a missing key gives null rather than 0, and a fractional rating
         * such as 4.5 makes Gson fail the parse.
         */
        @SerializedName("rating_driver")
        @Expose
        private Integer ratingDriver;
        @SerializedName("rating_vehicle")
        @Expose
        private Integer ratingVehicle;
        @SerializedName("compliments")
        @Expose
        private String compliments;
        @SerializedName("comments")
        @Expose
        private String comments;
        @SerializedName("cancel_reason")
        @Expose
        private String cancelReason;
        @SerializedName("share_reason")
        @Expose
        private String shareReason;
        @SerializedName("ratingforprovider")
        @Expose
        private Integer ratingforprovider;
        @SerializedName("tripitime")
        @Expose
        private String tripitime;
        /**
         * No date parsing happens here. createdAt, updatedAt and the later time and dt fields are
         * stored exactly as the JSON text.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        /**
         * The JSON key is "_id" while the Java field is id. Changing the annotation string, not
         * the field name, changes which key is read.
         */
        @SerializedName("_id")
        @Expose
        private String id;
        @SerializedName("starting_dt")
        @Expose
        private String startingDt;
        @SerializedName("closing_dt")
        @Expose
        private String closingDt;
        @SerializedName("closing_dt_iso")
        @Expose
        private String closingDtIso;
        @SerializedName("cancel_time")
        @Expose
        private String cancelTime;
        @SerializedName("dispute_time")
        @Expose
        private String disputeTime;
        @SerializedName("share_time")
        @Expose
        private String shareTime;
        @SerializedName("swap_time")
        @Expose
        private String swapTime;
        @SerializedName("rating_pending_time")
        @Expose
        private String ratingPendingTime;
        /**
         * The amounts from payaCgst through tripFare follow the same rules as commission: null
         * when the key is missing and no fractional values. discoutAmt and payaConvFees are the
         * only Double exceptions.
         */
        @SerializedName("paya_cgst")
        @Expose
        private Integer payaCgst;
        @SerializedName("paya_sgst")
        @Expose
        private Integer payaSgst;
        @SerializedName("total_gst")
        @Expose
        private Integer totalGst;
        @SerializedName("vehc_rate")
        @Expose
        private Integer vehcRate;
        @SerializedName("base_rate")
        @Expose
        private Integer baseRate;
        @SerializedName("fare_rem_km")
        @Expose
        private Integer fareRemKm;
        @SerializedName("rem_km")
        @Expose
        private Integer remKm;
        @SerializedName("adv_amount_paid")
        @Expose
        private Integer advAmountPaid;
        @SerializedName("to_be_paid")
        @Expose
        private Integer toBePaid;
        /**
         * This key is camelCase while the others are snake_case. The annotation must match the
         * JSON exactly, because Gson matches keys case-sensitively.
         */
        @SerializedName("userType")
        @Expose
        private String userType;
        /**
         * Keys such as conv_vonwer, your_erning and settment_amount must keep their exact spelling
         * in the annotations, because Gson matches them character for character.
         */
        @SerializedName("conv_vonwer")
        @Expose
        private Integer convVonwer;
        @SerializedName("bill_amount")
        @Expose
        private Integer billAmount;
        @SerializedName("your_erning")
        @Expose
        private Integer yourErning;
        @SerializedName("settment_amount")
        @Expose
        private Integer settmentAmount;
        @SerializedName("wait_time")
        @Expose
        private Integer waitTime;
        @SerializedName("com_per")
        @Expose
        private Integer comPer;
        /**
         * Double, so fractional amounts load here. Double arithmetic can show rounding, since 0.1
         * + 0.2 gives 0.30000000000000004, so displayed sums may need rounding.
         */
        @SerializedName("discout_amt")
        @Expose
        private Double discoutAmt;
        @SerializedName("discout_per")
        @Expose
        private Integer discoutPer;
        @SerializedName("discout_coupon")
        @Expose
        private String discoutCoupon;
        /**
         * A missing key yields null, and unboxing this to double then throws NullPointerException.
         */
        @SerializedName("paya_conv_fees")
        @Expose
        private Double payaConvFees;
        @SerializedName("trip_fare")
        @Expose
        private Integer tripFare;

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getPayaId() {
            return payaId;
        }

        public void setPayaId(String payaId) {
            this.payaId = payaId;
        }

        /**
         * Returns the stored list itself, or null. A caller that modifies it changes this object.
         */
        public List<Object> getDestination() {
            return destination;
        }

        /**
         * Keeps the caller's list reference without copying, so later changes to that list show
         * through here.
         */
        public void setDestination(List<Object> destination) {
            this.destination = destination;
        }

        public String getDeparture() {
            return departure;
        }

        public void setDeparture(String departure) {
            this.departure = departure;
        }

        public String getDepartureiso() {
            return departureiso;
        }

        public void setDepartureiso(String departureiso) {
            this.departureiso = departureiso;
        }

        public String getPickupTime() {
            return pickupTime;
        }

        public void setPickupTime(String pickupTime) {
            this.pickupTime = pickupTime;
        }

        public String getReturnDate() {
            return returnDate;
        }

        public void setReturnDate(String returnDate) {
            this.returnDate = returnDate;
        }

        /**
         * Check the type with instanceof before casting, because a cast to String throws
         * ClassCastException when the JSON sent a number or an object.
         */
        public Object getReturnDateiso() {
            return returnDateiso;
        }

        public void setReturnDateiso(Object returnDateiso) {
            this.returnDateiso = returnDateiso;
        }

        public String getPlongitude() {
            return plongitude;
        }

        public void setPlongitude(String plongitude) {
            this.plongitude = plongitude;
        }

        public String getPlatitude() {
            return platitude;
        }

        public void setPlatitude(String platitude) {
            this.platitude = platitude;
        }

        public String getDlongitude() {
            return dlongitude;
        }

        public void setDlongitude(String dlongitude) {
            this.dlongitude = dlongitude;
        }

        public String getDlatitude() {
            return dlatitude;
        }

        public void setDlatitude(String dlatitude) {
            this.dlatitude = dlatitude;
        }

        public PickupLocation getPickupLocation() {
            return pickupLocation;
        }

        public void setPickupLocation(PickupLocation pickupLocation) {
            this.pickupLocation = pickupLocation;
        }

        public DropLocation getDropLocation() {
            return dropLocation;
        }

        public void setDropLocation(DropLocation dropLocation) {
            this.dropLocation = dropLocation;
        }

        public String getFromCity() {
            return fromCity;
        }

        public void setFromCity(String fromCity) {
            this.fromCity = fromCity;
        }

        public String getToCity() {
            return toCity;
        }

        public void setToCity(String toCity) {
            this.toCity = toCity;
        }

        public String getNumberOfVehicles() {
            return numberOfVehicles;
        }

        public void setNumberOfVehicles(String numberOfVehicles) {
            this.numberOfVehicles = numberOfVehicles;
        }

        public String getBookingType() {
            return bookingType;
        }

        public void setBookingType(String bookingType) {
            this.bookingType = bookingType;
        }

        public String getPaymentSource() {
            return paymentSource;
        }

        public void setPaymentSource(String paymentSource) {
            this.paymentSource = paymentSource;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
        }

        /**
         * May return null, so code doing int c = getCommission() throws NullPointerException on a
         * reply without "commission".
         */
        public Integer getCommission() {
            return commission;
        }

        public void setCommission(Integer commission) {
            this.commission = commission;
        }

        public String getPackages() {
            return packages;
        }

        public void setPackages(String packages) {
            this.packages = packages;
        }

        public String getPerKmRate() {
            return perKmRate;
        }

        public void setPerKmRate(String perKmRate) {
            this.perKmRate = perKmRate;
        }

        public String getVehicleOf() {
            return vehicleOf;
        }

        public void setVehicleOf(String vehicleOf) {
            this.vehicleOf = vehicleOf;
        }

        public String getTripStatus() {
            return tripStatus;
        }

        public void setTripStatus(String tripStatus) {
            this.tripStatus = tripStatus;
        }

        /**
         * Returns the live list or null, so calling size() without a null test throws when the key
         * was absent.
         */
        public List<Object> getAcceptedBy() {
            return acceptedBy;
        }

        public void setAcceptedBy(List<Object> acceptedBy) {
            this.acceptedBy = acceptedBy;
        }

        public List<Object> getRejectedBy() {
            return rejectedBy;
        }

        public void setRejectedBy(List<Object> rejectedBy) {
            this.rejectedBy = rejectedBy;
        }

        public String getTripType() {
            return tripType;
        }

        public void setTripType(String tripType) {
            this.tripType = tripType;
        }

        /**
         * Returns the raw text. For "12.5" a caller needs Double.parseDouble, because
         * Integer.parseInt throws on the decimal point.
         */
        public String getDistanceKm() {
            return distanceKm;
        }

        public void setDistanceKm(String distanceKm) {
            this.distanceKm = distanceKm;
        }

        public String getMinKm() {
            return minKm;
        }

        public void setMinKm(String minKm) {
            this.minKm = minKm;
        }

        public String getStartingKm() {
            return startingKm;
        }

        public void setStartingKm(String startingKm) {
            this.startingKm = startingKm;
        }

        public String getClosingKm() {
            return closingKm;
        }

        public void setClosingKm(String closingKm) {
            this.closingKm = closingKm;
        }

        public String getTripotp() {
            return tripotp;
        }

        public void setTripotp(String tripotp) {
            this.tripotp = tripotp;
        }

        public Integer getRatingDriver() {
            return ratingDriver;
        }

        public void setRatingDriver(Integer ratingDriver) {
            this.ratingDriver = ratingDriver;
        }

        public Integer getRatingVehicle() {
            return ratingVehicle;
        }

        public void setRatingVehicle(Integer ratingVehicle) {
            this.ratingVehicle = ratingVehicle;
        }

        public String getCompliments() {
            return compliments;
        }

        public void setCompliments(String compliments) {
            this.compliments = compliments;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        public String getShareReason() {
            return shareReason;
        }

        public void setShareReason(String shareReason) {
            this.shareReason = shareReason;
        }

        public Integer getRatingforprovider() {
            return ratingforprovider;
        }

        public void setRatingforprovider(Integer ratingforprovider) {
            this.ratingforprovider = ratingforprovider;
        }

        public String getTripitime() {
            return tripitime;
        }

        public void setTripitime(String tripitime) {
            this.tripitime = tripitime;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getStartingDt() {
            return startingDt;
        }

        public void setStartingDt(String startingDt) {
            this.startingDt = startingDt;
        }

        public String getClosingDt() {
            return closingDt;
        }

        public void setClosingDt(String closingDt) {
            this.closingDt = closingDt;
        }

        public String getClosingDtIso() {
            return closingDtIso;
        }

        public void setClosingDtIso(String closingDtIso) {
            this.closingDtIso = closingDtIso;
        }

        public String getCancelTime() {
            return cancelTime;
        }

        public void setCancelTime(String cancelTime) {
            this.cancelTime = cancelTime;
        }

        public String getDisputeTime() {
            return disputeTime;
        }

        public void setDisputeTime(String disputeTime) {
            this.disputeTime = disputeTime;
        }

        public String getShareTime() {
            return shareTime;
        }

        public void setShareTime(String shareTime) {
            this.shareTime = shareTime;
        }

        public String getSwapTime() {
            return swapTime;
        }

        public void setSwapTime(String swapTime) {
            this.swapTime = swapTime;
        }

        public String getRatingPendingTime() {
            return ratingPendingTime;
        }

        public void setRatingPendingTime(String ratingPendingTime) {
            this.ratingPendingTime = ratingPendingTime;
        }

        public Integer getPayaCgst() {
            return payaCgst;
        }

        public void setPayaCgst(Integer payaCgst) {
            this.payaCgst = payaCgst;
        }

        public Integer getPayaSgst() {
            return payaSgst;
        }

        public void setPayaSgst(Integer payaSgst) {
            this.payaSgst = payaSgst;
        }

        public Integer getTotalGst() {
            return totalGst;
        }

        public void setTotalGst(Integer totalGst) {
            this.totalGst = totalGst;
        }

        public Integer getVehcRate() {
            return vehcRate;
        }

        public void setVehcRate(Integer vehcRate) {
            this.vehcRate = vehcRate;
        }

        public Integer getBaseRate() {
            return baseRate;
        }

        public void setBaseRate(Integer baseRate) {
            this.baseRate = baseRate;
        }

        public Integer getFareRemKm() {
            return fareRemKm;
        }

        public void setFareRemKm(Integer fareRemKm) {
            this.fareRemKm = fareRemKm;
        }

        public Integer getRemKm() {
            return remKm;
        }

        public void setRemKm(Integer remKm) {
            this.remKm = remKm;
        }

        public Integer getAdvAmountPaid() {
            return advAmountPaid;
        }

        public void setAdvAmountPaid(Integer advAmountPaid) {
            this.advAmountPaid = advAmountPaid;
        }

        public Integer getToBePaid() {
            return toBePaid;
        }

        public void setToBePaid(Integer toBePaid) {
            this.toBePaid = toBePaid;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public Integer getConvVonwer() {
            return convVonwer;
        }

        public void setConvVonwer(Integer convVonwer) {
            this.convVonwer = convVonwer;
        }

        public Integer getBillAmount() {
            return billAmount;
        }

        public void setBillAmount(Integer billAmount) {
            this.billAmount = billAmount;
        }

        public Integer getYourErning() {
            return yourErning;
        }

        public void setYourErning(Integer yourErning) {
            this.yourErning = yourErning;
        }

        public Integer getSettmentAmount() {
            return settmentAmount;
        }

        public void setSettmentAmount(Integer settmentAmount) {
            this.settmentAmount = settmentAmount;
        }

        public Integer getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(Integer waitTime) {
            this.waitTime = waitTime;
        }

        public Integer getComPer() {
            return comPer;
        }

        public void setComPer(Integer comPer) {
            this.comPer = comPer;
        }

        public Double getDiscoutAmt() {
            return discoutAmt;
        }

        public void setDiscoutAmt(Double discoutAmt) {
            this.discoutAmt = discoutAmt;
        }

        public Integer getDiscoutPer() {
            return discoutPer;
        }

        public void setDiscoutPer(Integer discoutPer) {
            this.discoutPer = discoutPer;
        }

        public String getDiscoutCoupon() {
            return discoutCoupon;
        }

        public void setDiscoutCoupon(String discoutCoupon) {
            this.discoutCoupon = discoutCoupon;
        }

        public Double getPayaConvFees() {
            return payaConvFees;
        }

        public void setPayaConvFees(Double payaConvFees) {
            this.payaConvFees = payaConvFees;
        }

        public Integer getTripFare() {
            return tripFare;
        }

        public void setTripFare(Integer tripFare) {
            this.tripFare = tripFare;
        }

        /**
         * The id accessors sit last although the field is declared among the timestamps. Their
         * order has no effect on Gson, which reads fields, not methods.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }

    /**
     * Inner class holding only an address string. Like TripData, it needs an enclosing
     * RideLaterTripGet instance when built by hand, and Gson ignores any extra keys inside its
     * JSON object.
     */
    public class PickupLocation {

        @SerializedName("address")
        @Expose
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

    }

    /**
     * Same shape as PickupLocation but a separate type, so a value of one can't be assigned to the
     * other without copying the address across.
     */
    public class DropLocation {

        @SerializedName("address")
        @Expose
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

    }


}
