/*
 * Steps through the course tree held in BLAApplication.ratingStudyResult, where each data entry is
 * a level, its rank list holds classes and each class has a period list. Lesson ids take the form
 * 0L0Cppp: the level digit at index 1, the class digit at index 3 and the period number from index
 * 5. Level 0 uses its rank list directly as its periods. nextClassHourDatas and preClassHourDatas
 * map an id to the neighbouring lesson id. updateClasslist and gradeClasslist move state values in
 * that shared tree, mostly from 0 to 1 and from 1 to 2.
 */
package com.iflytek.bla.activities.grade.utils;

import android.util.Log;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.module.grade.view.GradeViewBean;

import java.util.ArrayList;

public class NextClassHourUtil {

    /**
     * Single shared instance, created on the first getInstace call.
     */
    private static NextClassHourUtil instace ;
    /**
     * Reassigned from BLAApplication.ratingStudyResult at the start of each id lookup, which then
     * indexes it by level.
     */
    public ArrayList<GradeViewBean.DataListBean> list ;

    public static NextClassHourUtil getInstace(){
        if (instace == null){
            synchronized (NextClassHourUtil.class){
                instace = new NextClassHourUtil();
            }
        }
        return instace;
    }
    /*
    * 获取下一课时本地服务器请求数据ID
    * */
    public String nextClassHourDatas(String classforDataid){
          // The id must have at least six characters, with digits at indexes 1 and 3 and from 5
          // on, or parsing throws; levels and classes above 9 do not fit this one-digit reading.
          // Example: "0102003" gives level 1, class 2, period 3.
          int levelId=  Integer.valueOf(classforDataid.substring(1,2));
        int childLevelId = Integer.valueOf(classforDataid.substring(3,4));
        int dataId =Integer.valueOf( classforDataid.substring(5));
        list = (ArrayList<GradeViewBean.DataListBean>) BLAApplication.ratingStudyResult.getDataList();
         Log.e("HHHHH",classforDataid+"=="+levelId+"=="+childLevelId+"=="+ dataId);
        StringBuilder sb = new StringBuilder();
        if (levelId == 0){ //代表着是宝贝升级
           // In level 0 the period number counts rank entries: below their count it advances by
           // one ("0001002" to "0001003"), otherwise the next lesson is level 1, class 1, period
           // 1.
           if ( dataId<list.get(levelId).getRankList().size()){
               sb.append("000100").append(dataId+1);
               classforDataid = sb.toString();
           }else {
               sb.append("0101001");
               classforDataid = sb.toString();
           }
        }else
            if ( dataId< list.get(levelId).getRankList().get(childLevelId-1).getPeriodList().size()){//已完成班级课时等级不是最后一课 dataId+1
                if (dataId+1>9){
                    sb.append("0").append(levelId).append("0").append(childLevelId).append("0").append(dataId+1);
                    classforDataid = sb.toString();
                }else {
                    sb.append("0").append(levelId).append("0").append(childLevelId).append("00").append(dataId+1);
                    classforDataid = sb.toString();
                }
        }else { //已完成班级课时是最后一课
            // The class digit is 1-based, so rank index childLevelId is the following class. A
            // following class whose name is 升级考试 (the upgrade exam) is skipped, and the lesson
            // jumps to class 1, period 1 of the next level.
            if (childLevelId< list.get(levelId).getRankList().size() ){//已完成班级课时等级不是最后一个班级 childLevelId+1  001-9     01 00 = dataid levelid childLevelID 001
                if (list.get(levelId).getRankList().get(childLevelId).getName().equals("升级考试")){     //下一个班级是升级考试
                    sb.append("0").append(levelId+1).append("01").append("001");
                    classforDataid = sb.toString();
                }else {
                    sb.append("0").append(levelId).append("0").append(childLevelId+1).append("001");
                    classforDataid = sb.toString();
                }
            }else if (levelId+1< list.size()){//已完成班级课时是最后一个课时且不是最后一等级  levelId+1  childLevelId 01 dataId001
                    sb.append("0").append(levelId+1).append("01").append("001");
                    classforDataid = sb.toString();
            }
        }
        return classforDataid;
    }

