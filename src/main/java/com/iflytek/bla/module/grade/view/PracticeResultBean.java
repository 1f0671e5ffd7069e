package com.iflytek.bla.module.grade.view;

import java.io.Serializable;

/**
 * 课后练习、拓展练习、升级考试提交后的成绩（RatingStudy/submit.action，或 getPaper.sec 已完成时的 dataList 项）：
 * stand 是否达标；听力、阅读、书面表达、口语表达及总分各为一项（名称、题数、得分、满分），总分带用时
 */
public class PracticeResultBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private boolean stand;
        private ListenBean listen;
        private ReadBean read;
        private WriteBean write;
        private SpeakBean speak;
        private TotalBean total;

        public boolean getStand() {
            return stand;
        }

        public ListenBean getListen() {
            return listen;
        }

        public ReadBean getRead() {
            return read;
        }

        public WriteBean getWrite() {
            return write;
        }

        public SpeakBean getSpeak() {
            return speak;
        }

        public TotalBean getTotal() {
            return total;
        }

        /**
         * 一项成绩：名称、题数、得分、满分
         */
        public static class PartBean implements Serializable {
            private String name;
            private int count;
            private double score;
            private double gradeValue;

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }

            public double getScore() {
                return score;
            }

            public double getGradeValue() {
                return gradeValue;
            }
        }

        public static class ListenBean extends PartBean {
        }

        public static class ReadBean extends PartBean {
        }

        public static class WriteBean extends PartBean {
        }

        public static class SpeakBean extends PartBean {
        }

        public static class TotalBean extends PartBean {
            private String time;

            public String getTime() {
                return time;
            }
        }
    }
}
