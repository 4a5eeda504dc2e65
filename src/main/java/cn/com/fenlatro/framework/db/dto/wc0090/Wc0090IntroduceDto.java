/*
 * Pairs a course introduction text with a list of teacher introductions.
 */
package cn.com.fenlatro.framework.db.dto.wc0090;

import java.io.Serializable;
import java.util.List;

public class Wc0090IntroduceDto implements Serializable {
    /**
     serialVersionUID
     **/
    private static final long serialVersionUID = 1L;

    /**
     * Starts null; each entry holds a photo path, a name and a profile.
     */
    public List<Wc0090TeaIntroduce> teaList;

    public String courseIntro;

}
