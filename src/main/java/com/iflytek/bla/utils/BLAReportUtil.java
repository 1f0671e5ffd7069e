/*
 * Turns a score into a comment: GlobalMap buckets the score into a grade, and one of two GlobalMap
 * tables returns the text for that grade.
 */
package com.iflytek.bla.utils;

import com.iflytek.bla.dcUtils.GlobalMap;

/**
 * 口语评测的评语
 */
public class BLAReportUtil {

    /**
     * 按分数（0-100）所在分数段给出评语；type 1 为朗读的评语，其他为回答问题的评语
     */
    public static String getReport(int score, int type) {
        int grade = GlobalMap.getGrade(score);
        return type == 1 ? GlobalMap.EvaluateMap1.get(grade) : GlobalMap.EvaluateMap2.get(grade);
    }
}
