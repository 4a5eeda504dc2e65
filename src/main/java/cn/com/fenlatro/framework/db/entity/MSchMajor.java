/*
 * Holds one school major: ids and names for the major, its majorLevel1 and majorLevel2 entries,
 * its direction and the teachers in charge. It also carries deptId, year-month strings, several
 * flag strings and many Integer student counts and sort keys.
 */
package cn.com.fenlatro.framework.db.entity;

import java.io.Serializable;

public class MSchMajor implements Serializable{
    private static final long serialVersionUID = 1L;
    public String majorDireId;
    /**
     * Every count and sort key here is Integer, so an unset one reads null, and summing
     * grade1Stus, grade2Stus and grade3Stus without null checks throws NullPointerException on
     * unboxing.
     */
    public Integer secVocStart32Stus;
    public String majorChargeTeaId;
    public String majorLevel2Nm;
    public String majorLevel1Nm;
    public Integer clsTypeSortDire;
    /**
     * approveSetYm and firstNewStuYm are Strings, so any year-month parsing or comparison happens
     * outside this class.
     */
    public String approveSetYm;
    public Integer otherStus;
    public String schId;
    public String createrId;
    public Integer studyYears;
    public Integer secVocStartStus;
    public String majorDireNm;
    public Integer clsTypeSortOther;
    public Integer clsTtl;
    public Integer clsTypeSortStudy;
    public String importMajorFlg;
    public String delFlg;
    public String majorNm;
    public String updateDt;
    public String updaterId;
    public String deptId;
    public String majorChargeTeaNm;
    public String majorId;
    public String majorHeadTeaId;
    public String firstNewStuYm;
    public String stuCtg;
    public Integer seniorHighStartStus;
    public String majorChargefullFlg;
    public String majorLevel1Id;
    public String majorLevel2Id;
    public String majorHeadTeaNm;
    public Integer grade2Stus;
    public Integer clsTypeSortType;
    public Integer grade3Stus;
    public String shtickMajorFlg;
    public String majorHeadFullFlg;
    public String createDt;
    public Integer atSchStus;
    public Integer clsTypeNoSort;
    public Integer grade1Stus;

}
