package com.iflytek.bla.module.grade.view;

import java.util.List;

/**
 * 课时的模块资源（ratingStudy/getModuleResource.sec）
 */
public class GradeResourceBean {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private String moduleName;
        private String resId;
        private String resDetail;
        private String downUrl;

        public String getModuleName() {
            return moduleName;
        }

        public String getResId() {
            return resId;
        }

        public String getResDetail() {
            return resDetail;
        }

        public String getDownUrl() {
            return downUrl;
        }
    }
}
