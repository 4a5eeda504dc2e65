/*
 * Server address parts, response map keys and result codes, app storage keys, and user-facing
 * Chinese error texts for the web service client.
 */
package cn.com.fenlatro.webservice.common.constants;

public interface WsConst {


    String HTTP = "http://";
    String HTTPS = "https://";

    int HTTP_PORT = 80;

    int WEB_PORT = 8080;

    String WEB_DIR = "/zjy_web";
    String WS_DIR = "/zjy_ws";

    String SERVER_NM = "www.school-platform.example";
    String SERVER_FILE_ADDR = HTTP + SERVER_NM + Symbol.COLON + HTTP_PORT;
    /**
     * A literal with no port, not built from SERVER_NM, so changing the host means editing both.
     */
    String SERVER_ADDR = "http://www.school-platform.example" ;

    String DOCS = "/docs/";
    String SERVLET_NM = "/UploadServlet";

    String APP_CTG = "appCtg";

    /**
     * Keys under which a response carries its result code, message and data.
     */
    String KEY_RESULT = "FT-XIAOQI_WS";
    String KEY_MSG = "FT-XIAOQI_MESSAGE";

    String KEY_RESULT_DATA = "FT-XIAOQI_WS_DATA";

    int RESULT_OK = 1;
    int RESULT_NG = 0;
    int RESULT_WARN = 2;
    int RESULT_INVALID_TOKEN = 3;
    int RESULT_CANCEL = 4;
    int RESULT_INVALID_VER = 4;

    String COMMON_STRING_ZERO = "0";

    String SPF_KEY_SERVER_URL = "serverUrl";

    /**
     * Members of a nested interface are implicitly public static final, reached as
     * WsConst.AppKey.TOKEN; every key here starts with XQ_.
     */
    interface AppKey {
        String APP_VER = "XQ_APP_VER";
        String APP_CTG = "XQ_APP_CTG";
        String HEAD_PHOTO = "XQ_HEAD_PHOTO";
        String LOCAL_HEAD_PHOTO = "XQ_LOCAL_HEAD_PHOTO";
        
        String TOKEN = "XQ_TOKEN"; 
        
        String TIMESTAMP = "XQ_TIMESTAMP";
        
    }

    String MSG_NET_ERR = "网络连接错误！";
    String MSG_SYS_ERR = "系统繁忙中，请稍候再试！";

    String NET_CONNECT_ERR = "似乎已断开与互联网的连接。";
    String GET_FILE_SIZE_ERROR = "文件信息获取失败";

    String KBN = "KEY_KBN";

    String CURRENT_PAGE_NO = "current_page_no";
    String TOTAL_PAGES = "total_pages";
    String APP_ERR_MSG = "SYSTEM_ERR";
    /**
     * A standard charset name that Charset.forName and String.getBytes accept.
     */
    String CHARSET = "UTF-8";

}
