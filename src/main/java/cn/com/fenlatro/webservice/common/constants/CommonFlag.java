/*
 * Flags kept as the Strings "1" and "0", plus Chinese yes and no words for display.
 */
package cn.com.fenlatro.webservice.common.constants;

public interface CommonFlag {

    String ON = "1";

    String OFF = "0";

    String NO = "否";
    String YES = "是";

}
