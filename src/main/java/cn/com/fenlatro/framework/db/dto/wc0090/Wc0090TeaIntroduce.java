/*
 * Holds one teacher's introduction: photo path, name and profile text.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;

public class Wc0090TeaIntroduce implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;

    /**
     教师头像
     **/
    public String photoPathS;
    /**
     教师姓名
     **/
    public String name;
    /**
     教师的简介
     **/
    public String profile;

    /**
     * This is the only constructor and it takes all three values, so there is no no-arg
     * constructor and new Wc0090TeaIntroduce() does not compile.
     */
    public Wc0090TeaIntroduce(String photoPathS,String name,String profile){
        this.photoPathS = photoPathS;
        this.name = name;
        this.profile = profile;
    }
}
