/*
 * Serializable aggregate of a full resume: the main resume record plus education, language and
 * work-history lists, where work rows use the entity type directly.
 */
package cn.com.fenlatro.xiaoqi.stu.dto.ws0030;

import cn.com.fenlatro.framework.db.entity.TResumeWork;

import java.io.Serializable;
import java.util.List;

/**
 * 简历信息Dto WS0030专用
 * 
 */
public class Ws0030ResumeInfoDto implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	/** 简历信息 */
	public Ws0030ResumeDto resumeDto;
	
	/** 教育经历(列表) */
	public List<Ws0030ResumeEduDto> tResumeEduList;
	
	/** 语言能力(列表) */
	public List<Ws0030ResumeLanguageDto> resumeLanguageDtoList;
	
	/** 社会经历(列表) */
	public List<TResumeWork> tResumeWorkList;




	
}
