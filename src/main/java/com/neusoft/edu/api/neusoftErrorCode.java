/*
 * Holds int error codes as public constants with no behaviour, grouped by numeric range. The
 * ranges are 10000s for local errors, 1400-1512 for services, 1600-1606 for receipts, 5000-5004
 * for server communication, 11000s for resource and validation errors, 12000s for mobile account
 * actions and 13000s for redemption limits. Constants inside a group are not listed in numeric
 * order, so a code's range, not its position, shows which group it belongs to.
 */
package com.neusoft.edu.api;

public class neusoftErrorCode {

    /*Local errors*/
	public static final int UNKNOWN_ERROR = 10000;
	/**
	 * 无效的XID
	 */
    public static final int INVALID_XID = 10002;
    /**
     * 未实现
     */
    public static final int NOT_IMPLEMENTED = 10003;
    /**
     * USER_UNKNOWN, MISSING_XID and INVALID_USER_CREDENTAILS extend the local block to cover 10000
     * through 10011.
     */
    public static final int USER_UNKNOWN = 10011;
    public static final int MISSING_XID = 10001;
    public static final int INVALID_USER_CREDENTAILS = 10010;

    /*
     * 1000-1999 Services
     */
    public static final int INVALID_SERVICE_TYPE = 1500;
    public static final int LOYALTYPROGRAM_LEAVE_FAILURE = 1501;
    public static final int LOYALTYPROGRAM_UNKNOWN = 1500;
    public static final int CHECKIN_NOT_SUPPORTED = 1504;
    public static final int NOT_ACTIVE = 1503;
    /**
     * The 1400 pair for merchants and widgets sits among the 1500 codes but forms its own range.
     */
    public static final int MERCHANT_UNKNOWN = 1400;
    public static final int WIDGET_NOT_AVAILABLE = 1401;
    public static final int CHECKIN_FAILURE = 1506;
    public static final int SHARE_NOT_SUPPORTED = 1505;
    public static final int SHARED_FAILURE = 1507;
    public static final int STAMP_FAILURE = 1508;
    /**
     * 1509 to 1512 continue the same 1500 sequence after STAMP_FAILURE.
     */
    public static final int PINCODE_INVALID = 1509;
    public static final int DISTANCE_EXCEEDED = 1510;
    public static final int MAX_PER_DAY_EXCEEDED = 1511;
    public static final int STAMP_FREQUENCY_EXCEEDED = 1512;
    /*1600 - iTunes*/
    public static final int ITUNES_URL_PARSE_ERROR = 1606;
    /**
     * The receipt block runs downward from 1606 to 1600 in listing order.
     */
    public static final int UTF_8_ENCODING_NOT_SUPPORTED = 1605;
    public static final int RECEIPT_VERIFICATION_EXCEPTION = 1604;
    public static final int INVALID_RECEIPT = 1603;
    public static final int MISSING_RECEIPT = 1602;
    public static final int EXPIRED_RECEIPT = 1601;
    public static final int MISSING_PRODUCT_SKU = 1600;

    /*
     * 11000 - Storage/Entity resource errors
     */
    public static final int INVALID_RESOURCE_ID = 11001;
    public static final int UNKNOWN_RESOURCE_ID = 11002;
    public static final int CREATION_FAILURE = 11003;
    public static final int UPDATE_FAILURE = 11004;
    public static final int DELETE_FAILURE = 11005;
    /**
     * Access codes sit at 11030 and 11031 and uniqueness at 11040, between the resource codes
     * 11001-11005 and the value codes in the 1105x range.
     */
    public static final int NOT_AUTHORIZED = 11030;
    public static final int FORBIDDEN = 11031;
    public static final int NOT_UNIQUE = 11040;
    public static final int STORAGE_FAILURE = 11053;
    public static final int STATUS_VIOLATION = 11052;
    public static final int IMAGE_NOT_FOUND = 11070;

    public static final int INVALID_VALUE = 11050;
    public static final int REQUIRED_VALUE_MISSING = 11051;
    /**
     * 5003 belongs to the 5000-5004 server communication range listed further down, although it
     * appears inside the 11000 block.
     */
    public static final int MISSING_CONFIGURED_CONNECTION = 5003;

    public static final int JSON_INVALID_VALUE = 11022;
    /**
     * 无效的JSON Key
     */
    public static final int JSON_KEY_NOT_FOUND = 11021;
    /**
     * 无效的JSON语法
     */
    public static final int INVALID_JSON_SYNTAX = 11020;
    /**
     * Coordinate codes use 11010 and 11011, just below the 11020-11022 JSON codes listed above
     * them.
     */
    public static final int INVALID_LONGITUDE = 11011;
    /**
     * 无效的纬度（Latitude）
     */
    public static final int INVALID_LATITUDE = 11010;
    
    
    public static final int INVALID_PAGINATION_FILTER_PARAM = 11055;
    public static final int OWNER_REQUIRED = 11054;
    /**
     * The server communication codes are listed in descending order from 5004 to 5000.
     */
    public static final int CONNECTION_TIME_OUT = 5004;
    public static final int NO_RESPONSE_FROM_SERVER= 5002;
    public static final int INVALID_SERVER_RESPONSE = 5001;
    public static final int UNPARSEABLE_SERVER_RESPONSE = 5000;



	/*12000 -- Mobile Specific Errors*/    
    public static final int INCORRECT_PASSWORD = 12000;
    /**
     * 12001 to 12008 follow INCORRECT_PASSWORD in ascending order within the mobile block.
     */
    public static final int INVALID_EMAIL_FOR_USER = 12001;
    public static final int PASSWORD_RESET_REQUEST_FAILURE = 12002;
    public static final int PASSWORD_RESET_REQUEST_MISSING = 12003;
    public static final int PASSWORD_RESET_FAILURE = 12004;
    public static final int EMAIL_VALIDATION_REQUEST_FAILURE = 12005;
    public static final int EMAIL_VALIDATION_REQUEST_MISSING = 12006;
    public static final int EMAIL_VALIDATION_FAILURE = 12007;
	public static final int MARK_AS_FAVORITE_FAILURE = 12008;
	
	/**
	 * 13000 to 13003 form a separate block with no heading.
	 */
	public static final int QUANTITY_LIMIT_EXCEEDED = 13000;
	public static final int NOT_ELIGIBLE = 13001;
	public static final int DUPLICATE_REDEMPTION = 13002;
	public static final int REDEMPTION_DATE_VIOLATION = 13003;
}
