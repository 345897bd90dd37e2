/*
 * Holds the app-wide constants: string keys, server response field names, request codes, date
 * patterns, host addresses, resource tables and enums. The only work done here is static
 * initialisation, which joins addresses from PayaApplication values and environment settings and
 * builds the three document maps and the date formatter. Several tables depend on each other by
 * position or by exact name. The three vehicle-service arrays share indexes, and some enum
 * constants have names that equal the text of string constants here. A few fields are not final,
 * so any caller can reassign them at runtime.
 */
package com.dormelor.paya.main;

import com.dormelor.paya.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PayaConstants {
    /**
     * Unlike most keys here, this field and APP_IMAGE_BASE_URL are not final, so code elsewhere
     * may replace their values after the class loads.
     */
    public static String API_BASE_URL = "API_BASE_URL";
    public static String APP_IMAGE_BASE_URL = "APP_IMAGE_BASE_URL";
    public static final String APP_TERMS_AND_CONDITION_URL = "APP_TERMS_AND_CONDITION_URL";
    /**
     * Ends in a slash, so it can sit between a folder path and a file name without adding another.
     */
    public static final String APP_IMAGE_URL_THUMBNAIL = "thumbnail/";
    /**
     * Used by dateFormatter below: a four-digit year, two-digit month and day, an underscore, then
     * the 24-hour hour, minutes and seconds. The result is always 15 characters, so these strings
     * sort in time order.
     */
    public static final String DATE_FORMAT = "yyyyMMdd_HHmmss";
    public static final String USER_OTP = "USER_OTP";
    public static final String GRID_LANGUAGE_CHECKED_FLAG = "GRID_LANGUAGE_CHECKED_FLAG";
    public static final String GRID_LANGUAGE_SELECTED_ID = "GRID_LANGUAGE_SELECTED_ID";
    public static final String USER_TOKEN = "USER_TOKEN";
    public static final String Buy_n_Sell_PAY = "Buy_n_Sell_PAY";
    public static final String Buy_n_Sell_PAYSTR = "Buy_n_Sell_PAYSTR";
    public static final String Subscription_PAY = "Subscription_PAY";
    public static final String Subscription_PAYSTR = "Subscription_PAYSTR";
    public static final String ALL_TYPE_TRIP = "ALL_TYPE_TRIP";
    public static final String OUT_STATION_ROUND = "OUT_STATION_ROUND";
    public static final String LOCAL_RENTAL_TRIP = "LOCAL_RENTAL_TRIP";
    public static final String ONE_WAY_TRIP = "ONE_WAY_TRIP";
    public static final String OUT_STATION_MULTI = "OUT_STATION_MULTI";
    public static final String PAYA_ID = "PAYA_ID";
    public static final String PAYAID_ASSIGN = "PAYAID_ASSIGN";
    public static final String OFFER_ID = "OFFER_ID";
    public static final String OWNER_ID = "OWNER_ID";
    public static final String OWNER_ID_SELF = "OWNER_ID_SELF";
    public static final String TRIP_ID_RUNNING = "TRIP_ID_RUNNING";
    /**
     * Language names written in their own scripts. HINDI and HINDI_hi hold the same text, so a
     * string comparison cannot tell which of the two was used.
     */
    public static final String PUNJABI = "ਪੰਜਾਬੀ";
    public static final String GUJARATI = "ગુજરાતી";
    public static final String MARATHI = "मराठी";
    public static final String HINDI = "हिंदी";
    public static final String HINDI_hi = "हिंदी";
    public static final String English = "English";
    public static final String SELECT_LANGUAGE = "language";
    public static final String LANGUAGE_LIST = "LANGUAGE";
    /**
     * Not final, unlike its neighbours, so its value can be changed at runtime.
     */
    public static String amount_pay = "amount_pay";
    public static final String ACTION_LOGOUT = "LOGOUT";
    public static final String SMS_INTENT_MESSAGE = "PAYA_MESSAGE";
    public static final String SMS_INTENT_ID = "PAYA";
    public static final String ADD_TAGE = "ADD_TAGE";
    public static final String CITY_SOURCE_KEY = "CITY_SOURCE_KEY";
    public static final String SOURCE_FRAGMENT = "SOURCE_FRAGMENT";
    public static final String ADD_MONEY = "ADD_MONEY";
    public static final String ADD_MONEY_FOR_CHECKOUT = "ADD_MONEY_FOR_CHECKOUT";
    public static final String CHECKOUT_PAY = "CHECKOUT_PAY";
    public static final String MAP_SELECTION = "MAP_SELECTION";
    public static final String PURCHASE_LIST= "PURCHASE_LIST";
    public static final String LANG_CHANGE = "LANG_SET_DATA";
    public static final String BASE_CITY = "BASE_CITY";
    public static final String USERTYPE = "USERTYPE";
    public static final String USERTYPE_ONE = "USERTYPE_ONE";
    public static final String WALLET_BAL = "WALLET_BAL";
    /**
     * The stored text is FINAL_PAY_ACCOUNT, which differs from the field name, so anything written
     * under this key must be read back through this constant or that exact text.
     */
    public static final String FINAL_PAY_AMOUNT = "FINAL_PAY_ACCOUNT";
    public static final String TRACK_INTERVAL = "TRACK_INTERVAL";
    public static final String CONV_FEE = "CONV_FEE";
    public static final String MIN_KM = "MIN_KM";
    public static final String DRIVER_ID = "DRIVER_ID";
    public static final String PAYA_CONV_FEE = "PAYA_CONV_FEE";
    public static final String SENDING_TRIP_CONFORM= "SENDINGTRIPCONFORM";
    public static final String DRIVER_ALLOWNC= "DRIVER_ALLOWNC";
    public static final String UPCOMING_DETAIL= "UPCOMING_DETAIL";
    public static final String SEL_VEHICLE_ID= "SEL_VEHICLE_ID";
    public static final String ONE_WAY_CHECKED_DRIVER = "ONE_WAY_CHECKED_DRIVER";
    public static final String LOCAL_CHECKED_DRIVER = "LOCAL_CHECKED_DRIVER";
    public static final String LOCAL_RENTAL_PACKAGE= "LOCAL_RENTAL_PACKAGE";
    public static final String ALREADY_RATED= "ALREADY_RATED";
    public static final String CURR_USERTYPE = "CURR_USERTYPE";
    public static final String CURR_LAT = "CURR_LAT";
    public static final String CURR_LONG = "CURR_LONG";
    public static final String CURR_ADDRESS = "CURR_ADDRESS";
    public static final String LATTITUDE = "LATTITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String OUT_STATION_DROP = "OUT_STATION_DROP";
    public static final String HANDLER = "HANDLER";
    public static final String TRACK_LAT = "TRACK_LAT";
    public static final String TRACK_LONG = "TRACK_LONG";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static String PlacesTag = "Google Places Auto Complete";
    public static final String TOP_CITIES = "cities";
    public static final String CITY = "CITY";

    /**
     * USERNAME and USER_NAME hold the same text, so both name the same stored entry.
     */
    public static final String USERNAME = "USER_NAME";
    public static final String USER_MOBILE = "USER_MOBILE";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String VEHICLE_TYPE = "VEHICLE_TYPE";
    public static final String VEHICLE_NUMBER = "VEHICLE_NUMBER";
    public static final String Refresh_Vehicle_Timming = "Refresh_Vehicle_Timming";
    public static final String RESULT= "result";
    /**
     * Intent extra under which a failed server call hands its message to PayaFailureActivity.
     */
    public static final String API_KEY_ERROR = "API_KEY_ERROR";
    /**
     * Host folder that file paths returned by the server (e.g. the trip invoice) are relative to.
     */
    public static final String PAYA_URL = PayaApplication.ADMIN_MAIN_URL + "cdn-uploads/";
    /**
     * Matches only a whole string of exactly ten digits whose first digit is 6 to 9 when used with
     * String.matches. A ten-digit string starting with 9 passes; one starting with 5, or one with
     * eleven digits, fails.
     */
    public static final String MOBILE_PATTERN = "[6-9][0-9]{9}";
    public static final String AUTHORIZATION_USER_TOKEN = "Authorization";
    public static final String REQUEST_KEY_PROFILE_PHOTO = "file";
    public static final String REQUEST_KEY_PROFILE_PHOTO_NEW = "image";
    public static final String RESPONSE_KEY_DATA = "data";
    public static final String RESPONSE_KEY_USER = "user";
    public static final String RESPONSE_KEY_TOKEN = "token";
    public static final String RESPONSE_KEY_MESSAGE = "message";
    public static final String RESPONSE_KEY_SIGN = "sign";
    public static final String RESPONSE_KEY_URL = "document_url";
    public static final String RESPONSE_KEY_ID = "_id";
    public static final String RESPONSE_SUCCESS = "Success";
    public static final String RESPONSE_FAILURE = "fail";
    /**
     * Holds the same text as RESPONSE_KEY_MESSAGE, so both read the same response field.
     */
    public static final String RESPONSE_MESSAGE= "message";

    /**
     * Held as text, so String.equals matches only the string 1; a numeric result value must be
     * turned into text before it is compared.
     */
    public static final String RESPONSE_RESULT = "1";
    public static final String ERROR_MSG_SOCKET_CONNECTION = "Unable to connect the server";
    public static final String ERROR_MSG_REQUEST_INCOMPLETE = "Unable to complete the request";
    public static final String SOMETHING_WENT_WRONG = "OOPs!!! Something went wrong...";
    /**
     * Request codes for startActivityForResult and permission requests. They stay distinct from
     * 100 and 2 below, so a result callback can tell which request finished.
     */
    public static final int LOCATION_REQUEST = 1000;
    public static final int GPS_REQUEST = 1001;
    public static final int AUTOCOMPLETE_REQUEST_CODE = 23487;
    public static final String isAutoStartEnableorNot = "AUTO_START";
    public static final String switchCheckOwnerCumDriver = "false";
    public static final String getNotificationforselfonly = "false";
    public static final String isAcitivityVisible = "false";
    /**
     * Unselected icons, index-aligned with VEHICLE_SERVICES and with the selected array below.
     * Index 6 is a color resource rather than a drawable, so code that loads these entries must
     * accept both resource kinds.
     */
    public static final int[] VEHICLE_SERVICES_DRAWABLE = {
            R.drawable.ic_ac,
            R.drawable.ic_add_vehicle_news_paper,
            R.drawable.ic_add_vehicle_driver_uniform,
            R.drawable.ic_add_vehicle_water_bottle,
            R.drawable.ic_add_vehicle_wifi,
            R.drawable.ic_bag1,
            R.color.white,
            R.drawable.ic_music_player
    };
    /**
     * Selected counterparts of the array above, with the same eight indexes. Reordering one of the
     * three arrays without the other two pairs a service with the wrong icon.
     */
    public static final int[] VEHICLE_SERVICES_DRAWABLE_SELECTED = {
            R.drawable.ic_ac_pink,
            R.drawable.ic_add_vehicle_news_paper_pink,
            R.drawable.ic_add_vehicle_driver_uniform_pink,
            R.drawable.ic_add_vehicle_water_bottle_pink,
            R.drawable.ic_add_vehicle_wifi_pink,
            R.drawable.ic_bag_pink,
            R.color.colorPrimary,
            R.drawable.ic_music_player_pink
    };

    /**
     * Double-brace initialisation creates an anonymous HashMap subclass that is filled once. It
     * maps each driver document to the view showing its image. get() on a type with no entry, such
     * as PROFILE, returns null, and unboxing that null to int throws NullPointerException.
     */
    public static final Map<DOCUMENTS_TYPE, Integer> DRIVER_DOCUMENTS_ID_REFERENCE_MAP = new HashMap<DOCUMENTS_TYPE, Integer>() {{
        put(DOCUMENTS_TYPE.DRIVER_LICENSE, R.id.license_image);
        put(DOCUMENTS_TYPE.DRIVER_LICENSE_BACK, R.id.license_image_back);
        put(DOCUMENTS_TYPE.POLICE_VERIFICATION, R.id.police_slip_image);
        put(DOCUMENTS_TYPE.ADHAR_CARD, R.id.adhar_card_image);
        put(DOCUMENTS_TYPE.ADHAR_CARD_BACK, R.id.adhar_card_image_back);
    }};
    /**
     * Has the same five keys as the map above, so each driver document type finds both its image
     * view and its progress indicator.
     */
    public static final Map<DOCUMENTS_TYPE, Integer> DRIVER_DOCUMENTS_LOADER_ID_REFERENCE_MAP = new HashMap<DOCUMENTS_TYPE, Integer>() {{
        put(DOCUMENTS_TYPE.DRIVER_LICENSE, R.id.dilatingDotsProgressBar);
        put(DOCUMENTS_TYPE.DRIVER_LICENSE_BACK, R.id.dilatingDotsProgressBar2);
        put(DOCUMENTS_TYPE.POLICE_VERIFICATION, R.id.dilatingDotsProgressBar3);
        put(DOCUMENTS_TYPE.ADHAR_CARD, R.id.dilatingDotsProgressBar4);
        put(DOCUMENTS_TYPE.ADHAR_CARD_BACK, R.id.dilatingDotsProgressBar5);
    }};
    /**
     * Has only four keys. REGISTRATION_BACK and the driver types have no entry here, so lookups
     * for them return null.
     */
    public static final Map<DOCUMENTS_TYPE, Integer> VEHICLE_DOCUMENTS_ID_REFERENCE_MAP = new HashMap<DOCUMENTS_TYPE, Integer>() {{
        put(DOCUMENTS_TYPE.REGISTRATION, R.id.registration_image);
        put(DOCUMENTS_TYPE.PERMIT_A, R.id.part_a_image);
        put(DOCUMENTS_TYPE.INSURANCE, R.id.insurance_image);
        put(DOCUMENTS_TYPE.PERMIT_B, R.id.part_b_image);
    }};

    /**
     * Same value as Android's Activity.RESULT_CANCELED.
     */
    public static final int RESULT_CANCELED = 0;
    public static final int ACTION_REQUEST_GALLERY = 100;
    public static final int ACTION_REQUEST_CAMERA = 2;
    public static final String VEHICLE_LIST = "vehicle_list";
    public static final String MODEL_LIST = "model_list";
    public static final String COMPANY_LIST = "COMPANY_NAME";
    public static final String COMPANY_MODEL = "COMPANY_MODEL";
    public static final String DRIVER_LIST = "driver_list";
    public static final String DRIVER_DATA = "DRIVER_DATA";
    public static final String USER_DATA = "USER_DATA";
    public static final String USER_NAME = "USER_NAME";
    public static final String COMPANY_TYPE = "company_type";
    public static final String USER_IMG_URL = "USER_IMG_URL";
    public static final String SELECTED_YEAR = "selected_year";
    public static final String DEFAULT_SYNC_DATE = "2001-04-09T11:43:06.363Z";
    public static final String SMS_SENDER_ID = "VK-PAYAIN";
    public static final String VEHICLE_IMAGE = "VEHICLE_IMAGE";
    public static final String DRIVER_DETAIL = "DRIVER_DETAIL";
    public static final String VEHICLE_DETAIL = "VEHICLE_DETAIL";
    public static final String DRIVER_DOCUMENT = "DRIVER_DOCUMENT";
    public static final String VEHICLE_DOCUMENT = "VEHICLE_DOCUMENT";
    public static final String ROOT_DATA = "ROOT_DATA";
    /**
     * These addresses are joined once, when this class is initialised. They keep the value
     * PayaApplication.CDN_URL had at that moment and do not follow later changes to it.
     */
    public static final String MODEL_URL = PayaApplication.CDN_URL + "uploads/model/";
    public static final String PINK_MODEL_URL = PayaApplication.CDN_URL+"uploads/pink_model/";
    public static final String FULL_IMAGE_URL = PayaApplication.CDN_URL+"uploads/assets/";
    public static final String FULL_IMAGE_URL_OFFERS = PayaApplication.CDN_URL+"uploads/";
    public static final String FULL_IMAGE_T_URL = PayaApplication.CDN_URL+"uploads/assets/thumbnail/";
    /**
     * Service names shown or sent by position: index i here goes with index i of both icon arrays.
     * For example, index 4 WIFI pairs with ic_add_vehicle_wifi and ic_add_vehicle_wifi_pink.
     */
    public static final String[] VEHICLE_SERVICES = {
            "AC",
            "NEWS_PAPER",
            "DRIVER_UNIFORM",
            "WATER_BOTTLE",
            "WIFI",
            "ICE_BOX",
            "PAYTM",
            "MUSIC"
    };
    public static final String IMAGE_DIRECTORY = "/.Paya";
    public static final String API_NOT_CONNECTED = "Google API not connected";
    public static final String IMAGE_SOURCE = "source";
    public static final String DOCUMENT_SOURCE = "document_source";
    /**
     * DB_COLUMN_ID and DB_COLUMN_TYPE both hold type, and DB_COLUMN_SOURCE holds the same text as
     * IMAGE_SOURCE. Code using either name of a pair addresses the same column or key.
     */
    public static final String DB_NAME = "paya";
    public static final String DB_COLUMN_STATUS = "status";
    public static final String DB_COLUMN_SOURCE = "source";
    public static final String DB_COLUMN_ID = "type";
    public static final String DB_COLUMN_NAME = "name";
    public static final String DB_COLUMN_TYPE = "type";
    public static final String DB_COLUMN_PARENT_ID = "parent_id";
    public static final String DB_COLUMN_UPDATED_AT = "updated_at";
    /** Google's geocode and directions web APIs; the setting PAYA_MAPS_URL points them at another server. */
    public static final String MAPS_API_URL = System.getenv("PAYA_MAPS_URL") != null ? System.getenv("PAYA_MAPS_URL") : "https://maps.googleapis.com/maps/api/";
    /** The other outside hosts the jobs need (fuel prices, news, the video playlist, RC status); each setting points one at another server. */
    public static final String FUEL_URL = System.getenv("PAYA_FUEL_URL") != null ? System.getenv("PAYA_FUEL_URL") : "https://www.bankbazaar.com/fuel/";
    /**
     * Each setting is read twice. Any non-null value replaces the built-in host, and the value is
     * used exactly as given, with no checks.
     */
    public static final String NEWS_URL = System.getenv("PAYA_NEWS_URL") != null ? System.getenv("PAYA_NEWS_URL") : "https://newsapi.org/";
    public static final String YOUTUBE_URL = System.getenv("PAYA_YOUTUBE_URL") != null ? System.getenv("PAYA_YOUTUBE_URL") : "https://www.googleapis.com/youtube/";
    public static final String PARIVAHAN_URL = System.getenv("PAYA_PARIVAHAN_URL") != null ? System.getenv("PAYA_PARIVAHAN_URL") : "https://parivahan.gov.in/";
    /**
     * Java runs static initialisers in the order they are written, so MAPS_API_URL must stay
     * declared above this line; a simple-name forward reference here would not compile. An
     * override without a trailing slash joins straight onto geocode/.
     */
    public static final String GEOCODER_URL = MAPS_API_URL + "geocode/";
    public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";

    /**
     * MMM gives the month as a locale-dependent abbreviation, while the next pattern, despite its
     * name, gives a two-digit month number.
     */
    public static final String FORMAT_DDDMMMYYYY = "dd-MMM-yyyy";
    public static final String FORMAT_DDMMMYYYY = "dd-MM-yyyy";
    public static final String FORMAT_EEEE = "EEEE";
    public static final String FORMAT_EEEEMMMD = "EEEE, MMM d";
    public static final String FORMAT_EEEMMMD = "EEE, MMM d";
    public static final String FORMAT_EEEMMMD_BLANK = "EEE MMM d";
    public static final String FORMAT_HHMMA = "hh:mm a";
    public static final String FORMAT_MM = "MM";
    public static final String FORMAT_MMDDYYYY = "MM-dd-yyyy";
    public static final String FORMAT_MMDDYYYYHMA = "MM-dd-yyyy hh:mm a";
    public static final String FORMAT_YYYY = "yyyy";
    public static final String FORMAT_YYYYMMDD = "yyyy-MM-dd";
    public static final String FORMAT_YYYYMMDDHMS = "yyyy-MM-dd hh:mm:ss";
    /**
     * The quoted T is literal, and Z writes the zone offset as a sign and four digits without a
     * colon, for example +0530.
     */
    public static final String FORMAT_YYYYMMDDTHMA = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Not final, so entries can be overwritten. Index 0 is Jan, so Calendar.MONTH, which counts
     * from 0, indexes it directly: MONTH 11 gives Dec.
     */
    public static String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Index 0 is Sun, but Calendar.DAY_OF_WEEK counts from SUNDAY = 1, so subtract one first:
     * DAY_OF_WEEK 2 becomes index 1, Mon.
     */
    public static String[] DAY_NAMES = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Fixed to Locale.US so that the output of DATE_FORMAT does not depend on the device language.
     * The field is not final, so it can be replaced.
     */
    public static SimpleDateFormat dateFormatter = new SimpleDateFormat(PayaConstants.DATE_FORMAT, Locale.US);

    public static final String APP_LINK_PLAYSTORE = "https://play.google.com/store/apps/details?id=com.dormelor.paya";
    public static final String APP_LINK = "http://bit.ly/2nbNsLq";
    public static final String Buy_Commission = "Buy_Commission";
    public static final String Sell_Commission = "Sell_Commission";
    public static final String CGST = "CGST";
    public static final String SGST = "SGST";
    public static final String OWNER_PH = "OWNER_PH";


    /**
     * Keys of the three document maps above. The maps are HashMaps keyed by constant, so
     * reordering these values does not affect them.
     */
    public enum DOCUMENTS_TYPE {
        PROFILE,
        INSURANCE,
        REGISTRATION,
        REGISTRATION_BACK,
        PERMIT_A,
        PERMIT_B,
        DRIVER_LICENSE,
        DRIVER_LICENSE_BACK,
        POLICE_VERIFICATION,
        ADHAR_CARD,
        ADHAR_CARD_BACK,
        VEHICLE,
        TRIP;
    }

    public enum VEHICLE_PICTURE {
        FRONT,
        BACK,
        RIGHT,
        LEFT,
        INTERIOR,
        BOOT;
    }

    /**
     * Its names equal four DOCUMENTS_TYPE names, the same four keys as
     * VEHICLE_DOCUMENTS_ID_REFERENCE_MAP, so DOCUMENTS_TYPE.valueOf(v.name()) converts between the
     * two enums.
     */
    public enum VEHICLES_DOCUMENTS {
        INSURANCE,
        REGISTRATION,
        PERMIT_A,
        PERMIT_B;
    }

    public enum CITY_TYPE {
        SOURCE,
        DESTINATION,ADD_DESTINATION;
    }
    public enum SELECTED_VEHICLE_TYPE {
        COMPANY,
        OWN,
        MY,
        OFFER;
    }

    public enum LOCATION_TYPE {
        PICKUP,
        DROP;
    }

    public enum TRIP {
        ROUND_TRIP,
        DROP_ONLY;
    }

    public enum BOOKING_TYPE {
        PER_KM,
        PACKAGE,
        PER_HOUR;
        }

    public enum PAYMENT_SOURCE {
        CASH,
        CREDIT,
        CUSTOMER,
        TOUR_OPERATOR;
    }

    /**
     * Mixes trip kinds with two acceptance states in one enum, so a value from here can describe
     * either kind of thing.
     */
    public enum TRIP_TYPE {
        ONE_WAY_TRIP,
        LOCAL_RENTAL,
        OUT_STATION,
        ACCEPTED,
        NOT_ACCEPTED


    }

    public enum USER_TYPE {
        CUSTOMER,
        HOTEL_CORP,
        OPER_TAXIOWN,
        DRIVER,
        OP_CUM_DRIVER;
    }

    public enum PAYMENT_MODE {
        PAYA_CASH, PAYTM, CARD, NETBANKING;
    }

    public enum DRIVER_ADAPTER_ENTRY_SOURCE {
        DRIVER_LIST;
    }

    public enum VEHICLE_ADAPTER_ENTRY_SOURCE {
        VEHICLE_LIST,  OFFER_TRIP_LIST;
    }

    /**
     * Only OUT_STATION_ROUND and OUT_STATION_MULTI have names equal to string constants above;
     * ONE_WAY does not match ONE_WAY_TRIP.
     */
    public enum DISCOUNT_TYPE {
        LOCAL_POINT_TO_POINT,
        LOCAL_RENTAL,
        OUT_STATION_ROUND,
        ONE_WAY,
        OUT_STATION_MULTI;
    }

    /**
     * CGST, SGST, Refresh_Vehicle_Timming, Sell_Commission and Buy_Commission have names equal to
     * the text of the same-named string constants, so name() can stand in for them. Conveyance_Fee
     * does not match CONV_FEE.
     */
    public enum PAYA_TAX {
        CGST,
        SGST,
        Conveyance_Fee,
        Paya_Conveyance_Fee,
        Refresh_Vehicle_Timming,
        Sell_Commission,
        Buy_Commission;
    }

    /**
     * COMPANY_NAME, LANGUAGE, COMPANY_MODEL and CITY have names equal to the text of COMPANY_LIST,
     * LANGUAGE_LIST, COMPANY_MODEL and CITY above. OFFERS has no matching constant.
     */
    public enum TYPE_SOURCE {
        COMPANY_NAME,
        LANGUAGE,
        COMPANY_MODEL,
        CITY,
        OFFERS;
    }
    }
