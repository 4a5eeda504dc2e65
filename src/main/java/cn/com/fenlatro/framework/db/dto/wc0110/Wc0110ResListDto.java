/*
 * Lists one resource by its Integer resId, title and file type string.
 */
package cn.com.fenlatro.framework.db.dto.wc0110;

import java.io.Serializable;

public class Wc0110ResListDto implements Serializable {
    private static final long serialVersionUID = 1L;
    public Integer resId;
    public String resTitle;
    public String resFileType;
}
