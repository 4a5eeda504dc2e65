/*
 * Serializable member row with school ID, name, small photo, department, major, enrollment date
 * and approvalFlg strings; Wc0040MemberManagerDto has the same fields plus classNm.
 */
package cn.com.fenlatro.framework.db.dto.wc0030;

import java.io.Serializable;

public class Wc0030MemberManagerDto implements Serializable{

    private static final long serialVersionUID = 1L;

    public String inSchId;//所属学校ID

    public String userNm;//姓名

    public String photoPathS;

    public String deptNm;

    public String majorNm;

    public String enrollDt;

    public String approvalFlg;
}
