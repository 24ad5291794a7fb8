package com.galrovel.model;

import com.galrovel.R;
import com.galrovel.util.SmsHelper;

/**
 * Fixed table mapping numeric codes to localized messages. Every message is resolved once, while
 * the class initializes. SmsHelper must therefore already hold a context before HttpError is first
 * used.
 */
public final class HttpError {
    /**
     * Code 0 is the fallback entry for any code that has no case of its own.
     */
    private static HttpError STATUS_0 = new HttpError(0, resolveMessage(R.string.http_error_msg_000));
    private static HttpError STATUS_100 = new HttpError(100, resolveMessage(R.string.http_error_msg_100));
    private static HttpError STATUS_101 = new HttpError(101, resolveMessage(R.string.http_error_msg_101));
    private static HttpError STATUS_102 = new HttpError(102, resolveMessage(R.string.http_error_msg_102));
    private static HttpError STATUS_103 = new HttpError(103, resolveMessage(R.string.http_error_msg_103));
    private static HttpError STATUS_104 = new HttpError(104, resolveMessage(R.string.http_error_msg_104));
    private static HttpError STATUS_105 = new HttpError(105, resolveMessage(R.string.http_error_msg_105));
    private static HttpError STATUS_106 = new HttpError(106, resolveMessage(R.string.http_error_msg_106));
    private static HttpError STATUS_107 = new HttpError(107, resolveMessage(R.string.http_error_msg_107));
    private static HttpError STATUS_108 = new HttpError(108, resolveMessage(R.string.http_error_msg_108));
    private static HttpError STATUS_109 = new HttpError(109, resolveMessage(R.string.http_error_msg_109));
    private static HttpError STATUS_110 = new HttpError(110, resolveMessage(R.string.http_error_msg_110));
    private static HttpError STATUS_111 = new HttpError(111, resolveMessage(R.string.http_error_msg_111));
    private static HttpError STATUS_112 = new HttpError(112, resolveMessage(R.string.http_error_msg_112));
    private static HttpError STATUS_199 = new HttpError(112, resolveMessage(R.string.http_error_msg_199));
    private static HttpError STATUS_201 = new HttpError(201, resolveMessage(R.string.http_error_msg_201));
    private static HttpError STATUS_301 = new HttpError(301, resolveMessage(R.string.http_error_msg_301));
    private static HttpError STATUS_401 = new HttpError(401, resolveMessage(R.string.http_error_msg_401));
    private static HttpError STATUS_402 = new HttpError(402, resolveMessage(R.string.http_error_msg_402));
    private static HttpError STATUS_501 = new HttpError(501, resolveMessage(R.string.http_error_msg_501));
    private static HttpError STATUS_502 = new HttpError(502, resolveMessage(R.string.http_error_msg_502));
    private static HttpError STATUS_503 = new HttpError(503, resolveMessage(R.string.http_error_msg_503));
    private static HttpError STATUS_601 = new HttpError(601, resolveMessage(R.string.http_error_msg_601));
    private static HttpError STATUS_602 = new HttpError(602, resolveMessage(R.string.http_error_msg_602));
    private static HttpError STATUS_603 = new HttpError(603, resolveMessage(R.string.http_error_msg_603));
    private static HttpError STATUS_701 = new HttpError(701, resolveMessage(R.string.http_error_msg_701));
    private static HttpError STATUS_702 = new HttpError(702, resolveMessage(R.string.http_error_msg_702));
    private static HttpError STATUS_703 = new HttpError(703, resolveMessage(R.string.http_error_msg_703));
    private String message;
    private int code;

    private HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns a shared instance for each listed code, so repeated calls give the same object.
     * Never returns null. Instances have no setters, which keeps sharing them harmless.
     */
    public static HttpError fromCode(int code) {
        HttpError httpError;
        switch (code) {
            case 201:
                httpError = STATUS_201;
                break;
            case 301:
                httpError = STATUS_301;
                break;
            case 401:
                httpError = STATUS_401;
                break;
            case 402:
                httpError = STATUS_402;
                break;
            case 501:
                httpError = STATUS_501;
                break;
            case 502:
                httpError = STATUS_502;
                break;
            case 503:
                httpError = STATUS_503;
                break;
            case 601:
                httpError = STATUS_601;
                break;
            case 602:
                httpError = STATUS_602;
                break;
            case 603:
                httpError = STATUS_603;
                break;
            case 701:
                httpError = STATUS_701;
                break;
            case 702:
                httpError = STATUS_702;
                break;
            case 703:
                httpError = STATUS_703;
                break;
            case 100:
                httpError = STATUS_100;
                break;
            case 101:
                httpError = STATUS_101;
                break;
            case 102:
                httpError = STATUS_102;
                break;
            case 103:
                httpError = STATUS_103;
                break;
            case 104:
                httpError = STATUS_104;
                break;
            case 105:
                httpError = STATUS_105;
                break;
            case 106:
                httpError = STATUS_106;
                break;
            case 107:
                httpError = STATUS_107;
                break;
            case 108:
                httpError = STATUS_108;
                break;
            case 109:
                httpError = STATUS_109;
                break;
            case 110:
                httpError = STATUS_110;
                break;
            case 111:
                httpError = STATUS_111;
                break;
            case 112:
                httpError = STATUS_112;
                break;
            case 199:
                httpError = STATUS_199;
                break;
            // Any unlisted value, such as 200, 404 or a negative number, gets the generic code-0
            // message.
            default:
                httpError = STATUS_0;
                break;
        }
        return httpError;
    }

    /**
     * Runs inside the static initializer. An exception here surfaces as an initialization error
     * for HttpError, and every later use of the class fails too.
     */
    private static String resolveMessage(int resId) {
        return SmsHelper.getInstance().getContext().getResources().getString(resId);
    }

    /**
     * The text is fixed at class load, in the language the resources gave at that moment.
     */
    public final String getMessage() {
        return this.message;
    }
}
