/*
 * Fixed set of teacher role codes, each pairing a two-digit id with a display name; toString
 * returns the id and getName the name. ALL and TEA list the same six constants in declaration
 * order.
 */
package cn.com.fenlatro.xiaoqi.stu.constants;

public enum ZjyRole {
    PTJS("01","普通教师"),
    JZJS("02","兼职教师"),
    FDY("03","辅导员"),
    JXDD("04","教学督导"),
    EJXYGL("05","二级学院管理"),
    JWC("06","教务处");

    public static final ZjyRole[] ALL = new ZjyRole[]
            {PTJS, JZJS, FDY, JXDD, EJXYGL, JWC};


    public static final ZjyRole[] TEA = new ZjyRole[]
            {PTJS, JZJS, FDY, JXDD, EJXYGL, JWC};
    private String roleId;
    private String roleNm;



    /** 角色ID */
    ZjyRole(String roleId,String roleNm) {
        this.roleId = roleId;
        this.roleNm = roleNm;
    }

    @Override
    public String toString() {
        return this.roleId;
    }

    public String getName(){
        return this.roleNm;
    }

    /**
     * Maps the id string back to its constant; unknown ids return null, and a null id throws
     * NullPointerException from the string switch.
     */
    public static ZjyRole getNmById(String id) {
        switch (id) {
            case "01":
                return ZjyRole.PTJS;
            case "02":
                return ZjyRole.JZJS;
            case "03":
                return ZjyRole.FDY;
            case "04":
                return ZjyRole.JXDD;
            case "05":
                return ZjyRole.EJXYGL;
            case "06":
                return ZjyRole.JWC;
        }
        return null;
    }
}
