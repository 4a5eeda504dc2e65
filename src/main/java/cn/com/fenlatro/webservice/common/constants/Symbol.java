/*
 * Punctuation and filler text shared as constants, mostly Strings but with a few chars.
 */
package cn.com.fenlatro.webservice.common.constants;

public interface Symbol {

    String COLON        = ":";
    /**
     * SEMICOLON, EXCLAMATORY and UP_ARROW are chars, so adding one to another char sums their code
     * points instead of joining text.
     */
    char   SEMICOLON    = ';';
    String SLASH        = "/";    
    String HYPHEN       = "-";
    String SINGLE_QUOTES= "'";
    String PERCENT      = "%";
    String LEFT_BRACKET = "(";
    String RIGHT_BRACKET= ")";
    String BRACKET_WITH_SPACE = "( )";

    /**
     * These are full-width brackets, not the ASCII ones above.
     */
    String LEFT_CHINESE_BRACKET = "（";
    String RIGHT_CHINESE_BRACKET = "）";
    String LEFT_SQUARE_BRACKETS = "[";
    String RIGHT_SQUARE_BRACKETS = "]";

    String COMMA        = ",";
    String TILDE        = "~";
    String VERTICAL_BAR = "|";
    String UNDER_BAR    = "_";
    char   EXCLAMATORY  = '!';

    char   UP_ARROW     = '^';

    String ENTER        = "\n";

    /**
     * Three full-width middle dots, not ASCII periods.
     */
    String OMISSION     = "・・・";

    /**
     * Display text for a count past 99.
     */
    String MAX_VALUE    = "99+";

    String SPACE        = " ";
}
