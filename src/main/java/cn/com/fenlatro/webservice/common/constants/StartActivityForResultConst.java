/*
 * Request codes 1001 to 1013, one per constant with no value repeated, so the code returned with a
 * result tells which request it answers.
 */
package cn.com.fenlatro.webservice.common.constants;

public interface StartActivityForResultConst {

    int REQUEST_SEARCH = 1013;
    
    int REQUEST_FILTER_RES_COURSE = 1005;
    int REQUEST_FILTER_RES_MAJOR = 1007;
    int REQUEST_FILTER_RES_FROM = 1006;
    int REQUEST_FILTER_RES_CLS = 1004;
    int REQUEST_FROM_ALBUM = 1008;
    int REQUEST_FROM_VIDEO_ALBUM = 1009;
    int REQUEST_RES_FROM = 1012;
    int REQUEST_COURSE = 1001;
    int REQUEST_DOWNLOADABLE = 1003;
    int REQUEST_PUBLIC_AVAILABLE = 1011;
    /**
     * At -1 this lies outside the request range and cannot match any request code.
     */
    int RESULT_OK = -1;
    int REQUEST_MAJOR = 1010;
    int REQUEST_DISCUSS_AVAILABLE = 1002;

}
