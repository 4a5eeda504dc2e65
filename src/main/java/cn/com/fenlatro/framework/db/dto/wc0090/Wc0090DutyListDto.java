/*
 * Holds one catalog entry of a course: duty name and sequence number, sub-item number and name, a
 * time string, and the linked resource with its type id.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;

/**
 * dutySeqNo is a String while itemSeqNo is an Integer, so ordering or matching on the two needs
 * different handling. itemSeqNo is null when unset.
 */
public class Wc0090DutyListDto implements Serializable {

    /** serialVersionUID **/
    private static final long serialVersionUID = 1L;

    /**
     任务名称
     **/
    public String dutyName;
    /**
     任务序号
     **/
    public String dutySeqNo;
    /**
     子项目编号
     **/
    public Integer itemSeqNo;
    /**
     子项目名称
     **/
    public String itemNm;
    /**
     时间
     **/
    public String times;
    /**
     关联资源id
     **/
    public String resId;
    /**
     资源类型id
     **/
    public String resFileTypeId;


}
