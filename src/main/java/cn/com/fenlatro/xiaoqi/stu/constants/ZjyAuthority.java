/*
 * Fixed set of permission codes, each pairing a four-digit id with a display name; toString
 * returns the id and getName the name.
 */
package cn.com.fenlatro.xiaoqi.stu.constants;

public enum ZjyAuthority {
    SXSGLY("1001","实训室管理权限"),
    XNZDJS("1002","校内指导教师权限"),
    LWZDJS("1003","论文指导教师权限"),
    XSSX("2001","顶岗实习权限"),
    XSLW("2002","毕业论文权限");

    private String auId;
    private String auNm;


    /** 权限ID */
    ZjyAuthority(String auId,String auNm) {
        this.auId = auId;
        this.auNm = auNm;
    }

    @Override
    public String toString() {
        return this.auId;
    }

    public String getName(){
        return this.auNm;
    }

}
