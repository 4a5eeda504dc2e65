/*
 * Holds only the program id wc0110 and two empty nested interfaces.
 */
package cn.com.fenlatro.xiaoqi.constants.modules;

public interface AC011xConst {

    String PRG_ID = "wc0110";

    interface StartActivityForResult {

    }

    interface IntentKey {


    }

}
