/*
 * Pairs a version number with its release download address, both kept as public serializable
 * strings.
 */
package cn.com.fenlatro.webservice.common.dto;

import java.io.Serializable;

public class WsVerDto implements Serializable {
    private static final long serialVersionUID = 1L;
    public String versionNo; // 版本号
    public String releaseUrl; // 下载地址
}
