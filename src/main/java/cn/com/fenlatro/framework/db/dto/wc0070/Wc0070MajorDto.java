/*
 * Holds one major as an id and name pair, with a flag for whether it is checked in a selection
 * list.
 */
package cn.com.fenlatro.framework.db.dto.wc0070;

import java.io.Serializable;

public class Wc0070MajorDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;
    /** 专业ID **/
    public String majorId;
    /** 专业名称 **/
    public String majorNm;
    /** 是否被选中标志 **/
    public boolean isChecked;

    /**
     * Sets only the id and name; isChecked keeps its default false until set separately.
     */
    public Wc0070MajorDto(String majorId, String majorNm) {
        super();
        this.majorId = majorId;
        this.majorNm = majorNm;
    }

    /**
     * Declaring the two-argument constructor removes Java's implicit no-arg one, so this empty
     * constructor keeps new Wc0070MajorDto() available.
     */
    public Wc0070MajorDto() {

    }

}