    /*
    * 获取上一课时本地服务器请求数据ID
    * */
    public String preClassHourDatas(String classforDataid){
        // Same id parsing as nextClassHourDatas, with the same limits on digits and length.
        int levelId=  Integer.valueOf(classforDataid.substring(1,2));
        int childLevelId = Integer.valueOf(classforDataid.substring(3,4));
        int dataId =Integer.valueOf( classforDataid.substring(5));
        list = (ArrayList<GradeViewBean.DataListBean>) BLAApplication.ratingStudyResult.getDataList();
        Log.e("HHHHH",classforDataid+"=="+levelId+"=="+childLevelId+"=="+ dataId);
        StringBuilder sb = new StringBuilder();
        if (levelId == 0){ //代表着是宝贝升级
            // Level 0 steps back one period and stops at its first period, "0001001", which maps
            // to itself.
            if ( dataId>1){
               sb.append("000100").append(dataId-1);
                classforDataid = sb.toString();
            }else {
                sb.append("0001001");
                classforDataid = sb.toString();
            }
        }else if ( dataId>1){    //前一个课时
            // A period above 1 steps back within the class; the padding puts periods 10 and up
            // after one zero and lower ones after two.
            sb.append("0").append(levelId).append("0").append(childLevelId).append(dataId-1>9 ? "0" : "00").append(dataId-1);
            classforDataid = sb.toString();
        }else if ( childLevelId>1  ){ //childLevelId-1
            // At period 1 of a later class the result is the last period of the previous class,
            // whose rank index is childLevelId-2: a previous class with 12 periods turns "0103001"
            // into "0102012".
            if (list.get(levelId).getRankList().get(childLevelId-2).getPeriodList().size()>9){
                sb.append("0").append(levelId).append("0").append(childLevelId-1).append("0").append(list.get(levelId).getRankList().get(childLevelId-2).getPeriodList().size());
                classforDataid = sb.toString();
            }else {
                sb.append("0").append(levelId).append("0").append(childLevelId-1).append("00").append(list.get(levelId).getRankList().get(childLevelId-2).getPeriodList().size());
                classforDataid = sb.toString();
            }
        }else if ( levelId>1 ){//levelId-1 最后一个班级 002-04 01 012-020
            // At the first period of a level's first class the result is the last period of the
            // previous level's last class. When that class has no periods, the period count comes
            // from the class before it, while the class digit stays the number of classes.
            if (list.get(levelId-1).getRankList().get(list.get(levelId-1).getRankList().size()-1).getPeriodList()!=null &&
                    list.get(levelId-1).getRankList().get(list.get(levelId-1).getRankList().size()-1).getPeriodList().size()>0){
                if ( list.get(levelId-1).getRankList().get(list.get(levelId-1).getRankList().size()-1).getPeriodList().size()>9){
                    sb.append("0").append(levelId-1).append("0").append(list.get(levelId-1).getRankList().size()).append("0").append(list.get(levelId-1).getRankList().get(list.get(levelId-1).getRankList().size()-1).getPeriodList().size());
                    classforDataid = sb.toString();
                }else {
                    sb.append("0").append(levelId-1).append("0").append(list.get(levelId-1).getRankList().size()).append("00").append(list.get(levelId-1).getRankList().get(list.get(levelId-1).getRankList().size()-1).getPeriodList().size());
                    classforDataid = sb.toString();
                }
            }else {
                if (list.get(levelId-1).getRankList().get(list.get(levelId-1).getRankList().size()-2).getPeriodList().size()>9){
                    sb.append("0").append(levelId-1).append("0").append(list.get(levelId-1).getRankList().size()).append("0").append(list.get(levelId-1).getRankList().get(list.get(levelId-1).getRankList().size()-2).getPeriodList().size());
                    classforDataid = sb.toString();
                }else {
                    sb.append("0").append(levelId-1).append("0").append(list.get(levelId-1).getRankList().size()).append("00").append(list.get(levelId-1).getRankList().get(list.get(levelId-1).getRankList().size()-2).getPeriodList().size());
                    classforDataid = sb.toString();
                }
            }
        }else if (levelId==1){ //上一等级的最后一课时
           // From level 1, class 1, period 1 the result is level 0's last entry, whose number is
           // level 0's rank count; for 5 entries that is "0001005".
           sb.append("000100").append(list.get(0).getRankList().size());
            classforDataid = sb.toString();
        }else {
            classforDataid = "0001001";
        }
        return classforDataid;
    }



