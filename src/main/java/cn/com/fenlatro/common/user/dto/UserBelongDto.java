/*
 * Serializable record of one affiliation. It holds department and post IDs with their names,
 * mainFlg and managerFlg markers, and start and end dates, all as strings.
 */
package cn.com.fenlatro.common.user.dto;

import java.io.Serializable;

/**
 * @Description: 教职工从属dto
 */
public class UserBelongDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String deptId;
    public String deptNm;
    public String postId;
    public String postNm;
    public String mainFlg;
    public String managerFlg;
    public String startDate;
    public String endDate;

}
