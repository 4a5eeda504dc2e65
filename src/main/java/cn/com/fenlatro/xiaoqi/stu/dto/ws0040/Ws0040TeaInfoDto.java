/*
 * Pairs the enterprise mentor, company and school teacher ids with their display names, and adds
 * the student's name without an id.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0040;

import java.io.Serializable;

public class Ws0040TeaInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String empId;

    public String empNm;

    public String cmpId;

    public String cmpNm;

    public String schTeaId;

    public String schTeaNm;

    public String stuNm;
}
