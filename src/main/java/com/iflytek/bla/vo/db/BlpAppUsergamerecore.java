/*
 * Row entity for one user's play of one level, extending EntityView and carrying the @Table and
 * @Id annotations. It stores the user and level ids, the stars earned, the blood used, two text
 * timestamps and an upload marker, all set through the constructor or setters without checks.
 */
package com.iflytek.bla.vo.db;

import com.iflytek.bla.db.common.templates.EntityView;
import com.iflytek.bla.kjframe.database.annotate.Id;
import com.iflytek.bla.kjframe.database.annotate.Table;

@Table(name = "BlpAppUsergamerecore")
public class BlpAppUsergamerecore extends EntityView {

    @Id
    private String id;//主键
    private String userid;//用户标识 关联blp_app_user表
    private String sydbasedataid;//关卡标识 关联blp_app_sydbasedata表
    private int starnum;//本关卡获取星星数量
    private int bloodnum;//本关卡消耗血量数量
    /**
     * Times are kept as String, not Date as in BlpAppSydres, so their format is whatever the
     * caller writes.
     */
    private String createtime;//创建时间
    private String updatetime;//更新时间
    private int upload;//是否上传 0 默认未上传

    /**
     * Leaves strings null and ints 0, so upload starts at 0, the not-uploaded value.
     */
    public BlpAppUsergamerecore() {
    }

    /**
     * Argument order is id, userid, sydbasedataid, starnum, bloodnum, createtime, updatetime,
     * upload. Swapping starnum and bloodnum, or the two time strings, still compiles.
     */
    public BlpAppUsergamerecore(String id, String userid, String sydbasedataid, int starnum, int bloodnum, String createtime, String updatetime, int upload) {
        this.id = id;
        this.userid = userid;
        this.sydbasedataid = sydbasedataid;
        this.starnum = starnum;
        this.bloodnum = bloodnum;
        this.createtime = createtime;
        this.updatetime = updatetime;
        this.upload = upload;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSydbasedataid() {
        return sydbasedataid;
    }

    public void setSydbasedataid(String sydbasedataid) {
        this.sydbasedataid = sydbasedataid;
    }

    public int getStarnum() {
        return starnum;
    }

    public void setStarnum(int starnum) {
        this.starnum = starnum;
    }

    public int getBloodnum() {
        return bloodnum;
    }

    public void setBloodnum(int bloodnum) {
        this.bloodnum = bloodnum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }
}
