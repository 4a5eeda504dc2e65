/*
 * Serializable carrier for an smsCode string and an ErrInfo string, both public and null until
 * set.
 */
package cn.com.fenlatro.framework.db.dto.wc0010;

import java.io.Serializable;

/**
 * @Description: 触发短信dto
 */
public class Wc0010MsgDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String smsCode;

    public String ErrInfo;

}
