/*
 * Serializable course id and name, plus a list of class DTOs held alongside that course.
 */
package cn.com.fenlatro.common.user.dto;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 用户教学一览dto
 */
public class UserTaughtDto implements Serializable {

	public String courseId;

	public String courseNm;

	public List<UserClsDto> clsDtoList;
}
