/*
 * Holds the wc0050 program id and the confirm and cancel texts.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC005xConst {

    String PRG_ID = "wc0050";

    interface StartActivityForResult {

    }

    interface IntentKey {


    }
    // AC0051
    String OK = "确认";
    String CANCEL = "取消";
}