    /*
    * 更新当前课时及下一课时的状态
    * */
    public static void updateClasslist(String nowId){
        // The id layout read here differs from the lookups: level from indexes 0-1, class from
        // indexes 2-3 and period from index 5, each turned to a 0-based index. Ids starting with
        // "000" address level 0's rank list by period alone. Example: "0102003" gives level 1,
        // class index 1, period index 2.
        String nowid = nowId;
        // BLAApplication.nextId must be set to the following lesson's id before this call, since
        // it decides which entry gets started.
        String nextId = BLAApplication.nextId;
        String nextStr = nextId.substring(0,2);//下一课时的等级
        String nowStr = nowid.substring(0,2); //当前课时等级
        // The finished lesson moves from state 1 to 2; a lesson in any other state is left as it
        // is.
        if (nowid.startsWith("000")){
            int z = Integer.valueOf(nowid.substring(5,nowid.length())).intValue()-1;
            if (BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(z).getState() == 1){
                BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(z).setState(2);
            }
        }else {
            int x = Integer.valueOf(nowid.substring(0,2));
            int y = Integer.valueOf(nowid.substring(2,4)).intValue()-1;
            int z = Integer.valueOf(nowid.substring(5,nowid.length())).intValue()-1;
            if (BLAApplication.ratingStudyResult.getDataList().get(x).getRankList().get(y).getPeriodList().get(z).getState() == 1){
                BLAApplication.ratingStudyResult.getDataList().get(x).getRankList().get(y).getPeriodList().get(z).setState(2);
            }
        }
        // Only when the next id is on the same level is its period started. Otherwise the class at
        // index chars 2-3 of the current id (the class after the current one) is started, or,
        // when there is no such class, the period of the next id.
        if (  nextStr.equals(nowStr)){
            if (nextId.startsWith("000")){
                int z = Integer.valueOf(nextId.substring(5,nextId.length())).intValue()-1;
                if (BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(z).getState() == 0){
                    BLAApplication.ratingStudyResult.getDataList().get(0).getRankList().get(z).setState(1);
                }
            }else{
                int x = Integer.valueOf(nextId.substring(0,2));
                int y = Integer.valueOf(nextId.substring(2,4)).intValue()-1;
                int z = Integer.valueOf(nextId.substring(5,nextId.length())).intValue()-1;
                if (BLAApplication.ratingStudyResult.getDataList().get(x).getRankList().get(y).getPeriodList().get(z).getState() == 0){
                    BLAApplication.ratingStudyResult.getDataList().get(x).getRankList().get(y).getPeriodList().get(z).setState(1);
            }
            }
        }else {
            int x = Integer.valueOf(nowid.substring(0,2));
            int y = Integer.valueOf(nowid.substring(2,4));
            // Only a class still in state 0 is started, and the bounds check keeps the last class
            // of a level from indexing past the rank list.
            if (y < BLAApplication.ratingStudyResult.getDataList().get(x).getRankList().size()){
            if (BLAApplication.ratingStudyResult.getDataList().get(x).getRankList().get(y).getState() == 0){
                BLAApplication.ratingStudyResult.getDataList().get(x).getRankList().get(y).setState(1); //状态1 进行中  状态2 已完成
            }
            }else {
                int nx = Integer.valueOf(nextId.substring(0,2));
                int ny = Integer.valueOf(nextId.substring(2,4)).intValue()-1;
                int nz = Integer.valueOf(nextId.substring(5,nextId.length())).intValue()-1;
                if (BLAApplication.ratingStudyResult.getDataList().get(nx).getRankList().get(ny).getPeriodList().get(nz).getState() == 0){
                    BLAApplication.ratingStudyResult.getDataList().get(nx).getRankList().get(ny).getPeriodList().get(nz).setState(1);
                }
            }
        }
    }
  /*
    * 试考成功升级一个班级   对应ID：GradeViewBean.dataList.rankList.PeriodList
    * */
    public static void gradeClasslist(String tab10){
        // tab10 uses the same layout as updateClasslist: level from indexes 0-1 and the class from
        // index 3 alone, made 0-based.
        int evelid = Integer.valueOf(tab10.substring(0,2));
        int leveid = Integer.valueOf(tab10.substring(3,4)).intValue()-1;
        // The passed class and its level move from state 1 to 2; states other than 1 are kept.
        if ( BLAApplication.ratingStudyResult.getDataList().get(evelid).getRankList().get(leveid).getState()== 1  ){
            BLAApplication.ratingStudyResult.getDataList().get(evelid).getRankList().get(leveid).setState(2);
        }
        if (BLAApplication.ratingStudyResult.getDataList().get(evelid).getState() == 1){
            BLAApplication.ratingStudyResult.getDataList().get(evelid).setState(2);
        }
        // The following level must exist in the data list, or get throws. When that level is still
        // at state 0, it, its first class and that class's first period are all set to 1, the
        // first class and first period whatever their previous state.
        if (BLAApplication.ratingStudyResult.getDataList().get(evelid+1).getState() == 0){
            BLAApplication.ratingStudyResult.getDataList().get(evelid+1).setState(1);
            BLAApplication.ratingStudyResult.getDataList().get(evelid+1).getRankList().get(0).setState(1);
            BLAApplication.ratingStudyResult.getDataList().get(evelid+1).getRankList().get(0).getPeriodList().get(0).setState(1);
        }

    }


}
