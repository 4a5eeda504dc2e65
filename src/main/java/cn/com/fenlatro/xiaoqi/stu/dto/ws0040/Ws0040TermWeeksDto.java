/*
 * A term's id and name, with its weeks value kept as a String.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import java.io.Serializable;

public class Ws0040TermWeeksDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String termId;

    public String termNm;

    public String weeks;
}
