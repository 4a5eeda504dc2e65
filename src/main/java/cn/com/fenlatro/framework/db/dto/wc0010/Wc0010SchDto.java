/*
 * Serializable school entry whose schId, schNm and appWsUrl are public strings that stay null
 * until set.
 */
package cn.com.fenlatro.framework.db.dto.wc0010;

import java.io.Serializable;

/**
 * @Description: 返回学校Dto
 */
public class Wc0010SchDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String schId;

    public String schNm;

    public String appWsUrl;

}
