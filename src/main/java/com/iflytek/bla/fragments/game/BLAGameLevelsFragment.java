/*
 * Shows the level-select grid with the player's star total. initData sets the title, installs the
 * grid click rule and starts loading. The first load in an app session asks GameModule to fetch
 * from the network; later loads read local data directly. Both the network success and failure
 * callbacks end in getGameResFail, which reads the levels stored locally, counts passed levels and
 * stars, updates the progress views and fills the grid.
 */
package com.iflytek.bla.fragments.game;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.bla.BLAApplication;
import com.iflytek.bla.BLADataApplication;
import com.iflytek.bla.R;
import com.iflytek.bla.adapters.GameLevelAdapter;
import com.iflytek.bla.fragments.common.BLABaseFragment;
import com.iflytek.bla.module.game.GameModule;
import com.iflytek.bla.module.game.view.GameView;
import com.iflytek.bla.vo.db.BlpAppUser;
import com.iflytek.bla.vo.net.GameDate;
import com.iflytek.bla.vo.net.HightLevel;
import com.iflytek.bla.vo.net.LowLevel;
import com.iflytek.bla.vo.net.base.BLAError;

import java.util.ArrayList;

public class BLAGameLevelsFragment extends BLABaseFragment implements GameView {
    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Bind(R.id.pb)
    ProgressBar pb;

    @Bind(R.id.tvStarts)
    TextView tvStarts;
    @Bind(R.id.gridview)
    GridView gridview;

    /**
     * Bound to the looper of the thread that constructs the fragment; used to post the
     * progress-view updates.
     */
    private Handler handler = new Handler();
    /**
     * Counts levels that have a record ID.
     */
    private int pastLevel;
    /**
     * Sum of star numbers across all levels.
     */
    private int hasStart;
    private int totalStart;
    private GameModule gameModule;
    private BlpAppUser user;

    private GameLevelAdapter adapter;
    private ArrayList<LowLevel> lowLevels;
    private ArrayList<HightLevel> hightLevels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int layout() {
        return R.layout.fragment_game_level;
    }


    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText("闯关学习");
        setListener();
        initGameRes();
    }

    private void setListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LowLevel bean = lowLevels.get(position);
                // 第一关、已通过的关卡或上一关已通过的关卡才可进入
                if (position == 0 || lowLevels.get(position).getRecordID() != null || lowLevels.get(position - 1).getRecordID() != null) {
                    BLAGameMainFragment fragment = new BLAGameMainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("level", bean);
                    fragment.setArguments(bundle);
                    showFragmentWithAnim(R.id.frame, fragment, false);
                } else {
                    showError("该关卡还未解锁");
                }
            }
        });
    }

    private void initGameRes() {
        // The counters are reset before loading because getGameResFail only adds to them.
        pastLevel = 0;
        hasStart = 0;
        totalStart = 0;
        gameModule = new GameModule(this, this);
        user = BLAApplication.getUser_2();
        if (user == null) {
            // Falls back to the last stored user when the application holds none.
            user = BLADataApplication.getApplication().getUserService().getLastUser();
        }
        // 已同步过则直接读取本地数据
        if (!BLAApplication.isHasSyn()) {
            gameModule.getRes(user.getToken(), user.getId());
            // The flag is set as soon as the request is issued, so later opens read local data
            // whether or not that request succeeded.
            BLAApplication.setHasSyn(true);
        } else {
            getGameResFail();
        }
    }

    @OnClick(R.id.llBack)
    public void back() {
        this.popBackStack();
    }


    @Override
    public void getGameRes() {
        // Delegates to the local read so success and failure render the same way.
        getGameResFail();
    }

    @Override
    public void getGameResFail() {
        GameDate gameDate = gameModule.getGameDateFromLocal(user.getId());
        lowLevels = gameDate.getDataList();
        if (lowLevels != null && lowLevels.size() > 0) {
            // Each level is worth three stars. For example, 10 levels give a total of 30; three
            // passed levels with 3, 2 and 1 stars show "6/30".
            totalStart = lowLevels.size() * 3;
            for (int i = 0; i < lowLevels.size(); i++) {
                LowLevel bean = lowLevels.get(i);
                if (bean.getRecordID() != null) {
                    pastLevel++;
                }
                hasStart += bean.getStarNum();
            }
            // The text and progress bar are updated through the handler's looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    tvStarts.setText(hasStart + "/" + totalStart);
                    pb.setMax(totalStart);
                    pb.setProgress(hasStart);
                }


            });

            // The adapter also receives the count of passed levels.
            adapter = new GameLevelAdapter(getActivity(), lowLevels, pastLevel);
            gridview.setAdapter(adapter);
        } else {
            // A null or empty level list shows an error instead of a grid.
            showError("加载数据失败");
        }

    }

    @Override
    public void error(BLAError err) {

    }
}
